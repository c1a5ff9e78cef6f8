/*
 * Exercises the third-party login buttons and callbacks on the login screen, where none of the
 * client apps is installed. The WeChat and Weibo success paths are entered the way their callbacks
 * hand data over: a WXLoginReceiver broadcast, and a direct call on the screen's presenter.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ, WeChat and Weibo logins from the login screen, whose apps are not installed here. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        freshProcess();
        login = start(LoginActivity.class, new Intent());
    }

    @Test
    public void missingAppsAreReportedAndLoginStays() {
        click(login, R.id.login_wechat);
        assertEquals(app().getString(R.string.wechat_not_installed), lastToast());

        click(login, R.id.login_weibo);
        // The Weibo message is checked as a literal string, not an app resource.
        assertEquals("The Weibo client is not installed", lastToast());

        click(login, R.id.login_qq); // QQ's "not installed" error is only logged
        // The last toast is still the Weibo one, which shows that the QQ click showed none.
        assertEquals("The Weibo client is not installed", lastToast());
        assertFalse(login.isFinishing());
    }

    /** WXEntryActivity passes WeChat's code on; a code WeChat never issued cannot be traded. */
    @Test
    public void weChatCodeThatCannotBeTradedFailsLogin() {
        // The code travels as the response_code extra of a WXLoginReceiver broadcast; the backend
        // cannot trade this one, so the screen shows login_failed and stays.
        login.sendBroadcast(new Intent("WXLoginReceiver").putExtra("response_code", "never-issued"));
        await(() -> app().getString(R.string.login_failed).equals(lastToast()));
        assertFalse(login.isFinishing());
    }

    /** What the Weibo SDK hands over on success: a bound Weibo account logs in and is routed. */
    @Test
    public void knownWeiboAccountLogsIn() {
        String username = BackendServer.createAccount("13900000011", "pw123456", "normal");
        // The profile is completed and the Weibo id bound first, so the login reaches the normal
        // user's main screen and stores a non-empty token.
        BackendServer.completeProfile(username);
        BackendServer.account(username).weibo = "wb-1001";

        LoginPresenter presenter = login.getPresenter();
        presenter.loginByWeibo("wb-1001", "weibo-access-token");
        awaitStarted(login, UserMainActivity.class);
        assertTrue(app().getSharedPreferences("token", 0).getString("token", "").length() > 0);
    }
}
