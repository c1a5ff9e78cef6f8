// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Group event notice (join, quit, info change ...). The app only reads these. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList;

    /** Stand-in constructor (tests / backend stand-in build tips with it). */
    public TIMGroupTipsElem(TIMGroupTipsType tipsType, List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        this.tipsType = tipsType;
        this.groupInfoList = groupInfoList == null
                ? new ArrayList<TIMGroupTipsElemGroupInfo>() : new ArrayList<>(groupInfoList);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return new ArrayList<>(groupInfoList);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }

    @Override
    TIMElem copy() {
        return new TIMGroupTipsElem(tipsType, groupInfoList);
    }
}
