/*
 * Helper steps that the article tests combine. person seeds an account, and enteredThroughLauncher
 * marks the process as already started. row waits until a list item is bound, and openHeadline
 * chains these steps: it taps the first headline, starts the article screen it asked for, and
 * completes the page load by hand. openHeadline must run after an article is published, because it
 * clicks data index 0.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.NutritionHeadlineActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.SocialAdmin;

/** Small steps the article tests share. */
final class Articles {

    private Articles() {
    }

    /** Another signed-up account with a complete profile and the given nickname. */
    static String person(String tel, String role, String nickname) {
        // Every seeded account shares one password; only the phone number, role and nickname
        // differ.
        String username = BackendServer.createAccount(tel, "pw123456", role);
        BackendServer.completeProfile(username);
        SocialAdmin.setNickname(username, nickname);
        return username;
    }

    /** As after entering through the launcher: screens that restart a cold process open normally. */
    static void enteredThroughLauncher() {
        // Sets the aspect's static started flag through its accessor. The flag lives on a class,
        // so it stays set for the rest of this process.
        com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect
                .ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
    }

    /** The row view of the adapter's item at the data index (after its headers), scrolled into view. */
    static View row(RecyclerView list, int index) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Adapter positions count header views first. With one header, data index 0 is adapter
        // position 1.
        list.scrollToPosition(adapter.getHeaderLayoutCount() + index); // as the user scrolls to it
        // A view holder exists only after a layout pass, so this polls until the row is bound. The
        // lookup is repeated on return because the lambda cannot hand its holder out.
        await(() -> {
            pass(java.time.Duration.ofMillis(20)); // lets the list's next frame (layout after a change) run
            return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + index) != null;
        });
        return list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + index).itemView;
    }

    /** Opens the only nutrition headline from its list, as a reader taps it, once its page has loaded. */
    static ArticleActivity openHeadline() {
        enteredThroughLauncher();
        // Opens the list directly with an explicit intent; the launcher flag set just above lets
        // it open without a restart.
        NutritionHeadlineActivity list = start(NutritionHeadlineActivity.class, new Intent(app(), NutritionHeadlineActivity.class));
        row(list.findViewById(R.id.nutrition_headline_list), 0).performClick();
        // The click only records the intent it started. start then builds the article screen from
        // that captured intent.
        ArticleActivity article = start(ArticleActivity.class, awaitStarted(list, ArticleActivity.class));
        // the web view finishes loading the article's page
        WebView page = article.findViewById(R.id.article_web_view);
        // The shadow records the load call, but the page never finishes on its own. The test waits
        // for a url to be loaded, then fires onPageFinished itself with that url.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Lets work posted by onPageFinished run before callers read the screen.
        settle();
        return article;
    }
}
