// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** One part of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** Deep copy, used when a message is delivered to another conversation. */
    abstract TIMElem copy();
}
