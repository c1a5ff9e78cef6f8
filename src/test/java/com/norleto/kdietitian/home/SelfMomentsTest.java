/*
 * Robolectric test of one's own moments space. Two moments posted today show as one day group with
 * two entries, and the newest opens in a single moment screen. A like and a comment made there
 * reach the server, and the comment shows in its list.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.moments.SelfMomentsActivity;
import com.norleto.kdietitian.ralnolia.moments.SingleMomentActivity;
import com.norleto.kdietitian.stubserver.MomentAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One's own space of moments, and a single moment opened from it: like and comment. */
@RunWith(RobolectricTestRunner.class)
public class SelfMomentsTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    /**
     * Measures and lays out a list at 480 by 8000 so its rows are bound and can be read as
     * children.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownSpaceOpensAMomentThatTakesALikeAndAComment() {
        String me = login("13800000061", "normal");
        MomentAdmin.post(me, "Older note");
        String newest = MomentAdmin.post(me, "Morning run");

        // The intent of SelfMomentsActivity.launch, as the profile screens open it.
        SelfMomentsActivity space = start(SelfMomentsActivity.class, new Intent(app(), SelfMomentsActivity.class)
                .putExtra("profile", ProfileCacheManager.getProfile()));
        assertEquals("user0061", text(space, R.id.tv_moments_nickname));
        assertEquals(app().getString(R.string.default_bio), text(space, R.id.tv_moments_bio));
        RecyclerView groups = space.findViewById(R.id.moment_list);
        // Both moments share today, so the outer list holds one group.
        await(() -> ((BaseQuickAdapter<?, ?>) groups.getAdapter()).getData().size() == 1);
        laidOut(groups);
        // The inner list exists only once the outer one is laid out; its first child is the newest
        // moment, Morning run.
        RecyclerView today = groups.getChildAt(0).findViewById(R.id.moments_group_list);
        assertEquals(2, today.getAdapter().getItemCount());
        laidOut(today).getChildAt(0).performClick();

        SingleMomentActivity single = start(SingleMomentActivity.class, awaitStarted(space, SingleMomentActivity.class));
        assertEquals("Morning run", text(single, R.id.tv_moment_content));
        // The comment box is shown at once in the single moment screen.
        assertEquals(View.VISIBLE, single.findViewById(R.id.moment_comment_layout).getVisibility());

        click(single, R.id.iv_moment_like);
        // The like is checked in the stored moment's JSON, where the likes must start with me's
        // entry.
        await(() -> MomentAdmin.json(newest).contains("\"likes\":[{\"username\":\"" + me));
        type(single, R.id.moment_comment_input, "Felt great");
        click(single, R.id.moment_comment_send);
        await(() -> MomentAdmin.json(newest).contains("Felt great"));
        RecyclerView comments = single.findViewById(R.id.list_moment_comments);
        await(() -> comments.getAdapter().getItemCount() == 1);
        // The comment list must be on screen once it holds the comment.
        assertTrue(comments.isShown());
    }
}
