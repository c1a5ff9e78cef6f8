/*
 * Draws each IListSort row: the title, an optional hint, and a marker image whose meaning depends
 * on whether the item is sortable and the list is multiple-choice. Colours and images are
 * recomputed from the item on every bind, so changing an item and notifying the adapter redraws
 * it.
 */
package com.norleto.kdietitian.ralnolia.widget.commonListPop;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Interface.IListSort;

import java.util.List;

public class SimpleListSortAdapter extends BaseQuickAdapter<IListSort, BaseViewHolder> {
    private boolean multiple;

    public SimpleListSortAdapter(int layoutResId, @Nullable List<IListSort> data, boolean multiple) {
        super(layoutResId, data);
        this.multiple = multiple;
    }

    @Override
    protected void convert(BaseViewHolder helper, IListSort item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        tvTitle.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), item.getSelected() ? 2131099793 : 2131099785));
        // A null or empty hint is set as empty text so a recycled row does not keep an old hint.
        helper.setText(R.id.tv_title_hint, !TextUtils.isEmpty(item.getTitleHint()) ? item.getTitleHint() : "");
        ImageView imageView = helper.getView(R.id.iv_select);
        // For non-sortable rows, single-choice shows a fixed image when the row is selected and
        // hides it otherwise, keeping its space. Multiple-choice toggles the image's selected
        // state instead.
        if (!item.getSort()) {
            if (!multiple) {
                imageView.setImageResource(2131558667);
            }
            if (item.getSelected()) {
                if (!multiple) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setSelected(true);
                }
            } else {
                if (!multiple) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setSelected(false);
                }
            }
        } else {
            // For sortable rows, colour and image follow the sort type alone, with 0 drawn as
            // unselected. Any value other than 0 or 1 gets the third image.
            tvTitle.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), item.getSortType() == 0 ? 2131099785 : 2131099793));
            imageView.setVisibility(View.VISIBLE);
            if (item.getSortType() == 0) {
                imageView.setImageResource(2131558430);
            } else if (item.getSortType() == 1) {
                imageView.setImageResource(2131558429);
            } else {
                imageView.setImageResource(2131558431);
            }
        }


    }
}
