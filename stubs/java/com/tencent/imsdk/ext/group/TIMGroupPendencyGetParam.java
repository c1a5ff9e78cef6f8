// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

/** Which page of the requests to join groups to get. */
public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage;

    /** 0 for the first page, then the next start timestamp of the page before. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
