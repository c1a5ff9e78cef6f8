// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** The logged-in user's own profile settings. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Applies the fields set in param to the logged-in user. */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack callback) {
        String me = IMStandIn.loginUser();
        if (me == null || param == null) {
            int code = me == null ? IMStandIn.ERR_NOT_LOGGED_IN : IMStandIn.ERR_INVALID_PARAM;
            if (callback != null) {
                callback.onError(code, IMStandIn.describe(code));
            }
            return;
        }
        if (param.allowType != null) {
            IMStandIn.setAllowType(me, param.allowType);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Profile fields to change; unset fields stay as they are. */
    public static class ModifyUserProfileParam {
        private TIMFriendAllowType allowType;

        public ModifyUserProfileParam setAllowType(TIMFriendAllowType allowType) {
            this.allowType = allowType;
            return this;
        }
    }
}
