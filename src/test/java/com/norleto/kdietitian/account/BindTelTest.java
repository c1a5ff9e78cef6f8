/*
 * Builds an account reachable only through Weibo and binds a phone to it. setUp creates the
 * account with no tel and no password, attaches a Weibo id, and logs in through the presenter,
 * which leads LoginActivity to start BindTelActivity. The tests then enter an SMS code and, if it
 * is accepted, a password. Each step is submitted through confirm(), which clicks and then accepts
 * the dialog via Dialogs.positive(). Outcomes are checked by looking the account up by phone
 * through AccountAdmin.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.bindTel.BindTelActivity;
import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account made by a Weibo login has no phone: bind one, then set a password. */
@RunWith(RobolectricTestRunner.class)
public class BindTelTest {

    private static final String TEL = "13900000021";

    private Activity bind;

    @Before
    public void setUp() {
        freshProcess();
        // With null tel and password, the Weibo id set on the next line is the only way into this
        // account.
        String username = BackendServer.createAccount(null, null, "normal");
        BackendServer.account(username).weibo = "wb-2001";
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Calls the presenter directly with the Weibo id and token, skipping the Weibo SDK
        // sign-in.
        login.getPresenter().loginByWeibo("wb-2001", "weibo-access-token");
        bind = start(BindTelActivity.class, awaitStarted(login, BindTelActivity.class));
    }

    @Test
    public void bindPhoneThenSetPassword() {
        type(bind, R.id.et_tel, TEL);
        click(bind, R.id.query_pin);
        await(() -> BackendServer.lastSmsCode(TEL) != null);
        type(bind, R.id.tv_verification_code, BackendServer.lastSmsCode(TEL));
        confirm(R.id.next_step);
        // The password fields appear only after the phone is accepted, so their visibility marks
        // the step change.
        await(() -> bind.findViewById(R.id.ll_set_psw).getVisibility() == View.VISIBLE);
        // The account now found by the new phone carries the original Weibo id, which shows the
        // phone was attached to that same account.
        assertEquals("wb-2001", AccountAdmin.byTel(TEL).weibo);

        type(bind, R.id.et_psw, "12345678");
        type(bind, R.id.et_psw1, "12345678");
        // "12345678" is digits only, so it is refused with a toast and the screen stays on this
        // step.
        confirm(R.id.next_step);
        assertEquals(app().getString(R.string.pass_cannot_pure_letter_or_num), lastToast());

        type(bind, R.id.et_psw, "abc12345");
        type(bind, R.id.et_psw1, "abc12345");
        confirm(R.id.next_step);
        awaitStarted(bind, InitializeProfileActivity.class);
        assertTrue(AccountAdmin.passwordWorks(TEL, "abc12345"));
    }

    @Test
    public void wrongCodeIsMarked() {
        type(bind, R.id.et_tel, TEL);
        click(bind, R.id.query_pin);
        await(() -> BackendServer.lastSmsCode(TEL) != null);
        // Chooses a code that can never match the one sent: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(bind, R.id.tv_verification_code, "000000".equals(BackendServer.lastSmsCode(TEL)) ? "111111" : "000000");
        confirm(R.id.next_step);
        await(() -> ((android.widget.TextView) bind.findViewById(R.id.tv_verification_code)).getError() != null);
        // A refused code binds nothing, so no account is found for the phone.
        assertNull(AccountAdmin.byTel(TEL));
    }

    /** Clicks the button and agrees in the confirmation dialog it shows. */
    private void confirm(int button) {
        click(bind, button);
        Dialogs.positive();
    }
}
