/*
 * Checks the two comment-message screens against seeded activity: a friend's like and comment on
 * my moment, and a reply and likes on my article comment. Each test seeds the backend through the
 * admin helpers and Others.post, then opens the entry screen and follows it to the message list.
 * It waits until the adapter holds the expected items, then reads the rendered view tree with
 * describe and compares text positions to check their order. Finally it waits until the backend
 * counts nothing unread, showing that opening the list marks the messages read.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.message.CommentMessageActivity;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.norleto.kdietitian.ralnolia.moments.MomentMessageActivity;
import com.norleto.kdietitian.social.MessageCentreTest;
import com.norleto.kdietitian.stubserver.ArticleAdmin;
import com.norleto.kdietitian.stubserver.MessageAdmin;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A friend likes and comments on my moment, or replies to and likes my article comment; the messages, which reading marks read. */
@RunWith(RobolectricTestRunner.class)
public class CommentNotificationsTest {

    @Test
    public void likesAndCommentsOnMyMomentAreListedAndMarkedRead() {
        freshProcess();
        String me = login("13977770011", "normal");
        String friend = Others.person("13977770012", "Fiona");
        MomentAdmin.befriend(me, friend);
        String mine = MomentAdmin.post(me, "My salad");
        MomentAdmin.like(friend, mine);
        // The comment is sent over HTTP with the friend's token, as the friend's app would send
        // it.
        Others.post("13977770012", "moments/" + mine, "{\"text\":\"Looks tasty\"}");
        // My own like on my moment is seeded too; since only two rows are expected below, my own
        // action is not listed.
        MomentAdmin.like(me, mine);

        // The header is shown only after the feed has loaded, so it is awaited before the click.
        MomentsActivity feed = start(MomentsActivity.class, new Intent(app(), MomentsActivity.class));
        View newMessages = feed.findViewById(R.id.moments_header_new_msg);
        await(() -> newMessages.getVisibility() == View.VISIBLE);
        newMessages.performClick();
        // awaitStarted returns the Intent the feed sent; starting the activity with it opens the
        // screen as the system would.
        MomentMessageActivity messages = start(MomentMessageActivity.class, awaitStarted(feed, MomentMessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.comment_message_list);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Lets the rows bind before the view tree is read.
        settle();
        String screen = describe(messages.getWindow().getDecorView());
        // The comment was made after the like, and it is expected above the like in the described
        // screen.
        assertTrue(screen, screen.indexOf("Comment: Looks tasty") < screen.indexOf("Liked your moment"));
        assertTrue(screen, screen.contains("Fiona") && screen.contains("On your moment: My salad"));
        await(() -> MessageAdmin.unread(me) == 0);
    }

    @Test
    public void replyAndLikeOnMyArticleCommentAreCountedAndListed() {
        freshProcess();
        String me = login("13977770013", "normal");
        Others.person("13977770014", "Gina");
        String article = ArticleAdmin.publish("Eat more greens", "Why greens help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        // The path of my comment is built once and reused for the reply and both likes below.
        String comment = "article/" + article + "/comment/" + ArticleAdmin.comment(article, me, "Spinach every day");
        Others.post("13977770014", comment + "/reply?content=Me%20too", "{}");
        Others.post("13977770014", comment + "/like", "{}");
        // My own like on my comment is seeded as well, but the badge and the list below count only
        // two: Gina's reply and her like.
        Others.post("13977770013", comment + "/like", "{}");

        MessageActivity centre = start(MessageActivity.class, new Intent());
        await(() -> MessageCentreTest.badge(centre, R.id.v_message_new_comments_count) == 2);
        click(centre, R.id.layout_message_comments);
        CommentMessageActivity messages = start(CommentMessageActivity.class, awaitStarted(centre, CommentMessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.comment_message_list);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        settle();
        String screen = describe(messages.getWindow().getDecorView());
        // Here the like, sent after the reply, is expected above it, and each row names the
        // article and my comment.
        assertTrue(screen, screen.contains("Liked your comment") && screen.indexOf("Liked your comment") < screen.indexOf("Comment: Me too")
                && screen.contains("Gina")
                && screen.contains("From article: Eat more greens") && screen.contains("On your comment: Spinach every day"));
        await(() -> MessageAdmin.unread(me) == 0);
    }
}
