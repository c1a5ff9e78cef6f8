/* Part of the stand-in for the app's backend: collections of moments and articles, for tests. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** The user collects a moment or an article, as their app's collect would; and what the server then holds. */
public final class CollectionAdmin {

    private CollectionAdmin() {
    }

    public static void collectMoment(String username, String momentId) {
        synchronized (BackendServer.class) {
            MomentData data = BackendServer.state().area(MomentData.class);
            if (data.find(momentId) == null) {
                throw new IllegalArgumentException("no moment " + momentId);
            }
            List<String> ids = data.collections.computeIfAbsent(username, u -> new ArrayList<>());
            if (!ids.contains(momentId)) {
                ids.add(momentId);
            }
        }
    }

    /** As POST article/{id}/collect: the article counts among the user's collections. */
    public static void collectArticle(String username, String articleId) {
        synchronized (BackendServer.class) {
            ArticleData.Article a = BackendServer.state().area(ArticleData.class).article(articleId);
            if (a.collectedBy.add(username)) {
                BackendServer.state().area(HomeData.class).collections
                        .computeIfAbsent(username, u -> new ArrayList<>()).add(articleId);
            }
        }
    }
}
