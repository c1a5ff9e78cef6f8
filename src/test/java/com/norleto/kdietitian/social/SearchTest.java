/*
 * Tests search from a dealer's friends tab. Two dietitians, two foods and one article are prepared
 * so that the keyword "oat" matches exactly one of each. The search must hide the default layout,
 * show the three matches, store the keyword as history and open the matched dietitian's detail
 * screen.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;
import com.norleto.kdietitian.stubserver.SocialAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching dietitians, foods and articles from the friends tab, and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsDietitiansFoodsArticlesAndOpensADietitian() {
        freshProcess();
        TIMFriendship.reset();
        notFirstRun();
        login("13922220001", "dealer");
        String expert = Social.person("13922220002", "dietitian", "Oat Expert");
        // This dietitian's name lacks the keyword, so the dietitian list must hold only one row.
        Social.person("13922220003", "dietitian", "Someone Else");
        // Only Oatmeal holds the keyword, so the food list must hold one row; this test does not
        // check the numbers.
        SocialAdmin.addFood("Oatmeal", 3.8, 0.13, 0.07, 0.66);
        SocialAdmin.addFood("Rice", 1.3, 0.03, 0.0, 0.28);
        // The article's title holds the keyword, so it must appear among the results.
        ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");

        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_friends_layout);
        // The search screen is opened from the add-friends entrance, and its started intent then
        // starts it.
        click(main, R.id.add_friends_entrance);
        SearchActivity search = (SearchActivity) start(SearchActivity.class, awaitStarted(main, SearchActivity.class));

        EditText box = search.findViewById(R.id.search_text);
        // The keyword is lower case while the matching names start with "Oat", so matching must
        // ignore case.
        box.setText("oat");
        // Sends the search action, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView dietitians = search.findViewById(R.id.searched_dietitians_list);
        // The dietitian count is awaited before anything else on the screen is checked.
        await(() -> dietitians.getAdapter().getItemCount() == 1);
        settle();
        // The default layout must be GONE, not merely invisible, once results show.
        assertEquals(View.GONE, search.findViewById(R.id.default_search_layout).getVisibility());
        String screen = describe(search.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Oat Expert") && screen.contains("Oatmeal") && screen.contains("Oats for breakfast"));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.searched_foods_list)).getAdapter().getItemCount());
        // The keyword is kept as history.
        assertEquals("oat", search.getSharedPreferences("SearchHistory", 0).getString("SearchHistory", null));

        // The only dietitian row is tapped, and the detail screen must be started with that
        // dietitian's username.
        dietitians.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = awaitStarted(search, DietitianDetailActivity.class);
        assertEquals(expert, detail.getStringExtra("username"));
    }
}
