/*
 * Ends a logged-in user's server sessions, then triggers a profile refresh whose request is
 * answered 401. It checks that the app clears the saved token and, once the dialog is confirmed,
 * opens the login screen.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.FakeActivity;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.stubserver.AccountAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request answered 401 (the session expired) leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void expiredSessionGoesToLogin() {
        String username = login("13900000101", "normal");
        AccountAdmin.endSessions(username);
        ProfileCacheManager.notifyRefresh();

        // A one-element array lets the waiting lambda keep the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The first screen started is FakeActivity, and the token is already gone before the
        // dialog is answered.
        assertEquals(FakeActivity.class.getName(), next[0].getComponent().getClassName());
        Activity fake = start(FakeActivity.class, next[0]);
        assertNull(app().getSharedPreferences("token", 0).getString("token", null));
        Dialogs.positive();
        awaitStarted(fake, LoginActivity.class);
    }
}
