/*
 * Exercises both phone-change screens, the newer ChangeTelActivityV2 and the older
 * ChangeTelActivity, for an account logged in during setUp. Each successful flow requests an SMS
 * code for NEW_TEL, types the code the server recorded, submits, and waits for the screen to
 * finish. It then checks both the result intent, read by the screen's own obtainResult, and the
 * tel stored on the server. The refusal test registers NEW_TEL to another account first, so the
 * code request must fail.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.setting.ChangeTelActivityV2;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.user.ChangeTelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the phone number (both screens the account settings handle results of). */
@RunWith(RobolectricTestRunner.class)
public class ChangeTelTest {

    private static final String NEW_TEL = "13800000092";

    private String username;

    @Before
    public void setUp() {
        freshProcess();
        username = login("13900000091", "normal");
    }

    @Test
    public void changeWithCode() {
        Activity change = start(ChangeTelActivityV2.class, new Intent());
        type(change, R.id.tel_text, NEW_TEL);
        click(change, R.id.query_pin);
        await(() -> BackendServer.lastSmsCode(NEW_TEL) != null);
        type(change, R.id.pin_text, BackendServer.lastSmsCode(NEW_TEL));
        click(change, R.id.btn_change_tel);
        await(change::isFinishing);
        // obtainResult on the Kotlin companion reads the new number out of the result intent that
        // account settings receives.
        assertEquals(NEW_TEL, ChangeTelActivityV2.Companion.obtainResult(shadowOf(change).getResultIntent()));
        assertEquals(NEW_TEL, BackendServer.account(username).tel);
    }

    @Test
    public void numberOfAnotherAccountGetsNoCode() {
        // Registering NEW_TEL to a second account first makes it unavailable, so the code request
        // must be refused.
        BackendServer.createAccount(NEW_TEL, "pw", "normal");
        Activity change = start(ChangeTelActivityV2.class, new Intent());
        type(change, R.id.tel_text, NEW_TEL);
        click(change, R.id.query_pin);
        TextView tel = change.findViewById(R.id.tel_text);
        await(() -> tel.getError() != null);
        assertEquals(app().getString(R.string.tel_tip_changed_register), tel.getError().toString());
        // Null means the server never recorded a code for the number.
        assertNull(BackendServer.lastSmsCode(NEW_TEL));
    }

    @Test
    public void changeWithPasswordOnOlderScreen() {
        Activity change = start(ChangeTelActivity.class, new Intent());
        type(change, R.id.tel_no, NEW_TEL);
        // On the older screen, the view with this generated binding id is the one that requests
        // the code.
        click(change, R.id.change_tel_activity_view_binding_view_2);
        await(() -> BackendServer.lastSmsCode(NEW_TEL) != null);
        type(change, R.id.pin, BackendServer.lastSmsCode(NEW_TEL));
        // The older screen takes a password alongside the code before it submits.
        type(change, R.id.password, "fresh123");
        click(change, R.id.next_step);
        await(change::isFinishing);
        assertEquals(NEW_TEL, ChangeTelActivity.obtainResult(shadowOf(change).getResultIntent()));
        assertEquals(NEW_TEL, BackendServer.account(username).tel);
    }
}
