package com.norleto.kdietitian.group;

import static com.norleto.kdietitian.AppDriver.await;
import static com.norleto.kdietitian.AppDriver.settle;
import static com.norleto.kdietitian.AppDriver.storeLogin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.GroupAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** What the group tests share: accounts, switching the logged-in account, what the app reads, what the IM holds. */
public final class Groups {

    /**
     * Every account made here uses this one password, so switchTo needs only the phone number.
     */
    static final String PASSWORD = "pw123456";

    private Groups() {
    }

    /** A signed-up account with a complete profile, not logged in; returns the username. */
    static String account(String tel, String role) {
        // The server picks the username; callers keep it to refer to the account afterwards.
        String username = BackendServer.createAccount(tel, PASSWORD, role);
        BackendServer.completeProfile(username);
        return username;
    }

    /** Logs in as another existing account, as after a login (token, profile, IM). */
    static void switchTo(String tel) {
        // storeLogin sets the token first, since the profile fetch below runs with whatever token
        // is stored.
        storeLogin(tel, PASSWORD);
        // null means no answer yet, "" means the profile arrived, and any other text is the reason
        // for failure.
        final String[] state = new String[1];
        ProfileCacheManager.fetchProfile(new ProfileCacheManager.ProfileFetcherCallbackListener() {
            @Override
            public void onIncompleteProfile(boolean isDietitian) {
                state[0] = "incomplete profile";
            }

            @Override
            public void onFetched(Profile profile) {
                state[0] = "";
            }

            @Override
            public void onError(String message) {
                state[0] = message;
            }
        });
        await(() -> state[0] != null);
        // An incomplete profile counts as a failure here, because account() always completes the
        // profile.
        if (!state[0].isEmpty()) {
            throw new AssertionError(state[0]);
        }
    }

    static Profile profile(String username) {
        return RetrofitHelper.getDefaultGson().fromJson(BackendServer.account(username).profile(), Profile.class);
    }

    /** The consultation of an order as the app's lists read it from the server. */
    public static Consultation consultation(String orderId) {
        return RetrofitHelper.getDefaultGson().fromJson(GroupAdmin.consultation(orderId), Consultation.class);
    }

    /** Hands the result of a screen started for result back to the screen that started it. */
    static void returnResult(Activity from, Intent request, Activity child) {
        // The child's result code and intent go to the parent; settle then lets the parent's
        // reaction to the result run before the test looks at it.
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The newest message the user holds in the group's conversation, or null. */
    static TIMMessage lastMessage(String user, String groupId) {
        // The first of the user's conversations whose peer equals the group id is used; null is
        // returned if the user has none with that group or it holds no messages.
        for (TIMConversation c : IMStandIn.conversationsOf(user)) {
            if (c.getPeer().equals(groupId)) {
                List<TIMMessage> last = IMStandIn.messagesBefore(c, null, 1);
                return last.isEmpty() ? null : last.get(0);
            }
        }
        return null;
    }

    /** The payload of a custom message as the app packed it: "ext data". */
    static String custom(TIMMessage message) {
        // The cast assumes the first element is a custom element; any other message type throws
        // ClassCastException.
        com.tencent.imsdk.TIMCustomElem e = (com.tencent.imsdk.TIMCustomElem) message.getElement(0);
        // Both byte arrays are decoded as UTF-8 and joined by a single space.
        return new String(e.getExt(), StandardCharsets.UTF_8) + " " + new String(e.getData(), StandardCharsets.UTF_8);
    }
}
