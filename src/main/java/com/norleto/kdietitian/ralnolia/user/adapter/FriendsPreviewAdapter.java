/*
 * Lists friends in a preview. Each row shows the nickname, BMI, body-fat rate, avatar, and a
 * weight change split into a direction word and its size. Before binding, the three numbers are
 * truncated to one decimal and written back into the item. The list starts empty.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.bean.FriendPreviewItem;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

import java.util.ArrayList;

public class FriendsPreviewAdapter extends BaseQuickAdapter<FriendPreviewItem, BaseViewHolder> {
    public FriendsPreviewAdapter() {
        super(R.layout.dietitian_item_mine_friend, new ArrayList<FriendPreviewItem>());
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendPreviewItem item) {
        // format changes the item itself, so after a row is bound the data list holds the
        // truncated values.
        format(item);
        helper.setText(R.id.home_friend_nickname, item.getNickname())
                .setText(R.id.home_friend_bmi, String.valueOf(item.getBmi()))
                .setText(R.id.home_friend_bf_rate, String.valueOf(item.getBfRate()));
        // Zero counts as a gain. A negative delta shows the reduce word with its size, so -1.5
        // shows reduce and 1.5.
        if (item.getWeightDelta() >= 0) {
            helper.setText(R.id.home_friend_weight_delta_type, R.string.added)
                    .setText(R.id.home_friend_weight_delta, String.valueOf(item.getWeightDelta()));
        } else {
            helper.setText(R.id.home_friend_weight_delta_type, R.string.reduce)
                    .setText(R.id.home_friend_weight_delta, String.valueOf(-item.getWeightDelta()));
        }
        AvatarHelper.loadAvatar(helper.getView(R.id.home_friend_avatar), item.getAvatarUrl());
    }

    private void format(FriendPreviewItem item) {
        item.setWeightDelta(cutFloat(item.getWeightDelta()));
        item.setBmi(cutFloat(item.getBmi()));
        item.setBfRate(cutFloat(item.getBfRate()));
    }

    private float cutFloat(float value) {
        // Truncates toward zero instead of rounding: 1.27 gives 12.7, cut to 12, so 1.2, and -1.27
        // gives -1.2. A product beyond the int range saturates at Integer.MAX_VALUE or
        // Integer.MIN_VALUE.
        return ((int)(value * 10)) / 10f;
    }
}
