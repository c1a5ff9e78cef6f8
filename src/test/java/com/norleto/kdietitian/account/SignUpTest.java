/*
 * Walks the sign-up screen and counts the stub backend's accounts by role to show which attempts
 * created one. Each test starts from a fresh process with no one logged in.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.SignUp3Activity;
import com.norleto.kdietitian.ralnolia.login.bindTel.BindTelActivity;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.stubserver.Account;
import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing up from the login screen: terms, role, invitation code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void dietitianSignsUpWithInvitationCode() {
        Activity login = start(LoginActivity.class, new Intent());
        click(login, R.id.sign_up);
        Activity signUp = follow(login);
        assertEquals(SignUp3Activity.class, signUp.getClass());

        // Without the terms box ticked, the attempt stops at an invalid_terms toast.
        click(signUp, R.id.sign_up);
        assertEquals(app().getString(R.string.invalid_terms), lastToast());

        ((CheckBox) signUp.findViewById(R.id.term_checkbox)).setChecked(true);
        click(signUp, R.id.role_dietitian_txt);
        click(signUp, R.id.sign_up);
        // With the dietitian role chosen, the first attempt reveals the invitation code field
        // instead of signing up.
        await(() -> signUp.findViewById(R.id.invitation_code_layout).getVisibility() == View.VISIBLE);

        // The wrong code "WRONG1" leaves the dietitian count at 0. Only a code issued by
        // AccountAdmin gets through, creating exactly one account and moving on to
        // BindTelActivity.
        type(signUp, R.id.invitation_code, "WRONG1");
        click(signUp, R.id.sign_up);
        assertEquals(0, accountsOf("dietitian"));

        type(signUp, R.id.invitation_code, AccountAdmin.issueInvitationCode());
        click(signUp, R.id.sign_up);
        awaitStarted(signUp, BindTelActivity.class);
        assertEquals(1, accountsOf("dietitian"));
    }

    /** Signing up with a telephone number already registered keeps the screen and makes no second account. */
    @Test
    public void registeredTelIsRefusedAndScreenStays() {
        BackendServer.createAccount("13900000011", "pw123456", "normal");
        // The screen is started directly, with the already registered number in the UserForm
        // passed as the "user" extra.
        Activity signUp = start(SignUp3Activity.class, new Intent(app(), SignUp3Activity.class)
                .putExtra("user", new SignUpService.UserForm().setTelephoneNumber("13900000011")));

        ((CheckBox) signUp.findViewById(R.id.term_checkbox)).setChecked(true);
        click(signUp, R.id.sign_up);
        settle();
        assertFalse(signUp.isFinishing());
        assertNull(peekStarted(signUp));
        // The one normal account is the one created above, so no second account was made.
        assertEquals(1, accountsOf("normal"));
    }

    /**
     * Counts the accounts whose role equals the given one, holding the BackendServer class lock so
     * the loop does not run alongside other code synchronized on that class.
     */
    private static int accountsOf(String role) {
        synchronized (BackendServer.class) {
            int n = 0;
            for (Account a : AccountAdmin.accounts()) {
                n += role.equals(a.role) ? 1 : 0;
            }
            return n;
        }
    }
}
