/*
 * Receives WeChat's callbacks for share and auth responses. onCreate hands the launching intent to
 * an IWXAPI, which calls onReq or onResp; both log the object as pretty-printed JSON. Share
 * responses simply close the activity. Auth responses are checked against the state kept by
 * Session, and accepted login or bind responses forward the auth code as a broadcast before
 * finishing. Session keeps a single static state for the whole process, so only the most recently
 * begun session can match.
 */
package com.norleto.kdietitian.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.util.MessageDigestHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }

    private Gson gson() {
        return new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String json = gson().toJson(baseReq);
        Log.d("WXEntryActivity", "onReq: " + json);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String json = gson().toJson(baseResp);
        Log.d("WXEntryActivity", "onResp: " + json);

        if (baseResp instanceof SendMessageToWX.Resp) {
            finish();
        }

        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);

            // A non-OK result such as a denial or cancel closes the activity without sending any
            // broadcast.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
                return;
            }

            // The returned state token decides which receiver, login or bind, gets the code.
            int code = Session.end(((SendAuth.Resp) baseResp).state);
            if (code == Session.CODE_INVALID) {
                Log.e("WXEntryActivity", "onResp: invalid state: " + resp.state);
                finish();
            } else if (code == Session.CODE_LOGIN) {
                // setPackage limits delivery to this app's own receivers, and the auth code
                // travels in the "response_code" extra.
                sendBroadcast(new Intent().setAction("WXLoginReceiver").setPackage(getPackageName()).putExtra("response_code", resp.code));
                finish();
            } else if (code == Session.CODE_BIND) {
                sendBroadcast(new Intent().setAction("WXBindReceiver").setPackage(getPackageName()).putExtra("response_code", resp.code));
                finish();
            }
        }
    }

    /**
     * Tracks the state token sent with an auth request so the response can be matched to a login or bind flow.
     */
    public static class Session {

        private static String state;

        private static int CODE_INVALID = 0;
        private static int CODE_LOGIN = 1;
        private static int CODE_BIND = 2;

        /**
         * Returns CODE_LOGIN or CODE_BIND only if the token equals the stored one and carries the
         * matching prefix. For example, stored "login" plus some hex with the same token returned
         * gives 1, while a null stored state or any mismatch gives 0. The stored state is not
         * cleared, so the same token matches again.
         */
        public static int end(String state) {
            int code;
            if (Session.state == null || !Session.state.equals(state)) {
                code = CODE_INVALID;
            } else if (state.startsWith("login")) {
                code = CODE_LOGIN;
            } else if (state.startsWith("bind")) {
                code = CODE_BIND;
            } else {
                code = CODE_INVALID;
            }
            return code;
        }

        /**
         * Overwrites any pending state, so a response to an earlier unfinished session becomes
         * invalid.
         */
        public static String beginLoginSession() {
            state = "login" + randomState();
            return state;
        }

        public static String beginBindSession() {
            state = "bind" + randomState();
            return state;
        }

        /**
         * Takes 32 bytes from SecureRandom and turns them into a string with the hex helper, for
         * use as the token suffix.
         */
        private static String randomState() {
            byte[] bytes = new byte[32];
            SecureRandom random = new SecureRandom();
            random.nextBytes(bytes);
            return MessageDigestHelper.encodeByteToHexString(bytes);
        }
    }
}
