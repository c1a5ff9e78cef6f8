/* Part of the stand-in for the app's backend: publishing articles, as the editors' tools would. */
package com.norleto.kdietitian.stubserver;

/** Publishes articles for tests. */
public final class ArticleAdmin {

    private ArticleAdmin() {
    }

    /**
     * Publishes an article and returns its id.
     *
     * @param type NUTRITION_HEADLINE or DIETITIAN_RECOMMENDATION
     * @param category an ArticleCategory name, e.g. ARTICLE_CATEGORY_SCIENCE
     * @param dietitians usernames of the dietitians who recommend it
     */
    public static String publish(String title, String brief, String type, String category, String... dietitians) {
        synchronized (BackendServer.class) {
            State state = BackendServer.state();
            ArticleData data = state.area(ArticleData.class);
            ArticleData.Article a = new ArticleData.Article();
            a.id = "article-" + data.nextId++;
            a.title = title;
            a.brief = brief;
            a.type = type;
            a.category = category;
            a.publicationTime = state.now() + data.nextId; // later articles are newer
            a.articleUrl = BackendServer.putFile(a.id + ".html", "text/html; charset=UTF-8",
                    ("<html><body><h1>" + title + "</h1><p>" + brief + "</p></body></html>")
                            .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            for (String d : dietitians) {
                BackendServer.account(d);
                a.dietitians.add(d);
            }
            data.articles.put(a.id, a);
            return a.id;
        }
    }

    /** The user likes the article (as through the app). */
    public static void like(String id, String username) {
        synchronized (BackendServer.class) {
            BackendServer.state().area(ArticleData.class).article(id).likedBy.add(BackendServer.account(username).username);
        }
    }

    /** How many users like the article. */
    public static int likes(String id) {
        synchronized (BackendServer.class) {
            return BackendServer.state().area(ArticleData.class).article(id).likedBy.size();
        }
    }

    /** Pins the article: article/top serves it. */
    public static void pin(String id) {
        synchronized (BackendServer.class) {
            BackendServer.state().area(ArticleData.class).article(id).top = true;
        }
    }

    /** A comment the user posted on the article (as through the app); returns its id. */
    public static String comment(String id, String username, String content) {
        synchronized (BackendServer.class) {
            State state = BackendServer.state();
            ArticleData data = state.area(ArticleData.class);
            ArticleData.Comment c = new ArticleData.Comment();
            c.id = "comment-" + data.nextCommentId++;
            c.username = BackendServer.account(username).username;
            c.content = content;
            c.timestamp = data.stamp();
            data.article(id).comments.add(c);
            return c.id;
        }
    }

    /** A reply the user posted to the comment (as through the app); returns its id. */
    public static String reply(String id, String commentId, String username, String content) {
        synchronized (BackendServer.class) {
            State state = BackendServer.state();
            ArticleData data = state.area(ArticleData.class);
            ArticleData.Reply r = new ArticleData.Reply();
            r.id = "reply-" + data.nextCommentId++;
            r.username = BackendServer.account(username).username;
            r.content = content;
            r.timestamp = data.stamp();
            data.comment(data.article(id), commentId).replies.add(r);
            return r.id;
        }
    }

    /** The contents of the article's comments, oldest first. */
    public static java.util.List<String> comments(String id) {
        synchronized (BackendServer.class) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (ArticleData.Comment c : BackendServer.state().area(ArticleData.class).article(id).comments) {
                out.add(c.content);
            }
            return out;
        }
    }

    /** The replies to a comment as "username: content" or "username to other: content", oldest first. */
    public static java.util.List<String> replies(String id, String commentId) {
        synchronized (BackendServer.class) {
            ArticleData data = BackendServer.state().area(ArticleData.class);
            java.util.List<String> out = new java.util.ArrayList<>();
            for (ArticleData.Reply r : data.comment(data.article(id), commentId).replies) {
                out.add(r.username + (r.replyToUsername == null ? "" : " to " + r.replyToUsername) + ": " + r.content);
            }
            return out;
        }
    }

    /** The user likes the comment (as through the app). */
    public static void likeComment(String id, String commentId, String username) {
        synchronized (BackendServer.class) {
            ArticleData data = BackendServer.state().area(ArticleData.class);
            data.comment(data.article(id), commentId).likedBy.add(BackendServer.account(username).username);
        }
    }

    /** How many users like the comment. */
    public static int commentLikes(String id, String commentId) {
        synchronized (BackendServer.class) {
            ArticleData data = BackendServer.state().area(ArticleData.class);
            return data.comment(data.article(id), commentId).likedBy.size();
        }
    }

    /** Whether the user collected the article. */
    public static boolean collected(String id, String username) {
        synchronized (BackendServer.class) {
            return BackendServer.state().area(ArticleData.class).article(id).collectedBy.contains(username);
        }
    }
}
