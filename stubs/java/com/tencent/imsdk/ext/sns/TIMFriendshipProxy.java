// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/** Synchronous view of the logged-in user's friends. */
public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy INSTANCE = new TIMFriendshipProxy();

    private TIMFriendshipProxy() {
    }

    public static TIMFriendshipProxy getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's friends, or null when nobody is logged in. */
    public List<TIMUserProfile> getFriends() {
        String me = IMStandIn.loginUser();
        return me == null ? null : IMStandIn.friendProfiles(me);
    }
}
