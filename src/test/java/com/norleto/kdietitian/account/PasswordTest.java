/*
 * Covers three password paths against BackendServer: resetting from the login screen with an SMS
 * code, refusing a code to an unregistered number, and changing the password from settings with an
 * old-password check. Each success is confirmed with AccountAdmin.passwordWorks on both the new
 * and the old password, so a change that leaves the old one working still fails.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.ResetPasswordActivity;
import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.user.ChangePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resetting the password from the login screen, changing it from the account settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String TEL = "13900000031";

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void resetFromLogin() {
        BackendServer.completeProfile(BackendServer.createAccount(TEL, "oldpass1", "normal"));
        Activity login = start(LoginActivity.class, new Intent());
        click(login, R.id.forget_password);
        // follow opens the screen that login asked to start, and the class check confirms it is
        // the reset screen.
        Activity reset = follow(login);
        assertEquals(ResetPasswordActivity.class, reset.getClass());

        type(reset, R.id.tel_no, TEL);
        click(reset, R.id.query_pin);
        await(() -> BackendServer.lastSmsCode(TEL) != null);
        type(reset, R.id.pin, BackendServer.lastSmsCode(TEL));
        type(reset, R.id.password, "newpass1");
        click(reset, R.id.finish);
        // The screen finishing marks the reset as accepted by the server.
        await(reset::isFinishing);
        assertTrue(AccountAdmin.passwordWorks(TEL, "newpass1"));
        assertFalse(AccountAdmin.passwordWorks(TEL, "oldpass1"));
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        // No account is created in this test, so TEL is unknown to the server.
        Activity reset = start(ResetPasswordActivity.class, new Intent());
        type(reset, R.id.tel_no, TEL);
        click(reset, R.id.query_pin);
        TextView tel = reset.findViewById(R.id.tel_no);
        await(() -> tel.getError() != null);
        assertEquals(app().getString(R.string.error_tel_not_registered), tel.getError().toString());
        assertEquals(null, BackendServer.lastSmsCode(TEL));
    }

    @Test
    public void changeFromSettings() {
        login(TEL, "normal"); // password pw123456
        Activity change = start(ChangePasswordActivity.class, new Intent());
        // A wrong old password puts an error on its field and keeps the screen open; the password
        // is checked as unchanged only at the end.
        type(change, R.id.txt_change_password_old_password, "wrong-one");
        type(change, R.id.txt_change_password_new_password, "changed99");
        click(change, R.id.btn_change_password_commit);
        TextView old = change.findViewById(R.id.txt_change_password_old_password);
        await(() -> old.getError() != null);
        assertFalse(change.isFinishing());

        // The new-password field still holds changed99, so only the old password is retyped.
        type(change, R.id.txt_change_password_old_password, "pw123456");
        click(change, R.id.btn_change_password_commit);
        await(change::isFinishing);
        assertTrue(AccountAdmin.passwordWorks(TEL, "changed99"));
        assertFalse(AccountAdmin.passwordWorks(TEL, "pw123456"));
    }
}
