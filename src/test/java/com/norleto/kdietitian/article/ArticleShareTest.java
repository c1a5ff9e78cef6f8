/*
 * Opens a headline article as a logged-in reader and shares it through the share sheet. Each
 * missing-app target is tried from a new sheet, since a tap closes the sheet. The in-app moments
 * target is followed into NewMomentActivity: its post is checked in MomentAdmin and its result is
 * handed back to the article.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.tnecesoc.moments.NewMomentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing an article through the share sheet. QQ, Weibo and WeChat are not installed: the sheet
 * closes and the app, which ignores their answers, stays on the article. Sharing to the app's own
 * moments posts a moment quoting the article.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    /**
     * Takes the latest dialog to be the sheet, so no other dialog may open between the button
     * click and this read.
     */
    private static Dialog openShareSheet(ArticleActivity article) {
        click(article, R.id.toolbar_right_non_menu_button_1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void sharingToAppsThatAreMissingDoesNothingAndToMomentsPostsTheArticle() {
        freshProcess();
        String me = login("13700000401", "normal");
        String id = ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        ArticleActivity article = Articles.openHeadline();

        for (int target : new int[]{R.id.share_to_qq, R.id.share_to_weibo, R.id.share_to_wx_friends, R.id.share_to_wx_moments}) {
            Dialog sheet = openShareSheet(article);
            sheet.findViewById(target).performClick();
            settle();
            assertFalse(sheet.isShowing());
            assertFalse(article.isFinishing());
            // No toast has appeared since the fresh process, so a missing app leaves no message.
            assertNull(lastToast());
        }

        Dialog sheet = openShareSheet(article);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_to_kd_moments_layout).getVisibility());
        sheet.findViewById(R.id.share_to_kd_moments).performClick();
        Intent compose = awaitStarted(article, NewMomentActivity.class);
        NewMomentActivity post = start(NewMomentActivity.class, compose);
        String screen = describe(post.getWindow().getDecorView());
        // The compose screen arrives already quoting the article's title.
        assertTrue(screen, screen.contains("Oats for breakfast"));
        type(post, R.id.txt_new_moment_content, "Worth a read");
        click(post, R.id.btn_new_moment_send);
        await(post::isFinishing);
        String moment = MomentAdmin.latest(me);
        // The stored moment must hold both the typed text and the article's id.
        assertTrue(moment, moment.contains("Worth a read") && moment.contains(id));

        // The article gets RESULT_OK with no data, and that alone brings up the shared-to-moments
        // toast.
        shadowOf(article).receiveResult(compose, Activity.RESULT_OK, null);
        assertEquals(article.getString(R.string.toast_shared_to_moments), lastToast());
    }
}
