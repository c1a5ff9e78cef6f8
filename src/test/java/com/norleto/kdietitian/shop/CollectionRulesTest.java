/*
 * Calls CollectionService directly through the default Retrofit with the signed-in user's token,
 * checking the server's collection rules without any screen. The user collects one article and one
 * moment. The article collection is listed, then removed by its kind-prefixed key, leaving only
 * the moment in the full list. Removing the same key again, removing a key never collected, and
 * listing an unsupported kind are answered with 404, 404 and 400.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norleto.kdietitian.ralnolia.bean.Collection;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.user.model.CollectionService;
import com.norleto.kdietitian.stubserver.ArticleAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.CollectionAdmin;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's rules for collections of every kind: removal by kind, the lists after it, refusals. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {

    @Test
    public void aCollectionIsRemovedByItsKindOnce() {
        // freshProcess is called inside the test because the class has no @Before method.
        freshProcess();
        String user = login("13900000261", "normal");
        String author = BackendServer.createAccount("13900000262", "pw", "normal");
        String article = ArticleAdmin.publish("Soup", "Warm and light", "NUTRITION_HEADLINE", "ARTICLE_CATEGORY_SCIENCE");
        CollectionAdmin.collectArticle(user, article);
        CollectionAdmin.collectMoment(user, MomentAdmin.post(author, "Lentils tonight"));
        CollectionService service = RetrofitHelper.getDefaultRetrofit().create(CollectionService.class);
        String token = Shop.token();

        // Lists the article kind, page 0 with a size of 20.
        assertEquals("Soup", service.getArticleCollection(token, "article", 0, 20).blockingFirst().getContent().get(0).getTitle());
        // Removal keys are the kind, a dash, then the id. The server answers true on success.
        assertEquals(Boolean.TRUE, service.removeCollection(token, "article-" + article).blockingFirst());
        // The article's own record no longer counts the user as a collector.
        assertFalse(ArticleAdmin.collected(article, user));
        // A null kind lists every kind, and only the moment is left.
        List<CollectionListItem> left = service.getCollections(token, null, 0, 50).blockingFirst().getContent();
        assertEquals(1, left.size());
        assertEquals(Collection.Type.moment, left.get(0).getType());
        assertEquals("Lentils tonight", left.get(0).getMoment().getText());

        // status turns the failed call into its HTTP code. A key already removed gives 404.
        assertEquals(404, status(service.removeCollection(token, "article-" + article)));
        // A key never collected also gives 404.
        assertEquals(404, status(service.removeCollection(token, "recipe-1")));
        // recipe is not accepted as a kind for the list, which gives 400.
        assertEquals(400, status(service.getArticleCollection(token, "recipe", 0, 20)));
    }
}
