/*
 * Builds an article with one comment from Ray and four replies from Pam. It then drives the
 * article screen and the comment thread screen as a third, logged-in reader, checking each step
 * against both the screen and ArticleAdmin's stored state. The thread screen is started by hand
 * from the intent the article asked to start. Its result is handed back to the article so the
 * comment is fetched again.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.ArticleCommentActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A comment's whole thread, opened from the article: replying to someone in it, liking the comment, deleting one's own reply. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest {

    @Test
    public void aReaderRepliesInTheThreadLikesTheCommentAndDeletesTheReply() {
        freshProcess();
        // me, ray and pam are the backend names that appear in ArticleAdmin's records and in the
        // stored reply text.
        String me = login("13700000201", "normal");
        String ray = Articles.person("13700000202", "normal", "Reader Ray");
        String pam = Articles.person("13700000203", "normal", "Pal Pam");
        String id = ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        String comment = ArticleAdmin.comment(id, ray, "Tried it, works");
        for (int i = 1; i <= 4; i++) {
            ArticleAdmin.reply(id, comment, pam, "Same here " + i);
        }

        // The article shows the newest three replies and a way to the whole thread.
        ArticleActivity article = Articles.openHeadline();
        View row = Articles.row(article.findViewById(R.id.article_comments), 0);
        RecyclerView firstReplies = row.findViewById(R.id.comment_reply_list);
        // Four replies exist, but the article row's nested list holds three.
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) firstReplies.getAdapter()).getData().size());
        row.findViewById(R.id.view_all_comments).performClick();
        Intent opened = awaitStarted(article, ArticleCommentActivity.class);
        ArticleCommentActivity thread = start(ArticleCommentActivity.class, opened);
        RecyclerView replies = thread.findViewById(R.id.comment_reply_list);
        // The thread loads its replies after it starts, so the test waits until the list has
        // items.
        await(() -> replies.getAdapter().getItemCount() > 0);
        assertEquals(4, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().size());
        String screen = describe(thread.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Tried it, works") && screen.contains("Same here 4"));

        // Tapping Pam's reply addresses the next reply to her.
        Articles.row(replies, 0).findViewById(R.id.comment_content).performClick();
        // Row 0 of the thread is one of Pam's replies, so the input hint names her.
        assertEquals(thread.getString(R.string.comment_at_someone, "Pal Pam"), ((TextView) thread.findViewById(R.id.article_reply_input)).getHint().toString());
        type(thread, R.id.article_reply_input, "Thanks");
        click(thread, R.id.article_reply_send);
        // The new reply is the fifth one stored, at index 4, and its stored text records sender
        // and addressee.
        assertEquals(me + " to " + pam + ": Thanks", ArticleAdmin.replies(id, comment).get(4));

        click(thread, R.id.comment_like_layout);
        assertEquals(1, ArticleAdmin.commentLikes(id, comment));
        assertEquals("1", ((TextView) thread.findViewById(R.id.comment_likes)).getText().toString());

        // A long press on one's own reply offers Copy and Delete.
        Articles.row(replies, 0).findViewById(R.id.comment_content).performLongClick();
        // Row 0 is now the reply just sent: its menu offers two actions, where another reader's
        // row offers one.
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, actions.getListView().getAdapter().getCount());
        // Item 1, the second action, deletes; afterwards four replies remain and no line of the
        // screen mentions Thanks.
        actions.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(4, ArticleAdmin.replies(id, comment).size());
        assertTrue(Arrays.asList(describe(thread.getWindow().getDecorView()).split("\n")).stream().noneMatch(l -> l.contains("Thanks")));

        // Back on the article, the comment is fetched again: its like shows.
        thread.onBackPressed();
        // The article gets the thread's result for the intent it started, which makes it fetch the
        // comment again.
        shadowOf(article).receiveResult(opened, Activity.RESULT_OK, shadowOf(thread).getResultIntent());
        settle();
        assertEquals("1", ((TextView) Articles.row(article.findViewById(R.id.article_comments), 0).findViewById(R.id.comment_likes)).getText().toString());
    }
}
