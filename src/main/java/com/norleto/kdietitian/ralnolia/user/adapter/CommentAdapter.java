/*
 * Shows dietitian reviews, one row per comment, with the reviewer's nickname, the evaluation text
 * and a rating bar set from the comment's rate.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.support.annotation.Nullable;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<DietitianComment,BaseViewHolder> {

    public CommentAdapter(int layoutResId, @Nullable List<DietitianComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DietitianComment item) {
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getEvaluation());
        RatingBar dietitianRatingBar = helper.getView(R.id.rb_dietitian);
        // init runs on every bind, whether the row is new or recycled, and always before
        // setRating, so each rate is applied to a bar the helper has just prepared.
        RatingBarHelper.init(dietitianRatingBar);
        RatingBarHelper.setRating(dietitianRatingBar, item.getRate());
    }
}
