/*
 * Binds consultation history entries into list rows, in one of two modes fixed at construction. In
 * user mode a row shows the dietitian's name, gender, age and avatar, and the display toggle is
 * hidden. Otherwise a row shows the client's details and a toggle that shows or hides the
 * evaluation text. Each toggle click is reported to the presenter given through setPresenter,
 * which must be set before any toggle is clicked. The other text fields are filled the same way in
 * both modes.
 */
package com.norleto.kdietitian.ralnolia.user.myConsultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.contract.MyServiceContract;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.DateUtils;
import com.norleto.kdietitian.ralnolia.util.NumberUtil;

public class ConsultingHistoryAdapter extends BaseQuickAdapter<ConsultationHistory, BaseViewHolder> {

    /**
     * true 显示营养师信息，false 显示客户信息并可切换评论展示
     */
    private boolean user;

    /**
     * Receives the enable and disable requests from the client-mode toggle; convert uses it
     * without a null check.
     */
    MyServiceContract.Presenter mPresenter;
    public void setPresenter(MyServiceContract.Presenter mPresenter){
        this.mPresenter = mPresenter;
    }

    public ConsultingHistoryAdapter(boolean user) {
        // Every row uses the same item layout, and the adapter starts with no data list of its
        // own.
        super(R.layout.item_consulting_history, null);
        this.user = user;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationHistory item) {
        RatingBar ratingBar_dietitian = helper.getView(R.id.rb_dietitian);
        // The rating bar is set up and given the item's rating on each bind, since a row view can
        // be reused for another item.
        RatingBarHelper.init(ratingBar_dietitian);
        RatingBarHelper.setRating(ratingBar_dietitian, item.getRating());
        // Only the name depends on the mode. The question, type label, conclusion, evaluation,
        // formatted time and paid amount are set the same way for both.
        helper.setText(R.id.tv_name, user ? item.getDoctorNickname() : item.getClientNickname())
                .setText(R.id.tv_content, item.getQuestion())
                .setText(R.id.tv_mode, getTp(item.getConsultType()))
                .setText(R.id.tv_content_history, item.getConclusion())
                .setText(R.id.tv_evaluate, item.getEvaluation())
                .setText(R.id.tv_time, DateUtils.parseString(item.getTime(), "yyyy/MM/dd  HH:mm"))
                .setText(R.id.tv_paid, String.format("已支付： %s", item.getPrice()));
        if (user) {
            // The evaluation block is shown. The toggle is made INVISIBLE, not GONE, so it still
            // takes its space in the layout.
            helper.getView(R.id.tv_evaluate_LinearLayout).setVisibility(View.VISIBLE);
            helper.getView(R.id.history_consult_show).setVisibility(View.INVISIBLE);
            // Age is the current calendar year minus the birth year, each parsed from a formatted
            // year string; month and day play no part.
            String year = DateUtils.parseString(item.getDoctorBirthday(), "yyyy");
            String year1 = DateUtils.parseString(System.currentTimeMillis(), "yyyy");
            // Any gender value other than exactly "male", including null, gets the female label.
            helper.setText(R.id.tv_material, String.format("性别： %s   年龄：%s"
                    , "male".equals(item.getDoctorGender()) ? "男" : "女"
                    , String.valueOf(NumberUtil.parseInt(year1) - NumberUtil.parseInt(year))));
            AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getDoctorAvatar());
        } else {

            TextView historyConsultShow = helper.getView(R.id.history_consult_show);
            TextView tvEvaluate = helper.getView(R.id.tv_evaluate);

            // Registers the toggle's container as a child click target for the adapter's
            // child-click listener. The click handler below keeps a Boolean tag on that container.
            helper.addOnClickListener(R.id.history_consult_show_relative);
            // The starting state comes from the item: only the exact string "true" shows the
            // evaluation, and any other value, including null, hides it.
            if ("true".equals(item.getDisplay()) ){
                historyConsultShow.setText("不展示评论");
                tvEvaluate.setVisibility(View.VISIBLE);
            }else{
                historyConsultShow.setText("展示评论");
                tvEvaluate.setVisibility(View.INVISIBLE);
            }
            // Each bind sets a new listener, replacing the one left from the row's previous item,
            // so a click acts on the item bound now.
            historyConsultShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read back from the label text, so these strings must match the
                    // ones set above.
                    if (historyConsultShow.getText().equals("不展示评论")){
                        historyConsultShow.setText("展示评论");
                        tvEvaluate.setVisibility(View.INVISIBLE);
                        helper.setTag(R.id.history_consult_show_relative,false);
                        // Hiding sends commentUnable with the item id, and showing sends
                        // commentEnable. The item's display field is left as it was, so a later
                        // rebind draws the state from that field.
                        mPresenter.commentUnable(item.getId());
                    }else{
                        historyConsultShow.setText("不展示评论");
                        tvEvaluate.setVisibility(View.VISIBLE);
                        helper.setTag(R.id.history_consult_show_relative,true);
                        mPresenter.commentEnable(item.getId());
                    }
                }
            })   ;

            // Same year-difference age as in user mode, here from the client's birthday and
            // gender.
            String year = DateUtils.parseString(item.getClientBirthday(), "yyyy");
            String year1 = DateUtils.parseString(System.currentTimeMillis(), "yyyy");
            helper.setText(R.id.tv_material, String.format("性别： %s   年龄：%s"
                    , "male".equals(item.getClientGender()) ? "男" : "女"
                    , String.valueOf(NumberUtil.parseInt(year1) - NumberUtil.parseInt(year))));
            AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getClientAvatar());
        }
    }

    /**
     * Maps a consult type key to its label; an unlisted key keeps the custom label. A null key
     * throws a NullPointerException, because a switch on a String calls hashCode.
     */
    private String getTp(String key) {
        String tp = "定制咨询";
        switch (key) {
            case "ONCE":
                tp = "单次咨询";
                break;
            case "QUESTION":
                tp = "快速咨询";
                break;
            case "ONE_WEEK":
                tp = "咨询1周";
                break;
            case "FOUR_WEEKS":
                tp = "咨询4周";
                break;
            case "CUSTOM":
                tp = "定制咨询";
                break;
        }
        return tp;
    }
}
