/*
 * Checks a dietitian's detail page and the full comment list. The stub server is seeded with a
 * verified dietitian, a description and comments, then the page is read as text through describe.
 * The first test also toggles the follow button twice and polls the server after each click; the
 * second scrolls the full list to its end and expects every comment to be loaded.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.AllDietitianCommentActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dietitian's card, comments, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class DietitianDetailTest {

    @Test
    public void cardCommentsAndFollow() {
        freshProcess();
        String me = login("13900001021", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002021");
        ConsultAdmin.describe(dietitian, "Sports nutrition", "Ten years in clinics", "Answers fast");
        for (int i = 1; i <= 3; i++) {
            // Three comments, each scored 8, in order 1 to 3.
            ConsultAdmin.addComment(dietitian, me, "comment " + i, 8);
        }
        Activity detail = start(DietitianDetailActivity.class,
                new Intent(app(), DietitianDetailActivity.class).putExtra("username", dietitian));
        String screen = describe(detail.getWindow().getDecorView());
        // The nickname is shown in quotes.
        assertTrue(screen, screen.contains("\"user2021\"") && screen.contains("Sports nutrition")
                && screen.contains("Ten years in clinics") && screen.contains("Answers fast"));
        // The detail page shows only the two newest comments, so comment 1 is missing and the
        // more-comments link is shown.
        assertTrue(screen.contains("comment 3") && screen.contains("comment 2") && !screen.contains("comment 1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_more_comment).getVisibility());

        click(detail, R.id.iv_collect);
        // Follow is polled on the server; the same button then unfollows.
        await(() -> ConsultAdmin.follows(me, dietitian));
        click(detail, R.id.iv_collect);
        await(() -> !ConsultAdmin.follows(me, dietitian));

        click(detail, R.id.ll_more_comment);
        Activity all = start(AllDietitianCommentActivity.class, awaitStarted(detail, AllDietitianCommentActivity.class));
        // The full list reaches the oldest comment missing from the detail page.
        await(() -> describe(all.getWindow().getDecorView()).contains("comment 1"));
    }

    /** All comments of a dietitian with twelve show after scrolling to the end. */
    @Test
    public void allTwelveCommentsShowAfterScrolling() {
        freshProcess();
        String me = login("13900001022", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002022");
        for (int i = 1; i <= 12; i++) {
            ConsultAdmin.addComment(dietitian, me, "comment " + i, 8);
        }
        Activity detail = start(DietitianDetailActivity.class,
                new Intent(app(), DietitianDetailActivity.class).putExtra("username", dietitian));
        click(detail, R.id.ll_more_comment);
        Activity all = start(AllDietitianCommentActivity.class, awaitStarted(detail, AllDietitianCommentActivity.class));
        RecyclerView list = all.findViewById(R.id.rv_comment);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page is awaited before scrolling, so the scroll has something to reach.
        await(() -> adapter.getData().size() >= 10);
        // Scrolling to the last item is what loads the remaining comments, 12 in all.
        list.scrollToPosition(adapter.getItemCount() - 1);
        settle();
        assertEquals(12, adapter.getData().size());
    }
}
