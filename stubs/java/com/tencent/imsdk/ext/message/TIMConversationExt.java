// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Message history and read state of a conversation. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first; an empty list when there are none.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        // Messages come only from the in-memory store and the callback runs before getMessage
        // returns, unlike the SDK, which can fetch from the server and answers later.
        List<TIMMessage> ans = IMStandIn.messagesBefore(conversation, lastMsg, count);
        if (callback != null) {
            callback.onSuccess(ans);
        }
    }

    /** The newest count stored messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return IMStandIn.messagesBefore(conversation, null, (int) Math.min(count, Integer.MAX_VALUE));
    }

    /** Received messages not yet marked read. */
    public long getUnreadMessageNum() {
        return IMStandIn.unreadCount(conversation);
    }

    /** Marks everything up to and including msg (all when null) as read; the callback may be null. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callback) {
        IMStandIn.markRead(conversation, msg);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
