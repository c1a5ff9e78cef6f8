/*
 * Binds Broadcast items to item_broadcast rows through BaseQuickAdapter, which calls convert for
 * each row it shows. The list starts empty and is filled later through the adapter's data methods.
 */
package com.norleto.kdietitian.ralnolia.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Broadcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One card per broadcast: its text, when it was sent, and a dot while it is unread.
 */
public class BroadcastAdapter extends BaseQuickAdapter<Broadcast, BaseViewHolder> {

    /**
     * One formatter per adapter, used only from convert. getTime is taken as epoch milliseconds
     * and printed in the device's time zone and locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public BroadcastAdapter() {
        super(R.layout.item_broadcast, new ArrayList<Broadcast>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Broadcast item) {
        // setVisible in this adapter library hides the dot as INVISIBLE rather than GONE, so a
        // read row keeps the same layout as an unread one.
        helper.setText(R.id.tv_broadcast_text, item.getText())
                .setText(R.id.tv_broadcast_time, dateFormat.format(new Date(item.getTime())))
                .setVisible(R.id.v_broadcast_unread, !item.isRead());
    }
}
