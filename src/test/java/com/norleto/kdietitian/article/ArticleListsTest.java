/*
 * Seeds articles through ArticleAdmin and reads what the article list screens show, tab by tab.
 * titles switches the pager to a tab, lets it load, and collects the titles from that tab's
 * fragment list. The first test, logged in as a dealer, reaches the recommendation lists through
 * the main screen's friends tab. The second opens the more-articles screen directly.
 */
package com.norleto.kdietitian.article;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.DietitianRecommendationActivity;
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleFragmentPagerAdapter;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.user.MoreArticleActivity;
import com.norleto.kdietitian.stubserver.ArticleAdmin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article lists: dietitians' recommendations by tab from the friends tab; more articles with the pinned banner and categories. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

    /** The titles the list of the pager's tab shows, once it has loaded. */
    private static List<String> titles(ViewPager pager, int tab) {
        // settle after switching lets the tab's fragment create its view and load its list before
        // it is read.
        pager.setCurrentItem(tab);
        settle();
        // The fragment is taken from the pager adapter by position; its view exists only once the
        // pager has created that page.
        View page = ((ArticleFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.article_list);
        List<String> titles = new ArrayList<>();
        for (Object a : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((Article) a).getTitle());
        }
        return titles;
    }

    @Test
    public void theFriendsTabOpensRecommendationsHotFirstOrNewestFirst() {
        freshProcess();
        notFirstRun();
        String me = login("13700000301", "dealer");
        String doctor = Articles.person("13700000302", "dietitian", "Dr Oat");
        // Two recommendations by Dr Oat, the older one liked once, plus a headline that neither
        // tab should list.
        String older = ArticleAdmin.publish("Eat slowly", "Chew well", "DIETITIAN_RECOMMENDATION", "ARTICLE_CATEGORY_ALL", doctor);
        ArticleAdmin.publish("Drink water", "Two litres", "DIETITIAN_RECOMMENDATION", "ARTICLE_CATEGORY_ALL", doctor);
        ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        ArticleAdmin.like(older, doctor);

        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_friends_layout);
        click(main, R.id.moments_entrance);
        DietitianRecommendationActivity lists = start(DietitianRecommendationActivity.class, awaitStarted(main, DietitianRecommendationActivity.class));
        ViewPager pager = lists.findViewById(R.id.article_pager);
        // Tab 0 orders by likes, putting "Eat slowly" (1 like) before "Drink water" (0). Tab 1
        // orders by time, putting "Drink water", published later, first.
        assertEquals(Arrays.asList("Eat slowly", "Drink water"), titles(pager, 0));
        assertEquals(Arrays.asList("Drink water", "Eat slowly"), titles(pager, 1));

        View page = ((ArticleFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // Row 1 of tab 1 is the older article, and the "article" extra passed on carries its id
        // and its one like.
        Articles.row(page.findViewById(R.id.article_list), 1).performClick();
        Article opened = (Article) awaitStarted(lists, ArticleActivity.class).getSerializableExtra("article");
        assertEquals(older, opened.getId());
        assertEquals(1, opened.getLikes());
    }

    @Test
    public void moreArticlesShowsThePinnedBannerAndEachCategory() {
        freshProcess();
        login("13700000311", "normal");
        String pinned = ArticleAdmin.publish("Oats for breakfast", "Why oats help", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        ArticleAdmin.publish("Start here", "Basics", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_INTRODUCTION");
        // Both articles are headlines; pinning the first one is what puts it in the banner.
        ArticleAdmin.pin(pinned);

        MoreArticleActivity more = start(MoreArticleActivity.class, new Intent(app(), MoreArticleActivity.class));
        View banner = more.findViewById(R.id.article_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        String shown = describe(banner);
        assertTrue(shown, shown.contains("Oats for breakfast") && !shown.contains("Start here"));
        ViewPager pager = more.findViewById(R.id.article_pager);
        // Tab 0 lists both, newest first. Tabs 4 and 2 each hold only the article published under
        // the science or the introduction category respectively.
        assertEquals(Arrays.asList("Start here", "Oats for breakfast"), titles(pager, 0));
        assertEquals(Arrays.asList("Oats for breakfast"), titles(pager, 4));
        assertEquals(Arrays.asList("Start here"), titles(pager, 2));
    }
}
