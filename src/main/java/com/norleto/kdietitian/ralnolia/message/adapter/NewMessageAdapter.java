/*
 * Binds Message items to rows of a layout the caller chooses. convert normalises the time, picks a
 * string resource for the type label, and shows the feedback line only when there is feedback
 * text. Every layout used must contain each view id set here, since the holder looks each one up
 * by id.
 */
package com.norleto.kdietitian.ralnolia.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.message.bean.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One row per message: what kind it is, its text, the answer (if any) and when it came.
 */
public class NewMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    /**
     * Times below this are taken as seconds (IM group creation times), above as milliseconds.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * The layout is passed in, so one adapter can serve different list screens as long as each
     * layout has the ids convert sets.
     */
    public NewMessageAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<Message>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Example: 1500000000 is below the limit and becomes 1500000000000 ms, while 1500000000000
        // is above it and is used as is. A time of zero or less leaves the time text empty.
        long time = item.getTime() < SECONDS_LIMIT ? item.getTime() * 1000L : item.getTime();
        helper.setText(R.id.tv_message_type, typeLabel(item))
                .setText(R.id.tv_message_text, item.getText())
                .setText(R.id.tv_message_time, time > 0 ? dateFormat.format(new Date(time)) : "")
                .setVisible(R.id.v_message_unread, !item.isRead());

        // The feedback view is set to GONE, not just emptied, so rows without an answer take no
        // space. Rows are recycled, so both branches must set the visibility.
        View feedback = helper.getView(R.id.tv_message_feedback);
        if (TextUtils.isEmpty(item.getFeedback())) {
            feedback.setVisibility(View.GONE);
        } else {
            feedback.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_message_feedback, item.getFeedback());
        }
    }

    private static int typeLabel(Message item) {
        // A null type is labelled as a plain message before the switch, which would throw on null.
        if (item.getMessageType() == null) return R.string.message_type_message;
        switch (item.getMessageType()) {
            case CONSULTING_INTERACTION:
                return R.string.message_type_consulting;
            case SYSTEM_NOTIFICATION:
                return R.string.message_type_notice;
            // Every other type gets the feedback label.
            default:
                return R.string.message_type_feedback;
        }
    }
}
