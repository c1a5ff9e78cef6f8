// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Group creation and leaving. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a group owned by the logged-in user with the param's members and notification; the
     * callback gets the new group id. Fails without login or with an empty type or name.
     */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        String me = IMStandIn.loginUser();
        int code = 0;
        if (me == null) {
            code = IMStandIn.ERR_NOT_LOGGED_IN;
        } else if (param == null || param.type == null || param.type.isEmpty()
                || param.name == null || param.name.isEmpty()) {
            code = IMStandIn.ERR_INVALID_PARAM;
        }
        if (code != 0) {
            if (callback != null) {
                callback.onError(code, IMStandIn.describe(code));
            }
            return;
        }
        String id = IMStandIn.createGroup(me, param.type, param.name, param.notification, param.members);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /** The logged-in user leaves the group; its owner may not. */
    public void quitGroup(String groupId, TIMCallBack callback) {
        int code = IMStandIn.quitGroup(IMStandIn.loginUser(), groupId);
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, IMStandIn.describe(code));
        }
    }

    public static class CreateGroupParam {
        private final String type;
        private final String name;
        private String notification = "";
        private List<TIMGroupMemberInfo> members = new ArrayList<>();

        /** type such as "Private", "Public", "ChatRoom"; name is the group name. */
        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members == null ? new ArrayList<TIMGroupMemberInfo>() : new ArrayList<>(members);
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }
    }
}
