// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's conversations that hold messages, most recent first. */
    public List<TIMConversation> getConversationList() {
        return IMStandIn.conversationsOf(IMStandIn.loginUser());
    }
}
