/*
 * Checks the comment and like rules on one article screen, in a fixed order, with Ray's comments
 * and likes seeded through ArticleAdmin. The steps share the article's state, so each later check
 * depends on what earlier ones left. For example, the delete step works on the comment posted just
 * before it.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The article comment rules: blank comments refused, liked comments as hot comments, a like taken back, only one's own comment deletable. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

    @Test
    public void commentRulesOnTheArticle() {
        freshProcess();
        String me = login("13700000501", "normal");
        String ray = Articles.person("13700000502", "normal", "Reader Ray");
        String id = ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        String liked = ArticleAdmin.comment(id, ray, "Liked remark");
        ArticleAdmin.comment(id, ray, "Plain remark");
        // Only the first comment is liked, which is what makes it a hot comment; Ray also likes
        // the article, giving it 1 like before this reader acts.
        ArticleAdmin.likeComment(id, liked, ray);
        ArticleAdmin.like(id, ray);
        ArticleActivity article = Articles.openHeadline();

        // Hot comments: only the liked one, under its own title.
        String hot = describe(article.findViewById(R.id.article_top_comments));
        assertTrue(hot, hot.contains(article.getString(R.string.post_comment_top)) && hot.contains("Liked remark") && !hot.contains("Plain remark"));

        // A like taken back: Ray's stays.
        click(article, R.id.article_likes_layout);
        // The first tap adds this reader's like (2) and the second takes it back, leaving Ray's
        // like: 1 in the backend and on screen.
        click(article, R.id.article_likes_layout);
        assertEquals(1, ArticleAdmin.likes(id));
        assertEquals("1", ((TextView) article.findViewById(R.id.article_likes)).getText().toString());

        // Only spaces: refused with a message, nothing sent, the text kept.
        type(article, R.id.article_comment_input, "   ");
        click(article, R.id.article_comment_send);
        assertEquals(article.getString(R.string.can_not_input_empty_string), lastToast());
        assertEquals(Arrays.asList("Liked remark", "Plain remark"), ArticleAdmin.comments(id));
        assertEquals("   ", ((TextView) article.findViewById(R.id.article_comment_input)).getText().toString());

        // Someone else's comment can only be copied.
        Articles.row(article.findViewById(R.id.article_comments), 0).findViewById(R.id.comment_content).performLongClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        // The copy-only dialog is dismissed so that the next long press's dialog is the latest one
        // read.
        ShadowDialog.getLatestDialog().dismiss();

        // One's own can be deleted.
        type(article, R.id.article_comment_input, "Mine");
        click(article, R.id.article_comment_send);
        // The comment just sent shows as row 0, and item 1 of its two actions deletes it.
        Articles.row(article.findViewById(R.id.article_comments), 0).findViewById(R.id.comment_content).performLongClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, actions.getListView().getAdapter().getCount());
        actions.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(Arrays.asList("Liked remark", "Plain remark"), ArticleAdmin.comments(id));
        // Counts the pieces of the list's description, split on quote marks, that equal "Mine"
        // exactly; there must be none.
        assertTrue(Collections.frequency(Arrays.asList(describe(article.findViewById(R.id.article_comments)).split("\"")), "Mine") == 0);
    }
}
