/*
 * Robolectric tests of the moments feed for a user with one friend, run against the stub backend.
 * The first checks that only one's own and friends' moments show, newest first, and that likes,
 * comments and deleting one's own moment reach the server. The second checks paging: the first
 * load holds ten, and reaching the last row loads the rest. It also checks removing one's own
 * comment. row lays the list out tall so the wanted row is bound, and confirm accepts the dialog
 * each deletion raises.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The moments feed, as the bottom bar and the action panels open it. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    private String me;
    private String friend;

    @Before
    public void setUp() {
        freshProcess();
        me = login("13800000021", "normal");
        // The friend is made on the backend alone, so me stays the account that logged in.
        friend = BackendServer.createAccount("13800000022", "pw123456", "normal");
        MomentAdmin.befriend(me, friend);
    }

    private static MomentsActivity openFeed() {
        return start(MomentsActivity.class, new Intent(app(), MomentsActivity.class));
    }

    private static MomentsAdapter adapter(MomentsActivity feed) {
        return (MomentsAdapter) ((RecyclerView) feed.findViewById(R.id.moments_list)).getAdapter();
    }

    /** The row of the index-th moment (the header is row 0), laid out on a tall screen. */
    private static View row(MomentsActivity feed, int index) {
        RecyclerView list = feed.findViewById(R.id.moments_list);
        // An 8000-pixel-tall list gives every loaded row room, so findViewHolderForAdapterPosition
        // finds even the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void feedShowsFriendsMomentsAndTakesLikesCommentsAndDeletion() {
        String friendsMoment = MomentAdmin.post(friend, "Friend's lunch");
        // The stranger is not a friend, so the feed below must hold only two moments.
        MomentAdmin.post(BackendServer.createAccount("13800000023", "pw123456", "normal"), "A stranger's run");
        String mine = MomentAdmin.post(me, "My salad");
        MomentAdmin.like(friend, mine);
        // The friend's like on my moment is the one unread item, and opening the feed must bring
        // it to 0.
        assertEquals(1, MomentAdmin.unread(me));

        MomentsActivity feed = openFeed();
        await(() -> adapter(feed).getData().size() == 2);
        // Newest first: my salad was posted last, so it is item 0 and the friend's lunch is item
        // 1.
        assertEquals("My salad", adapter(feed).getItem(0).getText());
        assertEquals("Friend's lunch", adapter(feed).getItem(1).getText());
        await(() -> MomentAdmin.unread(me) == 0);

        row(feed, 1).findViewById(R.id.iv_moment_like).performClick();
        await(() -> adapter(feed).getItem(1).getLikes().size() == 1);
        assertTrue(MomentAdmin.json(friendsMoment).contains("\"username\":\"" + me + "\""));
        // A second tap on the same like icon takes the like back.
        row(feed, 1).findViewById(R.id.iv_moment_like).performClick();
        await(() -> adapter(feed).getItem(1).getLikes().isEmpty());

        row(feed, 1).findViewById(R.id.iv_moment_comment).performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.moments_comment_layout).getVisibility());
        type(feed, R.id.moments_comment_input, "Looks tasty");
        click(feed, R.id.moments_comment_send);
        await(() -> adapter(feed).getItem(1).getComments().size() == 1);
        assertTrue(MomentAdmin.json(friendsMoment).contains("Looks tasty"));
        // The like and the comment are news for the friend.
        assertEquals(2, MomentAdmin.unread(friend));

        // Row 0 is my own moment; its delete control raises a dialog that must be confirmed before
        // the moment goes.
        row(feed, 0).findViewById(R.id.tv_moment_delete).performClick();
        confirm();
        await(() -> adapter(feed).getData().size() == 1);
        assertNull(MomentAdmin.json(mine));
        assertEquals(getString(R.string.moment_deleted), lastToast());
    }

    @Test
    public void olderMomentsLoadAtTheEndAndOwnCommentsCanBeDeleted() {
        for (int i = 1; i <= 12; i++) {
            MomentAdmin.post(friend, "Moment " + i);
        }
        MomentsActivity feed = openFeed();
        // The first page holds ten moments, newest first, so Moment 12 leads and Moment 3 is the
        // tenth.
        await(() -> adapter(feed).getData().size() == 10);
        assertEquals("Moment 12", adapter(feed).getItem(0).getText());
        // Binding row 9, the last one loaded, brings the next page, and the two older moments
        // follow.
        row(feed, 9);
        await(() -> adapter(feed).getData().size() == 12);
        assertEquals("Moment 1", adapter(feed).getItem(11).getText());

        // A blank comment is refused before it is sent.
        row(feed, 0).findViewById(R.id.iv_moment_comment).performClick();
        type(feed, R.id.moments_comment_input, "   ");
        click(feed, R.id.moments_comment_send);
        assertEquals(getString(R.string.comment_empty), lastToast());

        row(feed, 0).findViewById(R.id.iv_moment_comment).performClick();
        type(feed, R.id.moments_comment_input, "Nice one");
        click(feed, R.id.moments_comment_send);
        await(() -> adapter(feed).getItem(0).getComments().size() == 1);
        // The new comment is the first child of the moment's own comment list.
        View comment = ((RecyclerView) row(feed, 0).findViewById(R.id.list_moment_comments)).getChildAt(0);
        // A long press on my own comment offers deletion, which confirm accepts.
        comment.findViewById(R.id.tv_moment_comment_content).performLongClick();
        confirm();
        await(() -> adapter(feed).getItem(0).getComments().isEmpty());
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
