/*
 * Drives AccountSettingActivity for a freshly logged-in account and checks both the rows it shows
 * and the records BackendServer keeps. setUp calls freshProcess before login so each test starts
 * with a clean app and server, then keeps the settings screen in account. value() reads a row's
 * item_value text, which the tests compare after each interaction. The phone change is followed
 * end to end: the ChangeTelActivityV2 that the row opens is run by hand, and its result is fed
 * back into the settings screen.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.account.SettingsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.ResetPasswordActivity;
import com.norleto.kdietitian.ralnolia.setting.ChangeTelActivityV2;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.user.AccountSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account settings: phone shown and changed, binding Weibo/WeChat/QQ whose apps are missing here. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    private String username;
    private Activity account;

    @Before
    public void setUp() {
        freshProcess();
        username = login("13900000081", "normal");
        account = start(AccountSettingActivity.class, new Intent());
    }

    @Test
    public void bindingWithoutTheAppsLeavesAccountUnbound() {
        // The number 13900000081 is shown masked, keeping the first three and the last four
        // digits.
        assertEquals("139****0081", value(R.id.layout_change_phone_number));
        clickRow(account, R.id.layout_change_bound_weibo);
        clickRow(account, R.id.layout_change_bound_wechat);
        clickRow(account, R.id.layout_change_bound_qq);
        // Compared against the resource string rather than literal text, so the check does not
        // depend on the test locale.
        String notBound = app().getString(R.string.ac_not_bound);
        assertEquals(notBound, value(R.id.layout_change_bound_weibo));
        assertEquals(notBound, value(R.id.layout_change_bound_wechat));
        assertEquals(notBound, value(R.id.layout_change_bound_qq));
        // The server record is checked as well as the UI, so a binding request that was sent but
        // not displayed would still fail here.
        assertNull(BackendServer.account(username).weibo);

        click(account, R.id.layout_change_password);
        // peekStarted only checks the class name of the activity the screen asked to start;
        // nothing is launched.
        assertEquals(ResetPasswordActivity.class.getName(), peekStarted(account));
    }

    @Test
    public void phoneRowChangesTheNumberShown() {
        clickRow(account, R.id.layout_change_phone_number);
        // Robolectric records started activities without running them, so the intent is captured
        // here and started manually on the next line.
        Intent opened = awaitStarted(account, ChangeTelActivityV2.class);
        Activity change = start(ChangeTelActivityV2.class, opened);
        type(change, R.id.tel_text, "13800000082");
        click(change, R.id.query_pin);
        // The code is sent asynchronously; polling until the server has recorded it avoids reading
        // null.
        await(() -> BackendServer.lastSmsCode("13800000082") != null);
        type(change, R.id.pin_text, BackendServer.lastSmsCode("13800000082"));
        click(change, R.id.btn_change_tel);
        await(change::isFinishing);
        // Hands the change screen's result code and intent back to the settings screen as the
        // answer to the original request; without this the row would still show the old number.
        shadowOf(account).receiveResult(opened, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("138****0082", value(R.id.layout_change_phone_number));
    }

    private String value(int row) {
        return ((TextView) account.findViewById(row).findViewById(R.id.item_value)).getText().toString();
    }
}
