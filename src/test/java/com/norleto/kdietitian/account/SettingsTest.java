/*
 * Starts the settings screen for a freshly logged-in normal user and checks where each row and
 * button leads. Rows built from InfoItemLayout must be clicked through clickRow, which other test
 * classes also use; plain views are clicked directly.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.tnecesoc.user.AccountSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: its pages, checking for an update, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity settings;

    @Before
    public void setUp() {
        freshProcess();
        login("13900000061", "normal");
        settings = start(SettingActivity.class, new Intent());
    }

    @Test
    public void rowsOpenTheirPages() {
        clickRow(settings, R.id.layout_update); // Bugly looks for an upgrade; the screen stays
        // The update check starts no new screen, so settings must still be open.
        assertFalse(settings.isFinishing());
        clickRow(settings, R.id.layout_about_us);
        Activity page = follow(settings);
        assertEquals(BroswerActivity.class, page.getClass());
        assertEquals(app().getString(R.string.contact_us_web_view_title),
                ((android.widget.TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        click(settings, R.id.layout_setting_account_setting);
        // peekStarted only reports the class name of the intent the screen started; this test does
        // not run the account settings screen.
        assertEquals(AccountSettingActivity.class.getName(), peekStarted(settings));
    }

    @Test
    public void logoutClearsTokenAndReturnsToLogin() {
        click(settings, R.id.login_out);
        Dialogs.positive();
        awaitStarted(settings, LoginActivity.class);
        // Both the token preference and the profile cache's logged-in flag are checked, after the
        // login screen has opened.
        assertNull(app().getSharedPreferences("token", 0).getString("token", null));
        assertFalse(ProfileCacheManager.hasLoggedIn());
    }

    /** Clearing the cache empties the cache folder, sub-folders included. */
    @Test
    public void clearCacheEmptiesTheCacheFolder() throws IOException {
        File cache = app().getCacheDir();
        // Five 2048-byte files: one in the cache root and two each in images and http. Emptying
        // only the top level would leave the two folders behind and fail the check.
        for (String name : new String[]{"a.tmp", "images/b.jpg", "images/c.jpg", "http/d.bin", "http/e.bin"}) {
            File f = new File(cache, name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[2048]);
            }
        }

        clickRow(settings, R.id.layout_setting_clear_cache);
        Dialogs.positive();
        // Clearing does not finish within the confirmation; the cache_cleared toast marks its end.
        await(() -> app().getString(R.string.cache_cleared).equals(lastToast()));
        // On failure, the message lists whatever names remain in the cache folder.
        assertTrue(Arrays.toString(cache.list()), cache.list().length == 0);
    }

    /** Clicks a row made of InfoItemLayout, whose clicks go to its inner row. */
    static void clickRow(Activity activity, int id) {
        activity.findViewById(id).findViewById(R.id.custom_layout).performClick();
        // settle runs the work the click posted, so callers can read the started activity or the
        // dialog straight after.
        settle();
    }
}
