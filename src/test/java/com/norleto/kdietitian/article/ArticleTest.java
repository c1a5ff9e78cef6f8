/*
 * Drives the article screen from end to end against the server. It seeds a headline written by a
 * dietitian, with one comment from a reader, and opens it from the headline list. It then checks
 * that liking, collecting and commenting each change both the server state and what the screen
 * shows.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading an article from a list: its dietitians and comments show; liking, collecting and commenting reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void aReaderLikesCollectsAndCommentsOnAnArticle() {
        // Starts from a clean process, so the one headline published below is the only row that
        // openHeadline can tap.
        freshProcess();
        String me = login("13700000101", "normal");
        String doctor = Articles.person("13700000102", "dietitian", "Dr Oat");
        String reader = Articles.person("13700000103", "normal", "Reader Ray");
        // The returned id is the key for every later server check of likes, collection and
        // comments.
        String id = ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE", doctor);
        ArticleAdmin.comment(id, reader, "Tried it, works");

        ArticleActivity article = Articles.openHeadline();
        String screen = describe(article.getWindow().getDecorView());
        // Each assertion passes the whole screen description as its message, so a failure shows
        // what was actually rendered.
        assertTrue(screen, screen.contains("Oats for breakfast"));
        assertTrue(screen, screen.contains("Dr Oat"));
        assertTrue(screen, screen.contains("Tried it, works"));
        assertTrue(screen, screen.contains("Reader Ray"));

        // A single like from one account must read 1 both on the server and in the on-screen
        // counter, which proves the screen updated after the action.
        click(article, R.id.article_likes_layout);
        assertEquals(1, ArticleAdmin.likes(id));
        assertEquals("1", ((TextView) article.findViewById(R.id.article_likes)).getText().toString());
        click(article, R.id.article_collect_layout);
        // Collection is recorded per account, so the check names the logged-in user.
        assertTrue(ArticleAdmin.collected(id, me));
        assertEquals(article.getString(R.string.collected), ((TextView) article.findViewById(R.id.article_collect_text)).getText().toString());

        type(article, R.id.article_comment_input, "Adding berries");
        click(article, R.id.article_comment_send);
        // The server lists comments oldest first, while row 0 of the on-screen list shows the
        // newest. The same new comment is therefore checked at both ends.
        assertEquals(Arrays.asList("Tried it, works", "Adding berries"), ArticleAdmin.comments(id));
        RecyclerView comments = article.findViewById(R.id.article_comments);
        assertEquals("Adding berries", ((TextView) Articles.row(comments, 0).findViewById(R.id.comment_content)).getText().toString());
        // A successful send leaves the input box empty.
        assertEquals("", ((TextView) article.findViewById(R.id.article_comment_input)).getText().toString());
    }
}
