/*
 * Lists profiles with a checkbox on each and tracks which ones are selected. Selection state is a
 * map keyed by Profile, filled with false the first time each row is bound. toggleState flips an
 * entry and rebinds the row, and the two getters collect or count the true entries. Checkbox taps
 * are registered as child clicks, so the hosting code decides when to call toggleState.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfilesSelectorAdapter extends BaseQuickAdapter<Profile, BaseViewHolder> {

    /**
     * Keys are only added during binding, so a profile that has never been shown is neither
     * counted nor returned as selected.
     */
    private Map<Profile, Boolean> isChecked = new HashMap<>();

    public ProfilesSelectorAdapter(RecyclerView recyclerView) {
        super(R.layout.item_rv_profile_selected_view);
        RecyclerViewUtil.installAsLinear(recyclerView, this);
    }

    /**
     * The result follows HashMap iteration order, not list position.
     */
    public ArrayList<Profile> getSelectedProfiles() {
        ArrayList<Profile> ans = new ArrayList<>();
        for (Map.Entry<Profile, Boolean> entry : isChecked.entrySet()) {
            if (entry.getValue()) {
                ans.add(entry.getKey());
            }
        }
        return ans;
    }

    public int getSelectedProfilesCount() {
        int ans = 0;
        for (boolean aBoolean : isChecked.values()) {
            if (aBoolean) {
                ans++;
            }
        }
        return ans;
    }

    public void toggleState(int position) {
        if (position >= 0 && position < mData.size()) {
            Profile item = getItem(position);
            // Precondition: the row at this position has been bound, because convert is the only
            // place that adds the map entry read here.
            boolean origin = isChecked.get(item);
            isChecked.put(item, !origin);
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile item) {
        if (!isChecked.containsKey(item)) {
            isChecked.put(item, false);
        }
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        AvatarHelper.loadAvatar(ivAvatar, item.getAvatarUrl());
        boolean isVerified = item.getRole() != User.Role.normal;
        boolean isSelected = isChecked.get(item);
        // addOnClickListener sends checkbox taps to the adapter's child click listener instead of
        // toggling here; the checked state shown always comes from the map.
        helper.setVisible(R.id.iv_group_member_dietitian, isVerified)
                .setText(R.id.tv_profile_name, item.getNickname())
                .setChecked(R.id.cb_profile_selected, isSelected)
                .addOnClickListener(R.id.cb_profile_selected);
    }
}
