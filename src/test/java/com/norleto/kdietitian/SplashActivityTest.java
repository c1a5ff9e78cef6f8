/*
 * Runs SplashActivity from a fresh process and follows where it leads. The cases cover the
 * first-run guide, a stored token routing by role, an incomplete dietitian profile, and the
 * advertisement being shown, skipped, timed out or failing. Each test controls the route by
 * writing preferences and backend state before the activity starts, then checks the first screen
 * that the splash or guide starts.
 */
package com.norleto.kdietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.ralnolia.SplashActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.guide.GuideActivity;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.BackendServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, advertisement, token login, guide and routing by role. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        freshProcess();
    }


    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        Activity splash = start(SplashActivity.class, new Intent());
        Intent guideIntent = awaitStarted(splash, GuideActivity.class);
        assertEquals(784, guideIntent.getIntExtra("state", 0));

        // The guide is built from the splash's own intent, so it receives the same extras.
        Activity guide = start(GuideActivity.class, guideIntent);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Setting the item jumps straight to the last page, and the short settle lets the pager
        // lay it out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(200);
        View startButton = null;
        // A ViewPager keeps neighbouring pages as children, so the button is searched in every
        // child and the visible one is taken.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.guide_start);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                startButton = b;
            }
        }
        startButton.performClick();
        awaitStarted(guide, LoginActivity.class);
        // Finishing the guide writes false to status, so the next launch skips the guide.
        assertFalse(app().getSharedPreferences("first", 0).getBoolean("status", true));
    }

    @Test
    public void withoutTokenTheLoginScreenFollows() {
        // Without a first-run flag or a token, the splash goes straight to login.
        notFirstRun();
        awaitStarted(start(SplashActivity.class, new Intent()), LoginActivity.class);
    }

    @Test
    public void storedTokenRoutesByRole() {
        notFirstRun();
        String user = BackendServer.createAccount("13800000001", "secret1", "normal");
        BackendServer.completeProfile(user);
        storeLogin("13800000001", "secret1");
        awaitStarted(start(SplashActivity.class, new Intent()), UserMainActivity.class);

        // Starting over resets the statics left by the first launch and empties the backend, so
        // the second account is created from scratch.
        freshProcess();
        notFirstRun();
        String dietitian = BackendServer.createAccount("13800000002", "secret2", "dietitian");
        BackendServer.completeProfile(dietitian);
        storeLogin("13800000002", "secret2");
        awaitStarted(start(SplashActivity.class, new Intent()), DietitianMainActivity.class);
    }

    @Test
    public void dietitianWithoutCredentialsGoesToInitialisation() {
        notFirstRun();
        // No completeProfile call is made, so the backend reports the dietitian's profile as
        // incomplete.
        BackendServer.createAccount("13800000003", "secret3", "dietitian");
        storeLogin("13800000003", "secret3");
        Intent init = awaitStarted(start(SplashActivity.class, new Intent()), InitializeProfileActivity.class);
        assertTrue(init.getBooleanExtra("isDietitian", false));
    }

    @Test
    public void advertisementIsShownAndCanBeSkipped() {
        notFirstRun();
        String image = BackendServer.putFile("ad.png", "image/png", TestImages.png());
        BackendServer.setAdvertisements(new BackendServer.Advertisement(image, "link", "http://127.0.0.1:18080/files/ad.png"));
        Activity splash = start(SplashActivity.class, new Intent());
        View skip = splash.findViewById(R.id.tv_skip);
        await(() -> skip.getVisibility() == View.VISIBLE);
        // Nothing has been started while the advertisement is showing.
        assertEquals(null, peekStarted(splash));

        skip.performClick();
        awaitStarted(splash, LoginActivity.class);
    }

    @Test
    public void advertisementEndsByItselfAfterTheCountdown() {
        notFirstRun();
        String image = BackendServer.putFile("ad.png", "image/png", TestImages.png());
        BackendServer.setAdvertisements(new BackendServer.Advertisement(image, "link", "http://127.0.0.1:18080/"));
        Activity splash = start(SplashActivity.class, new Intent());
        View skip = splash.findViewById(R.id.tv_skip);
        await(() -> skip.getVisibility() == View.VISIBLE);
        // Six seconds of looper time let the countdown run out without a tap.
        pass(Duration.ofSeconds(6));
        awaitStarted(splash, LoginActivity.class);
    }

    @Test
    public void failedAdvertisementDoesNotBlock() {
        notFirstRun();
        // The image URL points to a file that was never stored, so loading fails and the splash
        // moves on without showing the skip button.
        BackendServer.setAdvertisements(new BackendServer.Advertisement(BackendServer.BASE_URL + "files/missing.png", "link", "x"));
        Activity splash = start(SplashActivity.class, new Intent());
        awaitStarted(splash, LoginActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
    }
}
