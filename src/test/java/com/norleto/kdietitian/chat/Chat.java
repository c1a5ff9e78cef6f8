/*
 * Shared chat-test toolkit. It seeds accounts, opens the chat screen for a peer, injects incoming
 * IM messages as if another account sent them, and reads any account's conversation back from
 * IMStandIn. Its raw HTTP helpers bypass the app entirely, so server rules can be checked with a
 * token from token() passed to get or post.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.app;
import static com.norleto.kdietitian.AppDriver.start;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.SocialAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the chat tests share: other people, messages they send, what a conversation holds, raw server calls. */
final class Chat {

    /**
     * Every account made through person uses this password, and token relies on it to log in.
     */
    static final String PASSWORD = "pw123456";

    private Chat() {
    }

    /** Another signed-up account with a complete profile and the given nickname; returns the username. */
    static String person(String tel, String role, String nickname) {
        String username = BackendServer.createAccount(tel, PASSWORD, role);
        BackendServer.completeProfile(username);
        SocialAdmin.setNickname(username, nickname);
        return username;
    }

    /** The one-to-one chat with peer, opened as a friend list or a notification opens it. */
    static C2CChatActivity open(String peer) {
        // The peer's username is the only extra the screen is given.
        return start(C2CChatActivity.class, new Intent(app(), C2CChatActivity.class).putExtra("peer", peer));
    }

    /** other sends one element to the logged-in account. */
    static void from(String other, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Delivered through the IM manager as a C2C message whose sender is other and whose
        // receiver is the logged-in account.
        TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, other, msg);
    }

    static void textFrom(String other, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        from(other, elem);
    }

    /** The messages that owner's conversation with peer holds, oldest first. */
    static List<TIMMessage> messages(String owner, String peer) {
        for (TIMConversation c : IMStandIn.conversationsOf(owner)) {
            if (c.getType() == TIMConversationType.C2C && c.getPeer().equals(peer)) {
                // Up to 1000 messages come back newest first; reversing them gives the
                // oldest-first order the callers compare against.
                List<TIMMessage> all = IMStandIn.messagesBefore(c, null, 1000);
                Collections.reverse(all);
                return all;
            }
        }
        // With no matching conversation the result is an empty list, not null, so callers can
        // compare it directly with an expected list.
        return new ArrayList<>();
    }

    /** The texts of the text messages of owner's conversation with peer, oldest first. */
    static List<String> texts(String owner, String peer) {
        List<String> out = new ArrayList<>();
        for (TIMMessage m : messages(owner, peer)) {
            // Only the first element is inspected; image and custom messages are skipped.
            if (m.getElement(0) instanceof TIMTextElem) {
                out.add(((TIMTextElem) m.getElement(0)).getText());
            }
        }
        return out;
    }

    /** The row view at position, once laid out. */
    static View row(RecyclerView list, int position) {
        // Returns null instead of waiting, so callers wrap it in await until layout has bound that
        // position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The token of an account, as its own app would hold it. */
    static String token(String tel) {
        // Logs in over HTTP with the shared password and returns the raw response body as the
        // token, whatever the status code.
        return call(new Request.Builder().url(BackendServer.BASE_URL + "login")
                .post(new FormBody.Builder().add("tel", tel).add("password", PASSWORD).build()), null).body;
    }

    static Answer get(String path, String token) {
        return call(new Request.Builder().url(BackendServer.BASE_URL + path), token);
    }

    static Answer post(String path, String token) {
        // Sends an empty body with no media type; the parameters travel in the query string.
        return call(new Request.Builder().url(BackendServer.BASE_URL + path).post(RequestBody.create(null, new byte[0])), token);
    }

    private static Answer call(Request.Builder request, String token) {
        if (token != null) {
            // The token is sent as-is, with no scheme prefix. A null token leaves the header off,
            // for unauthenticated calls.
            request.header("Authorization", token);
        }
        // Uses a new client for each call, and the response is closed once its body has been read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Answer(response.code(), response.body().string());
        } catch (IOException e) {
            // IO failures become assertion errors, so tests need not declare IOException.
            throw new AssertionError(e);
        }
    }

    /** Status and body of a raw server call. */
    static final class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        @Override
        public String toString() {
            return code + " " + body;
        }
    }
}
