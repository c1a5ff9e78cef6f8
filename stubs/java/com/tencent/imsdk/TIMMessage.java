// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: a list of elements plus sender, time (seconds) and status. A new message belongs to
 * the logged-in user (isSelf() true) until it is sent; each conversation that receives it stores
 * its own copy.
 */
public class TIMMessage {
    final List<TIMElem> elements = new ArrayList<>();
    String sender;
    boolean self = true;
    boolean read = true;
    long timestamp = System.currentTimeMillis() / 1000L;
    long seq;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public TIMMessage() {
        sender = IMStandIn.loginUser();
    }

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        synchronized (IMStandIn.LOCK) {
            elements.add(elem);
        }
        return 0;
    }

    /** The element at i, or null when out of range. */
    public TIMElem getElement(int i) {
        synchronized (IMStandIn.LOCK) {
            return i >= 0 && i < elements.size() ? elements.get(i) : null;
        }
    }

    public int getElementCount() {
        synchronized (IMStandIn.LOCK) {
            return elements.size();
        }
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch: creation time, then the time it was sent. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The conversation holding this message; null until it is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public Msg getMsg() {
        return new Msg(seq);
    }

    /** Copy for another conversation, with copied elements. */
    TIMMessage copy() {
        TIMMessage c = new TIMMessage();
        for (TIMElem e : elements) {
            c.elements.add(e.copy());
        }
        c.sender = sender;
        c.timestamp = timestamp;
        c.status = status;
        return c;
    }

    /** Low-level message data; only the storage sequence number is exposed. */
    public static class Msg {
        private final long seq;

        Msg(long seq) {
            this.seq = seq;
        }

        /** Increases with every stored message; 0 for a message never stored. */
        public long seq() {
            return seq;
        }
    }
}
