/*
 * Binds friend requests. Each row shows the sender's nickname, message, bio, avatar, badge, role
 * caption and gender icon, all taken from the request's profile. The reject and accept buttons are
 * registered as child click targets, so their taps go to the base adapter's child-click listener
 * with the row position. The list starts empty.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.user.bean.FriendRequest;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

import java.util.ArrayList;

public class FriendRequestAdapter extends BaseQuickAdapter<FriendRequest, BaseViewHolder> {
    public FriendRequestAdapter() {
        super(R.layout.user_item_friend_request, new ArrayList<FriendRequest>());
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendRequest item) {
        // getProfile() must not be null, and the profile's role and gender must be set, because
        // switching on a null enum throws a NullPointerException.
        Profile profile = item.getProfile();
        helper.setText(R.id.friend_nickname, profile.getNickname())
                .setText(R.id.friend_request_message, item.getRequestMessage())
                .addOnClickListener(R.id.reject_friend_request)
                .addOnClickListener(R.id.accept_friend_request);

        // A null or empty bio falls back to a placeholder text resource.
        if ((profile.getBio() == null || profile.getBio().length() == 0)) {
            helper.setText(R.id.friend_bio, R.string.this_person_has_nothing);
        } else {
            helper.setText(R.id.friend_bio, profile.getBio());
        }
        AvatarHelper.loadAvatar(helper.getView(R.id.iv_avatar), profile.getAvatarUrl());
        // The badge shows only for dietitians and dealers, so customer service and normal users
        // get none.
        helper.getView(R.id.iv_v_badge).setVisibility((profile.getRole() == User.Role.dietitian || profile.getRole() == User.Role.dealer) ? View.VISIBLE : View.GONE);
        // Each of the four listed roles sets the caption's visibility as well as its text, so a
        // recycled row does not keep the previous sender's caption.
        switch(profile.getRole()) {
            case normal:
                helper.setVisible(R.id.friend_nickname_more, false);
                break;
            case dietitian:
                helper.setText(R.id.friend_nickname_more, R.string.dietitian_detail);
                helper.setVisible(R.id.friend_nickname_more, true);
                break;
            case dealer:
                helper.setText(R.id.friend_nickname_more, R.string.dealer_detail);
                helper.setVisible(R.id.friend_nickname_more, true);
                break;
            case customerService:
                helper.setText(R.id.friend_nickname_more, R.string.customer_service_detail_style);
                helper.setVisible(R.id.friend_nickname_more, true);
                break;
        }
        switch (profile.getGender()) {
            case male:
                helper.setImageResource(R.id.friend_gender, R.mipmap.male_gender_icon);
                helper.setVisible(R.id.friend_gender, true);
                break;
            case female:
                helper.setImageResource(R.id.friend_gender, R.mipmap.female_gender_icon);
                helper.setVisible(R.id.friend_gender, true);
                break;
            default:
                // Any other gender value sets the icon to GONE, so it takes no space in the row.
                helper.getView(R.id.friend_gender).setVisibility(View.GONE);
                break;
        }
    }
}
