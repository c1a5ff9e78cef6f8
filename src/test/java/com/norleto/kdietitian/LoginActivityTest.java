package com.norleto.kdietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with password or SMS code, and the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Activity login;

    @Before
    public void setUp() {
        freshProcess();
        login = start(LoginActivity.class, new Intent());
    }

    private String token() {
        // Mode 0 is MODE_PRIVATE, the same store that storeLogin writes to.
        return app().getSharedPreferences("token", 0).getString("token", null);
    }

    @Test
    public void passwordLoginRoutesByRole() {
        // The account is created with a normal role, so a successful login opens UserMainActivity.
        BackendServer.completeProfile(BackendServer.createAccount("13900000001", "pw123456", "normal"));
        type(login, R.id.tel_no, "13900000001");
        type(login, R.id.password, "pw123456");
        click(login, R.id.login);
        awaitStarted(login, UserMainActivity.class);
        assertNotNull(token());
    }

    @Test
    public void smsCodeLogin() {
        BackendServer.completeProfile(BackendServer.createAccount("13900000002", "pw", "dealer"));
        // The method toggle switches the form to the SMS fields, which have their own ids.
        click(login, R.id.tv_login_method);
        type(login, R.id.tel_no_q, "13900000002");
        click(login, R.id.query_pin);
        await(() -> BackendServer.lastSmsCode("13900000002") != null);
        assertEquals(app().getString(R.string.sms_code_sent), lastToast());

        type(login, R.id.tv_verification_code, BackendServer.lastSmsCode("13900000002"));
        click(login, R.id.login);
        awaitStarted(login, DealerMainActivity.class);
    }

    @Test
    public void wrongPasswordIsRefused() {
        BackendServer.completeProfile(BackendServer.createAccount("13900000003", "right", "normal"));
        type(login, R.id.tel_no, "13900000003");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        // The toast is awaited because it appears only after the backend's reply.
        await(() -> app().getString(R.string.login_failed).equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(token());
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAnyRequest() {
        click(login, R.id.login);
        // No await is used here: the empty-field checks happen during the click itself, before any
        // request is sent.
        assertEquals(app().getString(R.string.tel_empty), lastToast());
        type(login, R.id.tel_no, "13900000004");
        click(login, R.id.login);
        assertEquals(app().getString(R.string.password_empty), lastToast());

        click(login, R.id.tv_login_method);
        click(login, R.id.query_pin);
        assertEquals(app().getString(R.string.tel_empty), lastToast());
        // No code was recorded for the number, which shows that the empty tel field stopped the
        // request on the SMS form as well.
        assertNull(BackendServer.lastSmsCode("13900000004"));
    }
}
