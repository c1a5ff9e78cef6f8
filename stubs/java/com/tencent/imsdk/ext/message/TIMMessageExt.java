// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMMessage;

/** Read state and deletion of a stored message. */
public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** True for own messages and for received ones marked read. */
    public boolean isRead() {
        return IMStandIn.isRead(message);
    }

    /** Deletes this message from its conversation; false if it was not stored. */
    public boolean remove() {
        return IMStandIn.remove(message);
    }
}
