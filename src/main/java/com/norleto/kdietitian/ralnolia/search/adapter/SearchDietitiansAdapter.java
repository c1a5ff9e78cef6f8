/*
 * Binds dietitian search results like the friend list, but reads hospital, office, verification
 * and title straight from the Profile. For normal users the info line shows the office rather than
 * a region, and is hidden when blank. Every row also shows the title on a second line.
 */
package com.norleto.kdietitian.ralnolia.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

public class SearchDietitiansAdapter extends BaseQuickAdapter<Profile,BaseViewHolder> {

    public SearchDietitiansAdapter() {
        super(2131427698,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile item) {

        helper.setText(R.id.user_nickname,item.getNickname());
        if (item != null && item.getRole()== User.Role.dietitian) {
            helper.setVisible(R.id.user_avatar_v, true);
            // Unverified dietitians show the not-verified label; a verified one with hospital "A"
            // and office "B" shows "A | B".
            helper.setText(R.id.user_info_text, !item.isVerified() ? "未认证" : (item.getHospital() + " | " + item.getOffice()));
            helper.setVisible(R.id.user_info_text, true);
        }

        // Set for every role, so the second line never keeps text from a recycled row.
        helper.setText(R.id.user_info_text2,item.getTitle());
        if (item.getRole()== User.Role.normal) {
            helper.setVisible(R.id.user_avatar_v, false);
            // A null or empty office falls to the hidden placeholder.
            if (item.getOffice() != null && !item.getOffice().isEmpty()) {
                helper.setText(R.id.user_info_text, item.getOffice());
                helper.setVisible(R.id.user_info_text, true);
            } else {
                helper.setText(R.id.user_info_text, R.string.area_unspecified);
                helper.setVisible(R.id.user_info_text, false);
            }
        }
        AvatarHelper.loadAvatar(helper.getView(R.id.user_avatar),item.getAvatarUrl());
    }
}
