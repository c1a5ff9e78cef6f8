/*
 * Drives the user's main screen through the app's own start path. Each test resets the process,
 * opens the splash screen, follows it to UserMainActivity, then clicks the bottom bar and checks
 * which views are shown and which activities are started. Backend data (accounts, a banner image,
 * markets, coupons, a collection) is seeded through BackendServer and HomeAdmin before the screen
 * opens. The asserts wait with await, since the screen loads that data asynchronously. The second
 * test covers the case where no customer-service account exists.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.SplashActivity;
import com.norleto.kdietitian.ralnolia.user.UserActionActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.ralnolia.user.adapter.MyBannerAdapter;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HomeAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's main screen from the app's start: home banners, the me tab's counts, tab switching, bar entries. */
@RunWith(RobolectricTestRunner.class)
public class UserMainTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test begins from a reset process before any login.
        freshProcess();
        notFirstRun();
    }

    /**
     * Reads a TextView's current text. The cast throws ClassCastException if the id names another
     * kind of view.
     */
    private static String text(UserMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Starts SplashActivity, waits for it to start UserMainActivity, and starts that activity with
     * the very Intent the splash screen sent, so any extras set on that path are kept.
     */
    private static UserMainActivity openFromStart() {
        Intent intent = awaitStarted(start(SplashActivity.class, new Intent()), UserMainActivity.class);
        return start(UserMainActivity.class, intent);
    }

    @Test
    public void tabsShowTheUsersDataAndTheBarOpensItsScreens() {
        // The login comes first so that the coupons and the collection below can be given to its
        // username.
        String me = login("13800000011", "normal");
        String cs = BackendServer.createAccount("13800000012", "pw123456", "customerService");
        String image = BackendServer.putFile("banner1.png", "image/png", TestImages.png());
        HomeAdmin.addMarket("home", image, "no", "");
        HomeAdmin.addMarket("dealer", image, "no", "");
        HomeAdmin.giveCoupon(me, "ten-off");
        HomeAdmin.giveCoupon(me, "free-shipping");
        HomeAdmin.collect(me, "article-7");

        UserMainActivity main = openFromStart();
        // The score page and the one home banner (the dealer's is not shown).
        ViewPager banner = main.findViewById(R.id.user_home_banner);
        // Awaited rather than asserted, because the banner adapter is filled after a backend load.
        await(() -> ((MyBannerAdapter) banner.getAdapter()).getImgIdsCount() == 2);

        click(main, R.id.nav_me_layout);
        // Only the coupon count is awaited; the collect count and nickname are then asserted at
        // once, so they must be set no later than it.
        await(() -> "2".equals(text(main, R.id.tv_coupons)));
        assertEquals("1", text(main, R.id.tv_collect));
        assertEquals("user0011", text(main, R.id.fragment_nickname));
        assertFalse(main.findViewById(R.id.user_home_banner).isShown());

        click(main, R.id.customer_button);
        // The chat must be opened with the customer-service account's username as its "peer"
        // extra.
        assertEquals(cs, awaitStarted(main, C2CChatActivity.class).getStringExtra("peer"));

        // Tab switches start nothing; each one is checked by what becomes visible and what becomes
        // hidden.
        click(main, R.id.nav_friends_layout);
        assertTrue(main.findViewById(R.id.friends_tab).isShown());
        assertFalse(main.findViewById(R.id.tv_coupons).isShown());
        click(main, R.id.nav_shop_layout);
        assertFalse(main.findViewById(R.id.friends_tab).isShown());
        click(main, R.id.nav_home_layout);
        assertTrue(main.findViewById(R.id.user_home_banner).isShown());

        // Unlike the tabs above, the action button and the moments entry start activities.
        click(main, R.id.nav_action_button);
        awaitStarted(main, UserActionActivity.class);
        click(main, R.id.nav_moments_layout);
        awaitStarted(main, MomentsActivity.class);
    }

    @Test
    public void withoutCustomerServiceNoChatOpens() {
        login("13800000013", "normal");
        UserMainActivity main = openFromStart();
        click(main, R.id.nav_me_layout);
        click(main, R.id.customer_button);
        // Lets pending work finish before the started activities are inspected, so a late chat
        // start is not missed.
        settle();
        // Drains every activity the main screen started, so a chat started at any point fails the
        // test, not only the last start.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(C2CChatActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
