/*
 * Renders a three-level expandable income list in a RecyclerView: IncomeDetailLv0Item rows hold
 * IncomeDetailLv1Item rows, and those hold individual Income entries. Each row's view type is its
 * Type ordinal. That value picks one of the three layouts registered in the constructor and the
 * matching branch of convert. Tapping a top-level or second-level row toggles it through the base
 * adapter's expand and collapse, which add or remove its children below it. Date patterns and the
 * order-count pattern are read from string resources once per adapter, and consult labels from
 * application strings.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class IncomeDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Cached copy of Type.values(), so convert can map a view type to a Type without allocating a
     * new array on every bind.
     */
    private static final Type[] types = Type.values();

    /**
     * Labels for the four consult types, read through the application instance while the adapter
     * is being constructed, so that instance must already exist; getIncomeDesc chooses among them.
     */
    private String incomeConsultTypeOnce = KDApplication.getInstance().getString(2131690093);
    private String incomeConsultTypeOneWeek = KDApplication.getInstance().getString(2131690094);
    private String incomeConsultTypeFourWeeks = KDApplication.getInstance().getString(2131690092);
    private String incomeConsultTypeCustom = KDApplication.getInstance().getString(2131690091);

    /**
     * Set once by initStrings from resource patterns in the default locale; convert uses one
     * formatter per row level.
     */
    private SimpleDateFormat lv0TimeFormat;
    private SimpleDateFormat lv1TimeFormat;
    private SimpleDateFormat contentTimeFormat;
    private String lv1OrdersFormat;

    /**
     * Each constant's ordinal is both the view type that items report through getItemType and the
     * key the constructor maps to a layout, so both sides must keep going through ordinal().
     */
    public enum Type {
        LV0, LV1, Content
    }

    public IncomeDetailAdapter(RecyclerView recyclerView) {
        super(null);
        RecyclerViewUtil.installAsLinear(recyclerView, this);
        addItemType(Type.LV0.ordinal(), 2131427707);
        addItemType(Type.LV1.ordinal(), 2131427706);
        addItemType(Type.Content.ordinal(), 2131427708);
        initStrings(recyclerView.getContext());
    }

    /**
     * Fills the resource pattern with one int; with a pattern such as "%d" and a count of 3 the
     * result is "3".
     */
    private String formatOrders(int count) {
        return String.format(Locale.getDefault(), lv1OrdersFormat, count);
    }

    private void initStrings(Context context) {
        String lv0TimeFormatStr = context.getString(2131689942);
        String lv1TimeFormatStr = context.getString(2131689944);
        String contentTimeFormatStr = context.getString(2131689937);
        lv0TimeFormat = new SimpleDateFormat(lv0TimeFormatStr, Locale.getDefault());
        lv1TimeFormat = new SimpleDateFormat(lv1TimeFormatStr, Locale.getDefault());
        contentTimeFormat = new SimpleDateFormat(contentTimeFormatStr, Locale.getDefault());
        lv1OrdersFormat = context.getString(2131689943);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Any view type outside the Type ordinals leaves the row unbound instead of indexing past
        // the array.
        int t = helper.getItemViewType();
        if (t < 0 || t >= types.length) return;
        switch (types[t]) {
            case LV0:
                // The count shown here is the stored itemCount, which is 0 unless setItemCount was
                // called, not the number of children.
                final IncomeDetailLv0Item lv0Item = (IncomeDetailLv0Item) item;
                String time = lv0TimeFormat.format(lv0Item.getTimestamp());
                String orders = formatOrders(lv0Item.getItemCount());
                helper.setText(R.id.tv_list_item_income_month, time)
                        .setText(R.id.tv_list_item_income_orders, orders);
                // The listener is replaced on every bind so that it captures the current item. The
                // position is read at click time because expanding or collapsing rows above can
                // shift it after binding.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (lv0Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case LV1:
                final IncomeDetailLv1Item lv1Item = (IncomeDetailLv1Item) item;
                time = lv1TimeFormat.format(lv1Item.getTimestamp());
                // Unlike the top level, this count is the live number of child Income entries.
                orders = formatOrders(lv1Item.getSubItems().size());
                helper.setText(R.id.tv_list_item_income_day, time)
                        .setText(R.id.tv_list_item_income_orders, orders);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (lv1Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case Content:
                // Leaf row. The amount is printed with two decimals in the default locale, so 12.5
                // shows as "12.50", or as "12,50" where the locale uses a decimal comma.
                Income inc = (Income) item;
                String nickname = inc.getFrom().getNickname();
                helper.setText(R.id.tv_list_item_income_time, contentTimeFormat.format(inc.getDate()))
                        .setText(R.id.tv_list_item_income_source, nickname)
                        .setText(R.id.tv_list_item_income_amount, String.format(Locale.getDefault(), "%.2f", inc.getAmount()))
                        .setText(R.id.tv_list_item_income_desc, getIncomeDesc(inc));
                break;
        }
    }

    /**
     * An income tied to a consult shows the preloaded label for its consult type. One without a
     * consult, or with a type outside the four handled, shows its own desc text.
     */
    private String getIncomeDesc(Income income) {
        String desc;
        if (income.getConsult() == null) {
            desc = income.getDesc();
        } else {
            switch (income.getConsult().getType()) {
                case ONCE:
                    desc = incomeConsultTypeOnce;
                    break;
                case ONE_WEEK:
                    desc = incomeConsultTypeOneWeek;
                    break;
                case FOUR_WEEKS:
                    desc = incomeConsultTypeFourWeeks;
                    break;
                case CUSTOM:
                    desc = incomeConsultTypeCustom;
                    break;
                default:
                    desc = income.getDesc();
                    break;
            }
        }
        return desc;
    }
}
