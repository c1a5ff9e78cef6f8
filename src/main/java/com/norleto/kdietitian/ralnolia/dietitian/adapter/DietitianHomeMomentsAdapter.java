/*
 * Binds dietitian moment items into one row layout, starting from an empty list; each row shows
 * the author's name, title, hospital and office, the relative publish time, the post text and the
 * avatar.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.text.format.DateUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.dietitian.bean.DietitianMoment;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

import java.util.ArrayList;

public class DietitianHomeMomentsAdapter extends BaseQuickAdapter<DietitianMoment, BaseViewHolder> {

    public DietitianHomeMomentsAdapter() {
        super(2131427712, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, DietitianMoment item) {
        Moment moment = item.getMoment();
        helper.setText(R.id.home_moments_nickname, moment.getNickname())
                .setText(R.id.home_moments_nickname_plus, item.getTitle())
                .setText(R.id.home_moments_hospital, item.getHospital())
                .setText(R.id.home_moments_office, item.getOffice())
                .setText(R.id.home_moments_time, DateUtils.getRelativeTimeSpanString(moment.getPublishTime()))
                .setText(R.id.home_moments_content, moment.getText())
                .setText(R.id.home_moments_content_plus, moment.getText())
                .setVisible(R.id.complete_text, true);

        ImageView avatarImage = helper.getView(2131297049);
        AvatarHelper.loadAvatar(avatarImage, moment.getAvatarUrl());
    }
}
