/*
 * Checks the three badges of the message centre and the announcement list. One pending friend
 * request and two announcements are prepared, and the badges must read 2, 1 and 0. Opening the
 * announcements must list the newer one first and leave the user with none unread. The static
 * badge helper reads the number shown beside a view.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.message.BroadcastActivity;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.norleto.kdietitian.stubserver.MessageAdmin;
import com.tencent.imsdk.IMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import q.rorbin.badgeview.QBadgeView;

/** The message centre's counts and the announcements, which reading marks read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** The number on the badge bound to the given view, 0 when none. */
    public static int badge(Activity activity, int id) {
        // The badge is looked for among the siblings of the view with this id, so this only works
        // where the QBadgeView was added to the same parent; the first one found there is read.
        ViewGroup holder = (ViewGroup) activity.findViewById(id).getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) holder.getChildAt(i)).getBadgeNumber();
            }
        }
        // No badge in the parent reads as 0, the same as a badge that shows 0.
        return 0;
    }

    @Test
    public void countsThenAnnouncementsAreReadAndMarkedRead() {
        freshProcess();
        TIMFriendship.reset();
        notFirstRun();
        String me = login("13966660001", "dealer");
        String asker = Social.person("13966660002", "normal", "Asker");
        // This is set before the request is made, so the request waits for confirmation and is
        // counted as 1 unsettled below.
        IMStandIn.setAllowType(me, com.tencent.imsdk.TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM);
        IMStandIn.addFriend(asker, me, "hello");
        // Two announcements are made, the second one newer, and the list must show the newer one
        // above the other.
        MessageAdmin.broadcast("Shop closed on Sunday");
        MessageAdmin.broadcast("New recipes are out");

        MessageActivity centre = start(MessageActivity.class, new Intent());
        // The announcement count is awaited, and once it shows 2 the other two badges are read at
        // once.
        await(() -> badge(centre, R.id.v_message_new_broadcast_count) == 2);
        assertEquals(1, badge(centre, R.id.v_message_unsettled_friend_request_count));
        assertEquals(0, badge(centre, R.id.v_message_new_comments_count));

        click(centre, R.id.layout_message_broadcast);
        BroadcastActivity broadcasts = start(BroadcastActivity.class, awaitStarted(centre, BroadcastActivity.class));
        RecyclerView list = broadcasts.findViewById(R.id.broadcast_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        settle();
        String screen = describe(broadcasts.getWindow().getDecorView());
        // indexOf compares where each text starts in the screen dump, so the newer announcement
        // must come earlier.
        assertTrue(screen, screen.indexOf("New recipes are out") < screen.indexOf("Shop closed on Sunday"));
        // Opening the list is what marks the announcements read, so this waits until the server
        // has none unread for me.
        await(() -> MessageAdmin.unread(me) == 0);
    }
}
