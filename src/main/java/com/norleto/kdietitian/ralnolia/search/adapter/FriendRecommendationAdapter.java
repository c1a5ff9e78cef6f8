/*
 * Binds Profile rows into a list, showing nickname, avatar and one info line whose content depends
 * on the user's role. Dietitians get a verification badge plus "hospital | office", or a
 * not-verified label when no verification details exist. Normal users get their region, and that
 * line is hidden when the region is blank.
 */
package com.norleto.kdietitian.ralnolia.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

/**
 * 附近好友recycleView 适配器
 */
public class FriendRecommendationAdapter extends BaseQuickAdapter<Profile,BaseViewHolder> {

    public FriendRecommendationAdapter() {
        // Starts with no rows; the list data is supplied later.
        super(R.layout.search_ralnolia_menu_items,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile item) {

        helper.setText(R.id.user_nickname,item.getNickname());
        // Roles other than dietitian and normal match neither branch, so the badge and info line
        // keep whatever state the recycled holder last had.
        if (item.getRole()== User.Role.dietitian) {
            DietitianV verificationInfo = item.getVerification().getDietitianV();
            helper.setVisible(R.id.user_avatar_v, true);
            helper.setText(R.id.user_info_text, verificationInfo == null ? "未认证" : verificationInfo.getHospital() + " | " + verificationInfo.getOffice());
            helper.setVisible(R.id.user_info_text, true);
        }

        if (item.getRole()== User.Role.normal) {
            helper.setVisible(R.id.user_avatar_v, false);
            // A null or empty region still gets the placeholder text, but the line is hidden.
            if (item.getRegion() == null || item.getRegion().isEmpty()) {
                helper.setText(R.id.user_info_text, R.string.area_unspecified);
                helper.setVisible(R.id.user_info_text, false);
            } else {
                helper.setText(R.id.user_info_text, item.getRegion());
                helper.setVisible(R.id.user_info_text, true);
            }
        }
        AvatarHelper.loadAvatar(helper.getView(R.id.user_avatar),item.getAvatarUrl());
    }
}
