// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

/** About a page of requests to join groups. */
public class TIMGroupPendencyMeta {
    private final long nextStartTimestamp;

    TIMGroupPendencyMeta(long nextStartTimestamp) {
        this.nextStartTimestamp = nextStartTimestamp;
    }

    /** Where the next page starts, 0 when this page is the last. */
    public long getNextStartTimestamp() {
        return nextStartTimestamp;
    }
}
