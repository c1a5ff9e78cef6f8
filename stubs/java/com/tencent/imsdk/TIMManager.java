// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Login, conversations and message listeners. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs identifier in (replacing any logged-in user). The signature is not checked. An empty
     * identifier fails with IMStandIn.ERR_LOGIN_FAILED.
     */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        // Login needs no prior TIMManager.init call here, unlike the real SDK, which must be
        // initialised before login succeeds.
        if (identifier == null || identifier.isEmpty()) {
            if (callback != null) {
                callback.onError(IMStandIn.ERR_LOGIN_FAILED, IMStandIn.describe(IMStandIn.ERR_LOGIN_FAILED));
            }
            return;
        }
        IMStandIn.setLoginUser(identifier);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs out; the callback may be null. Stored data and listeners stay. */
    public void logout(TIMCallBack callback) {
        IMStandIn.setLoginUser(null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user, or null. */
    public String getLoginUser() {
        return IMStandIn.loginUser();
    }

    /** The logged-in user's conversation with peer; the same object for the same (type, peer). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return IMStandIn.conversation(IMStandIn.loginUser(), type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        IMStandIn.addListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        IMStandIn.removeListener(listener);
    }

    /**
     * Stand-in hook, not in the real SDK: another user sends msg to the logged-in user. For C2C,
     * peer is that user; for Group, peer is the group id and the sender is the group id itself
     * (use the four-argument form to name a member). See the four-argument form.
     */
    public TIMMessage deliverIncoming(TIMConversationType type, String peer, TIMMessage msg) {
        return IMStandIn.deliverIncoming(type, peer, null, msg);
    }

    /**
     * Stand-in hook, not in the real SDK, for tests and the backend stand-in: msg is sent by
     * sender (C2C: always peer, the other user, to the logged-in user; Group: to every member of
     * group peer, sender need not be a member). It is stored as sent in the sender's conversation
     * and as an unread copy (isSelf() false) in each receiver's; the message listeners get the
     * logged-in user's copy, which is returned (null if the logged-in user is not a receiver).
     *
     * @throws IllegalStateException nobody is logged in
     * @throws IllegalArgumentException empty message, unknown group, or C2C peer is the logged-in user
     */
    public TIMMessage deliverIncoming(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        return IMStandIn.deliverIncoming(type, peer, sender, msg);
    }
}
