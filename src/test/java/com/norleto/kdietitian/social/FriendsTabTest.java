/*
 * Checks a dealer's friends tab against a fixed social setup: two friends, one of whom has sent a
 * text, and a payment relation with the dietitian. The first page must show one chat row and one
 * group row with their titles. The second page must split the friends by role into two lists.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.stubserver.SocialAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends tab lists recent chats, related people and friends by role. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    @Test
    public void friendsTabShowsChatsGroupsAndFriendsByRole() {
        freshProcess();
        TIMFriendship.reset();
        notFirstRun();
        String me = login("13911110001", "dealer");
        String doctor = Social.person("13911110002", "dietitian", "Dr Ann");
        String pal = Social.person("13911110003", "normal", "Pal Bob");
        Social.befriend(me, doctor);
        Social.befriend(me, pal);
        Social.textFrom(pal, "hello there");
        // The doctor is related to me as "payment", and the screen below is expected to show this
        // under the waiting-payment title in a list of its own.
        SocialAdmin.relate(me, doctor, "payment");

        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_friends_layout);
        // Waits for Pal Bob's name to appear, then takes one snapshot of the screen text for the
        // checks that follow.
        await(() -> describe(main.getWindow().getDecorView()).contains("Pal Bob"));
        String screen = describe(main.getWindow().getDecorView());

        // Recent chats: only the friend who wrote, marked unread; the unpaid relation as its own group.
        RecyclerView chats = main.findViewById(R.id.list_friends);
        // Pal Bob's text is delivered before the tab is opened, so his chat already exists when
        // the count is read.
        assertEquals(1 + 1, chats.getAdapter().getItemCount());
        assertTrue(screen, screen.contains(main.getString(R.string.title_part_of_friends)));
        RecyclerView waiting = main.findViewById(R.id.list_friends_1);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        assertTrue(screen, screen.contains(main.getString(R.string.title_waiting_payment)));
        // The second page: friends split into dietitians and users.
        RecyclerView dietitians = main.findViewById(R.id.dietitian_list);
        RecyclerView users = main.findViewById(R.id.normal_list);
        // Both lists are awaited rather than asserted at once, so the test waits until each has
        // filled.
        await(() -> dietitians.getAdapter().getItemCount() == 2 && users.getAdapter().getItemCount() == 2);
    }
}
