/*
 * Exercises the screens that list a user's collections, against the stub server. setUp logs in a
 * user, has a second account post a moment, publishes one article and collects it for the user.
 * NewCollectionActivity, opened with the type extra set to true, shows collected products on its
 * first tab and articles on its second. A row there opens the article, and scrolling to the end of
 * a long article list brings in more than the first 20. CollectionActivity in select mode lists
 * articles and moments and returns the picked moment as its result. SingleCollectionActivity then
 * shows that moment.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;
import com.norleto.kdietitian.ralnolia.user.NewCollectionActivity;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.stubserver.ArticleAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.CollectionAdmin;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.moments.SingleCollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collected products and articles (NewCollectionActivity's tabs) and moments (picked for the chat, then opened). */
@RunWith(RobolectricTestRunner.class)
public class CollectedReadingTest {

    private String user;
    private String moment;
    private String article;

    @Before
    public void setUp() {
        freshProcess();
        user = login("13900000251", "normal");
        String author = BackendServer.createAccount("13900000252", "pw", "normal");
        moment = MomentAdmin.post(author, "Porridge with berries");
        article = ArticleAdmin.publish("Oats for breakfast", "Why fibre helps", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        CollectionAdmin.collectArticle(user, article);
    }

    @Test
    public void theTabsListCollectedProductsAndArticles() {
        String dealer = BackendServer.createAccount("13900000253", "pw", "dealer");
        // A dealer's commodity collected by the user fills the product tab.
        ShopAdmin.collect(user, ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40));
        // as the "me" tab's collect button opens it
        NewCollectionActivity screen = start(NewCollectionActivity.class,
                new Intent(app(), NewCollectionActivity.class).putExtra("type", true));
        View root = screen.getWindow().getDecorView();
        View product = Shop.row(Shop.awaitRows(root, R.id.rv_collection, 1), 0);
        assertEquals("Oat flakes", Shop.text(product, R.id.tv_title));
        // The price is shown after its currency prefix with two decimals, so 12.5 reads 12.50.
        assertEquals("\uffe512.50", Shop.text(product, R.id.tv_hint));

        // The tab layout's first child holds the tab views, and child 1 is the articles tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The articles replace the products in the same RecyclerView.
        View row = Shop.row(Shop.awaitRows(root, R.id.rv_collection, 1), 0);
        assertEquals("Oats for breakfast", Shop.text(row, R.id.tv_title));

        // Tapping the row starts ArticleActivity with the Article as a serializable extra, whose
        // id must be the collected one.
        row.performClick();
        settle();
        Intent opened = awaitStarted(screen, ArticleActivity.class);
        assertEquals(article, ((Article) opened.getSerializableExtra("article")).getId());
    }

    /** Scrolling to the end of a long list of collected articles brings in the rest. */
    @Test
    public void theReadingTabLoadsMoreAtItsEnd() {
        // 24 articles plus the one from setUp make 25, while the list first shows 20.
        for (int i = 0; i < 24; i++) {
            CollectionAdmin.collectArticle(user, ArticleAdmin.publish("Article " + i, "Brief", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE"));
        }
        NewCollectionActivity screen = start(NewCollectionActivity.class,
                new Intent(app(), NewCollectionActivity.class).putExtra("type", true));
        View root = screen.getWindow().getDecorView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView list = Shop.awaitRows(root, R.id.rv_collection, 20);
        // Scrolling to the last loaded position and reaching row 19 brings the list's end into
        // view, which starts loading the rest.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Shop.row(list, 19);
        RecyclerView all = Shop.awaitRows(root, R.id.rv_collection, 25);
        // The setUp article was collected first and shows last, at index 24, so the list is newest
        // first.
        assertEquals("Oats for breakfast", Shop.text(Shop.row(all, 24), R.id.tv_title));
    }

    @Test
    public void aCollectedMomentIsPickedForTheChatAndOpened() {
        CollectionAdmin.collectMoment(user, moment);
        // as the chat's "collection" button opens the list
        Activity collections = start(CollectionActivity.class,
                new Intent().putExtra("type", CollectionActivity.Type.select));
        // Two collected items plus the header row.
        RecyclerView list = Shop.awaitRows(collections.getWindow().getDecorView(), R.id.collection_list, 2);
        // row 0 is the header
        assertEquals("Oats for breakfast", Shop.text(Shop.row(list, 2), R.id.tv_collection_article_title));
        // The operation icon on the moment row picks that item and sets the activity's result and
        // code.
        Shop.clickIn(Shop.row(list, 1), R.id.iv_collection_operation);
        // obtainResult reads the picked item back out of the result intent.
        CollectionListItem picked = CollectionActivity.obtainResult(shadowOf(collections).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(collections).getResultCode());

        // as the chat opens the card it sent
        SingleCollectionActivity card = start(SingleCollectionActivity.class,
                new Intent(app(), SingleCollectionActivity.class).putExtra("moment", picked));
        RecyclerView one = card.findViewById(R.id.collection_list);
        // The moment shows at row 1 of the card's list, after a leading row.
        assertEquals("Porridge with berries", Shop.text(Shop.row(one, 1), R.id.tv_moment_text));
    }
}
