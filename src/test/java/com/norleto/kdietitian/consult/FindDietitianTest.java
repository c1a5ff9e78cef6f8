/*
 * Exercises the user's dietitian lists against two dietitians that the stub server creates,
 * user2001 and user2002. Only the first gets a single-consult price of 35 in setUp. Each test
 * starts a fresh process logged in as an ordinary user and opens a list screen. It then checks the
 * rendered window text through screen(), so assertions match visible labels rather than adapter
 * data.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.AllRecommendDietitianActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.user.SelectDietitianActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing, filtering, searching and the recommended dietitians. */
@RunWith(RobolectricTestRunner.class)
public class FindDietitianTest {

    /**
     * The usernames of the two dietitians. On screen they appear as "user" plus the last four
     * digits of the phone number, so 13900002001 shows as user2001.
     */
    private String alice;
    private String bob;

    @Before
    public void setUp() {
        freshProcess();
        login("13900001001", "normal");
        alice = ConsultFixtures.dietitian("13900002001");
        bob = ConsultFixtures.dietitian("13900002002");
        ConsultAdmin.setConsultSet(alice, "ONCE", 35, true, "");
    }

    /**
     * Returns the activity window's view tree as describe renders it; tests only search this
     * string for substrings.
     */
    private static String screen(Activity a) {
        return describe(a.getWindow().getDecorView());
    }

    @Test
    public void browseThenSearchThenOpenADietitian() {
        Activity browse = start(SelectDietitianActivity.class, new Intent());
        await(() -> screen(browse).contains("user2001") && screen(browse).contains("user2002"));
        // Alice's price of 35 from setUp is shown after the currency sign.
        assertTrue(screen(browse).contains("\uffe535"));

        click(browse, R.id.tv_search);
        // The search box does not filter in place. It starts another SelectDietitianActivity
        // flagged as a search, and the test starts that screen itself from the recorded intent.
        Intent searchIntent = awaitStarted(browse, SelectDietitianActivity.class);
        assertTrue(searchIntent.getBooleanExtra("search", false));
        Activity search = start(SelectDietitianActivity.class, searchIntent);
        type(search, R.id.tv_search, "2001");
        await(() -> screen(search).contains("user2001"));
        // Typing "2001" keeps alice and drops bob.
        assertFalse(screen(search).contains("user2002"));

        android.support.v7.widget.RecyclerView list = search.findViewById(R.id.rv_dietitian);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = awaitStarted(search, DietitianDetailActivity.class);
        assertEquals(alice, detail.getStringExtra("username"));
    }

    @Test
    public void thePriceFilterNarrowsTheList() {
        ConsultAdmin.setConsultSet(bob, "ONCE", 10, true, "");
        Activity browse = start(SelectDietitianActivity.class, new Intent());
        await(() -> screen(browse).contains("user2002"));
        click(browse, R.id.rl_filter2);
        android.support.v7.widget.RecyclerView choices = shadowOf((Application) app()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        // Choice 2 is the "20-39" band asserted below. Alice at 35 stays in the list, and bob, set
        // to 10 just above, drops out.
        await(() -> choices.findViewHolderForAdapterPosition(2) != null);
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> !screen(browse).contains("user2002"));
        assertTrue(screen(browse).contains("user2001") && screen(browse).contains("\"20-39\""));
    }

    @Test
    public void recommendedListsDietitiansWhoTakeConsultations() {
        for (String type : new String[]{"ONCE", "ONE_WEEK", "FOUR_WEEKS", "CUSTOM"}) {
            // With all four consult types turned off, bob takes no consultations, so the
            // recommended list must leave him out while still showing alice.
            ConsultAdmin.setConsultSet(bob, type, 10, false, "");
        }
        Activity all = start(AllRecommendDietitianActivity.class, new Intent());
        await(() -> screen(all).contains("user2001"));
        assertFalse(screen(all).contains("user2002"));
    }
}
