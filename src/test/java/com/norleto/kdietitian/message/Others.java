/*
 * Acts as other people against the backend at BackendServer.BASE_URL: it creates their accounts
 * and sends their apps' requests with OkHttp. Each request logs in first to get a token. Every
 * call runs synchronously, so the backend has handled it before the helper returns. Failures
 * surface as AssertionError, so the calling test fails at once.
 */
package com.norleto.kdietitian.message;

import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.SocialAdmin;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Other people: their accounts, and what their apps send to the backend stand-in. */
final class Others {

    private Others() {
    }

    /** A signed-up account with a complete profile and the given nickname; returns its username. */
    static String person(String tel, String nickname) {
        // All accounts share one password, and token relies on it to log in.
        String username = BackendServer.createAccount(tel, "pw123456", "normal");
        BackendServer.completeProfile(username);
        SocialAdmin.setNickname(username, nickname);
        return username;
    }

    /** The token the person's app holds after logging in. */
    static String token(String tel) {
        // The whole login answer body is returned and used as the Authorization header value.
        return call(new Request.Builder().url(BackendServer.BASE_URL + "login")
                .post(new FormBody.Builder().add("tel", tel).add("password", "pw123456").build()).build());
    }

    /** A JSON POST from the person's app; returns the answer's body. */
    static String post(String tel, String path, String json) {
        // Logs in again on every call, so each post costs two requests.
        return call(new Request.Builder().url(BackendServer.BASE_URL + path)
                .header("Authorization", token(tel))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build());
    }

    /** The status a JSON POST from the person's app is answered with. */
    static int status(String tel, String path, String json) {
        Request request = new Request.Builder().url(BackendServer.BASE_URL + path)
                .header("Authorization", token(tel))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Unlike call, any status is returned, so tests can assert refusals such as 400 or 404.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String call(Request request) {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status fails the test with the URL and the code.
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " answered " + response.code());
            }
            // The body is read inside try-with-resources, before the response is closed.
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
