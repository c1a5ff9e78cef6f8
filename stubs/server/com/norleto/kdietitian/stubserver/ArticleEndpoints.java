/* Part of the stand-in for the app's backend: the articles area's endpoints (lists, likes, collections, comments, replies). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class ArticleEndpoints {

    /** How many articles article/recent/article answers. */
    static final int RECENT = 5;

    private ArticleEndpoints() {
    }

    static void register(Router router) {
        router.get("article", ArticleEndpoints::list)
                .get("article/recent/article", ArticleEndpoints::recent)
                .get("article/top", ArticleEndpoints::top)
                .get("article/of", ArticleEndpoints::of)
                .get("article/{id}", r -> {
                    String me = r.username();
                    return Response.wrapped(article(r).json(me));
                })
                .post("article/{id}/like", r -> {
                    String me = r.username();
                    return Response.json(article(r).likedBy.add(me));
                })
                .delete("article/{id}/like", r -> {
                    String me = r.username();
                    return Response.json(article(r).likedBy.remove(me));
                })
                .post("article/{id}/collect", r -> collect(r, true))
                .delete("article/{id}/collect", r -> collect(r, false))
                .post("article/{id}/comment", ArticleEndpoints::postComment)
                .get("article/{id}/comment", ArticleEndpoints::comments)
                .get("article/{id}/comment/top", ArticleEndpoints::topComments)
                .get("article/{id}/comment/{c}", r -> {
                    String me = r.username();
                    return Response.wrapped(comment(r).json(me));
                })
                .delete("article/{id}/comment/{c}", ArticleEndpoints::deleteComment)
                .post("article/{id}/comment/{c}/like", r -> likeComment(r, true))
                .delete("article/{id}/comment/{c}/like", r -> likeComment(r, false))
                .post("article/{id}/comment/{c}/reply", ArticleEndpoints::reply)
                .get("article/{id}/comment/{c}/reply", ArticleEndpoints::replies)
                .delete("article/{id}/comment/{c}/reply/{r}", ArticleEndpoints::deleteReply);
    }

    private static State state() {
        return BackendServer.state();
    }

    private static ArticleData data() {
        return state().area(ArticleData.class);
    }

    private static ArticleData.Article article(Request r) {
        return data().article(r.path("id"));
    }

    private static ArticleData.Comment comment(Request r) {
        return data().comment(article(r), r.path("c"));
    }

    /** type (required), category: ALL or none = every one of the type, HOT and HOT_DIETITIAN = most liked first, NEW_DIETITIAN = newest, else that category. */
    private static Response list(Request r) {
        String me = r.username();
        String type = r.required("type");
        String category = r.query("category");
        List<ArticleData.Article> found = ofType(type, a -> category == null || category.isEmpty()
                || category.equals("ARTICLE_CATEGORY_ALL") || category.equals("ARTICLE_CATEGORY_HOT")
                || category.equals("ARTICLE_CATEGORY_HOT_DIETITIAN") || category.equals("ARTICLE_CATEGORY_NEW_DIETITIAN")
                || category.equals(a.category));
        if ("ARTICLE_CATEGORY_HOT".equals(category) || "ARTICLE_CATEGORY_HOT_DIETITIAN".equals(category)) {
            found.sort(Comparator.comparingInt((ArticleData.Article a) -> a.likedBy.size()).reversed());
        }
        return page(r, found, me);
    }

    private static Response recent(Request r) {
        String me = r.username();
        List<ArticleData.Article> found = ofType(r.required("type"), a -> true);
        return Response.wrapped(json(found.subList(0, Math.min(RECENT, found.size())), me));
    }

    /** The pinned articles of the type, newest first (a plain list). */
    private static Response top(Request r) {
        String me = r.username();
        return Response.json(json(ofType(r.required("type"), a -> a.top), me));
    }

    /** The articles the dietitian recommends. */
    private static Response of(Request r) {
        String me = r.username();
        String dietitian = r.required("dietitian");
        List<ArticleData.Article> found = new ArrayList<>();
        for (ArticleData.Article a : data().newestFirst()) {
            if (a.dietitians.contains(dietitian)) {
                found.add(a);
            }
        }
        return page(r, found, me);
    }

    private static List<ArticleData.Article> ofType(String type, Predicate<ArticleData.Article> filter) {
        List<ArticleData.Article> found = new ArrayList<>();
        for (ArticleData.Article a : data().newestFirst()) {
            if (a.type.equals(type) && filter.test(a)) {
                found.add(a);
            }
        }
        return found;
    }

    private static JsonArray json(List<ArticleData.Article> articles, String viewer) {
        JsonArray out = new JsonArray();
        for (ArticleData.Article a : articles) {
            out.add(a.json(viewer));
        }
        return out;
    }

    private static Response page(Request r, List<ArticleData.Article> articles, String viewer) {
        List<JsonObject> all = new ArrayList<>();
        for (ArticleData.Article a : articles) {
            all.add(a.json(viewer));
        }
        return Response.json(SocialData.page(all, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 10)));
    }

    /** true when the state changed; a collected article also counts among the user's collections. */
    private static Response collect(Request r, boolean collect) {
        String me = r.username();
        ArticleData.Article a = article(r);
        boolean changed = collect ? a.collectedBy.add(me) : a.collectedBy.remove(me);
        List<String> mine = state().area(HomeData.class).collections.computeIfAbsent(me, u -> new ArrayList<>());
        if (changed && collect) {
            mine.add(a.id);
        } else if (changed) {
            mine.remove(a.id);
        }
        return Response.json(changed);
    }

    private static String content(Request r) {
        String content = r.required("content");
        if (content.trim().isEmpty()) {
            throw new HttpError(400, "empty content");
        }
        return content;
    }

    private static Response postComment(Request r) {
        String me = r.username();
        ArticleData.Article a = article(r);
        ArticleData.Comment c = new ArticleData.Comment();
        c.id = "comment-" + data().nextCommentId++;
        c.username = me;
        c.content = content(r);
        c.timestamp = data().stamp();
        a.comments.add(c);
        return Response.wrapped(c.json(me));
    }

    /** The comments made at or before timestamp (default now), newest first, paged. */
    private static Response comments(Request r) {
        String me = r.username();
        long before = r.query("timestamp") == null ? Long.MAX_VALUE : Long.parseLong(r.query("timestamp"));
        List<JsonObject> all = new ArrayList<>();
        for (ArticleData.Comment c : ArticleData.newestFirst(article(r).comments, before)) {
            all.add(c.json(me));
        }
        return Response.json(SocialData.page(all, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 20)));
    }

    /** Hot comments: the three most liked that someone liked (a plain list). */
    private static Response topComments(Request r) {
        String me = r.username();
        List<ArticleData.Comment> liked = new ArrayList<>();
        for (ArticleData.Comment c : ArticleData.newestFirst(article(r).comments, Long.MAX_VALUE)) {
            if (!c.likedBy.isEmpty()) {
                liked.add(c);
            }
        }
        liked.sort(Comparator.comparingInt((ArticleData.Comment c) -> c.likedBy.size()).reversed());
        JsonArray out = new JsonArray();
        for (ArticleData.Comment c : liked.subList(0, Math.min(3, liked.size()))) {
            out.add(c.json(me));
        }
        return Response.json(out);
    }

    /** Only its author deletes a comment (403 for others). */
    private static Response deleteComment(Request r) {
        String me = r.username();
        ArticleData.Comment c = comment(r);
        if (!c.username.equals(me)) {
            throw new HttpError(403, "not your comment");
        }
        return Response.wrapped(article(r).comments.remove(c));
    }

    private static Response likeComment(Request r, boolean like) {
        String me = r.username();
        ArticleData.Comment c = comment(r);
        if (like) {
            if (c.likedBy.add(me)) {
                MessageEndpoints.articleNotice(article(r), c, r.account(), null);
            }
        } else {
            c.likedBy.remove(me);
        }
        return Response.wrapped(c.json(me));
    }

    /** A reply to the comment, or (replyTo) to someone who replied in it. */
    private static Response reply(Request r) {
        String me = r.username();
        ArticleData.Comment c = comment(r);
        String replyTo = r.form("replyTo");
        if (replyTo != null && (replyTo.isEmpty() || !state().accounts.containsKey(replyTo))) {
            throw new HttpError(400, "no user " + replyTo);
        }
        ArticleData.Reply reply = new ArticleData.Reply();
        reply.id = "reply-" + data().nextCommentId++;
        reply.username = me;
        reply.content = content(r);
        reply.timestamp = data().stamp();
        reply.replyToUsername = replyTo;
        c.replies.add(reply);
        MessageEndpoints.articleNotice(article(r), c, r.account(), reply);
        return Response.wrapped(reply.json());
    }

    private static Response replies(Request r) {
        r.account();
        long before = r.query("timestamp") == null ? Long.MAX_VALUE : Long.parseLong(r.query("timestamp"));
        List<JsonObject> all = new ArrayList<>();
        for (ArticleData.Reply reply : ArticleData.newestFirst(comment(r).replies, before)) {
            all.add(reply.json());
        }
        return Response.json(SocialData.page(all, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 20)));
    }

    /** Only its author deletes a reply (403 for others). */
    private static Response deleteReply(Request r) {
        String me = r.username();
        ArticleData.Comment c = comment(r);
        ArticleData.Reply reply = c.reply(r.path("r"));
        if (!reply.username.equals(me)) {
            throw new HttpError(403, "not your reply");
        }
        return Response.wrapped(c.replies.remove(reply));
    }
}
