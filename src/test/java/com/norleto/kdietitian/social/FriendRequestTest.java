/*
 * Drives the friend-request screen from start to finish. Two other accounts ask the logged-in user
 * for friendship, the screen is opened from the message centre, and one row is accepted while the
 * other is refused. After each tap the test checks the toast, both sides' friend lists and the
 * pending requests, and at the end the list must be empty. Ann asks before Bob, and the row
 * positions tapped below depend on that order.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.message.FriendRequestActivity;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.tencent.imsdk.IMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests reached from the message centre, accepted and refused. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    @Test
    public void acceptOneRequestAndRefuseAnother() {
        freshProcess();
        TIMFriendship.reset();
        notFirstRun();
        String me = login("13944440001", "normal");
        String ann = Social.person("13944440002", "normal", "Asking Ann");
        String bob = Social.person("13944440003", "dietitian", "Asking Bob");
        // Each request must return 0 from addFriend before the screen is opened, so both are
        // waiting when it loads.
        assertEquals(0, IMStandIn.addFriend(ann, me, "I am Ann"));
        assertEquals(0, IMStandIn.addFriend(bob, me, "I am Bob"));

        MessageActivity centre = start(MessageActivity.class, new Intent());
        click(centre, R.id.layout_message_friend_request);
        // The centre's click is expected to start FriendRequestActivity, and that started intent
        // is then used to start the screen under test.
        FriendRequestActivity requests = start(FriendRequestActivity.class, awaitStarted(centre, FriendRequestActivity.class));
        RecyclerView list = requests.findViewById(R.id.friend_request_list);
        // The row count is awaited first, and the screen text and row holders are read only once
        // it has reached 2.
        await(() -> list.getAdapter().getItemCount() == 2);
        settle();
        String screen = describe(requests.getWindow().getDecorView());
        // The screen text is the assertion message, so a failure prints what was shown.
        assertTrue(screen, screen.contains("Asking Ann") && screen.contains("I am Bob"));

        // Newest first: Bob, then Ann.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.accept_friend_request).performClick();
        settle();
        assertEquals(requests.getString(R.string.toast_friend_request_accepted), lastToast());
        // Accepting must make the friendship two-way, with each side's list holding the other.
        assertTrue(IMStandIn.friendsOf(me).contains(ann) && IMStandIn.friendsOf(ann).contains(me));

        // Bob's row is at position 0 whether or not Ann's accepted row has left the list yet.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reject_friend_request).performClick();
        settle();
        assertEquals(requests.getString(R.string.toast_friend_request_rejected), lastToast());
        assertFalse(IMStandIn.friendsOf(me).contains(bob));
        // Refusing also clears Bob's pending request, and with both requests settled the adapter
        // must hold no rows.
        assertTrue(IMStandIn.requestsTo(me).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
