// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A conversation of one user with a peer (user id for C2C, group id for Group). */
public class TIMConversation {
    final String owner;
    final TIMConversationType type;
    final String peer;
    /** Oldest first. Guarded by IMStandIn.LOCK. */
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Sends as the logged-in user: stores msg here (isSelf, read, SendSucc) and a copy in the
     * receiver's conversation (C2C) or every other member's (Group), unread. Message listeners
     * are not called for one's own messages. On success the callback gets msg itself (a copy if
     * msg was already stored in another conversation); on failure msg is marked SendFail.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        IMStandIn.send(this, msg, callback);
    }
}
