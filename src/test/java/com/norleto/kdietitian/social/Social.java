/*
 * Helpers the social tests use to arrange other people. They create accounts with a complete
 * profile and a nickname on the backend server, add friendships and incoming texts through
 * IMStandIn and TIMManager, and set the flag that lets screens open as if entered through the
 * launcher. The class holds no state of its own.
 */
package com.norleto.kdietitian.social;

import com.norleto.kdietitian.stubserver.BackendServer;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/** Small steps the social tests share: other people, friendships, messages from others. */
final class Social {

    private Social() {
    }

    /** Another signed-up account with a complete profile and the given nickname. */
    static String person(String tel, String role, String nickname) {
        // Every account made here shares one password; only the tel and the role differ.
        String username = BackendServer.createAccount(tel, "pw123456", role);
        BackendServer.completeProfile(username);
        com.norleto.kdietitian.stubserver.SocialAdmin.setNickname(username, nickname);
        return username;
    }

    static void befriend(String a, String b) {
        // The reverse request is sent only when the first request did not already make b a friend
        // of a.
        IMStandIn.addFriend(a, b, "hi");
        if (!IMStandIn.friendsOf(a).contains(b)) {
            IMStandIn.addFriend(b, a, "hi");
        }
    }

    /** As after entering through the launcher: screens that restart a cold process open normally. */
    static void enteredThroughLauncher() {
        // This must run before a screen is started, which is why ProfileTest and QRScanTest call
        // it in setUp.
        com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect
                .ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
    }

    /** A text message that other sends to the logged-in user. */
    static TIMMessage textFrom(String other, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The message is delivered into a one-to-one (C2C) conversation with other and returned,
        // so a test can inspect it.
        return TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, other, msg);
    }
}
