/*
 * Lists dietitian profiles by nickname and avatar, using the row layout and the initial data that
 * the caller passes in.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DietitianAdapter extends BaseQuickAdapter<Profile, BaseViewHolder> {

    public DietitianAdapter(int layoutResId, @Nullable List<Profile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile profile) {
        // A null profile leaves the row untouched, so a recycled row keeps its previous nickname
        // and avatar.
        if (profile != null) {
            helper.setText(R.id.tv_title, profile.getNickname());
            // The avatar view in the layout must be a RoundedImageView, because the cast fails
            // otherwise.
            AvatarHelper.loadAvatar((RoundedImageView) helper.getView(R.id.iv_avatar), profile.getAvatarUrl());
        }
    }
}
