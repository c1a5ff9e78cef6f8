/*
 * Tests what the search screen does with scanned text. setUp opens SearchActivity for a logged-in
 * user. scan taps the scan button, picks out the CaptureActivity intent that search started for a
 * result, builds that activity with the text to report, and hands its result back to search. Each
 * test then checks which screen or toast the text led to.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.activity.CaptureActivity;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.util.qrcode.QRCodeFormat;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan button of the search screen; what the scanned text opens. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

    /**
     * Made anew before each test; scan uses it as the screen that starts the scanner and receives
     * its result.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        freshProcess();
        TIMFriendship.reset();
        // The launcher flag is set before the user logs in and before SearchActivity is started.
        Social.enteredThroughLauncher();
        login("13955550001", "normal");
        search = start(SearchActivity.class, new Intent());
    }

    /** Scans: the scanner the app starts reads the given text and hands its result back. */
    private void scan(String text) {
        click(search, R.id.iv_scan);
        Intent scanner = null;
        // Takes the started-for-result intents one at a time and keeps the first whose component
        // is CaptureActivity. Other intents are skipped, and the loop ends on a match or when none
        // is left.
        for (ShadowActivity.IntentForResult next = shadowOf(search).getNextStartedActivityForResult();
                next != null && scanner == null; next = shadowOf(search).getNextStartedActivityForResult()) {
            if (CaptureActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                scanner = next.intent;
            }
        }
        // Null here means the tap started no scanner at all.
        assertNotNull("scanner not started", scanner);
        // A copy of the scanner intent carries the text in EXTRA_TEST_SCAN_TEXT, and setup takes
        // the activity through create, start and resume before its result is read.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scanner).putExtra(CaptureActivity.EXTRA_TEST_SCAN_TEXT, text)).setup().get();
        // The result goes back with the scanner's own intent as the request, as if the user had
        // scanned and returned.
        shadowOf(search).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
    }

    @Test
    public void dietitianCardOpensTheDietitian() {
        String dietitian = BackendServer.createAccount("13955550002", "pw", "dietitian");
        // The card text holds the dietitian's username, and the detail screen must receive that
        // same username.
        scan(QRCodeFormat.generateCardQRCodeString("some-uuid&username" + dietitian));
        assertEquals(dietitian, awaitStarted(search, DietitianDetailActivity.class).getStringExtra("username"));
    }

    @Test
    public void otherLinkOpensTheBrowserAndPlainTextIsShown() {
        // A web link must open the browser screen with that url.
        scan("https://example.com/page");
        assertEquals("https://example.com/page", awaitStarted(search, BroswerActivity.class).getStringExtra("url"));
        // A second scan in the same test taps the scan button again and builds a fresh capture.
        // Text that is neither a card nor a link must come back as a toast.
        scan("just some words");
        assertEquals("just some words", lastToast());
    }
}
