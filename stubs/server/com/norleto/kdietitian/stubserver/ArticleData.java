/* Part of the stand-in for the app's backend: articles, their likes, collections and comments. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The articles the server holds; gone with BackendServer.reset(). */
final class ArticleData {

    static final class Article {
        String id;
        String title;
        String brief;
        String cover = "";
        String articleUrl;
        /** NUTRITION_HEADLINE or DIETITIAN_RECOMMENDATION */
        String type;
        /** an ArticleCategory name */
        String category;
        long publicationTime;
        /** pinned by the editors: served by article/top */
        boolean top;
        final List<String> dietitians = new ArrayList<>();
        final Set<String> likedBy = new LinkedHashSet<>();
        final Set<String> collectedBy = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();

        /** The Article bean as the given user sees it. */
        JsonObject json(String viewer) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("articleUrl", articleUrl);
            o.addProperty("title", title);
            o.addProperty("brief", brief);
            o.addProperty("cover", cover);
            o.addProperty("fileId", id);
            o.addProperty("type", type);
            o.addProperty("publicationTime", publicationTime);
            o.addProperty("modificationTime", publicationTime);
            o.addProperty("likes", likedBy.size());
            o.addProperty("liked", likedBy.contains(viewer));
            o.addProperty("collected", collectedBy.contains(viewer));
            JsonArray ds = new JsonArray();
            for (String d : dietitians) {
                Account a = BackendServer.state().accounts.get(d);
                if (a != null) {
                    ds.add(a.profile());
                }
            }
            o.add("dietitians", ds);
            return o;
        }

        boolean matches(String keyword) {
            String k = keyword.toLowerCase();
            return title.toLowerCase().contains(k) || brief.toLowerCase().contains(k);
        }
    }

    static final class Comment {
        String id;
        String username;
        String content;
        long timestamp;
        final Set<String> likedBy = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>();

        /** The ArticleComment bean as the viewer sees it, with the newest replies as its first page. */
        JsonObject json(String viewer) {
            JsonObject o = author(username);
            o.addProperty("id", id);
            o.addProperty("timestamp", timestamp);
            o.addProperty("content", content);
            o.addProperty("likes", likedBy.size());
            o.addProperty("liked", likedBy.contains(viewer));
            List<JsonObject> rs = new ArrayList<>();
            for (Reply r : newestFirst(replies, Long.MAX_VALUE)) {
                rs.add(r.json());
            }
            o.add("replies", SocialData.page(rs, 0, REPLIES_SHOWN));
            return o;
        }

        Reply reply(String replyId) {
            for (Reply r : replies) {
                if (r.id.equals(replyId)) {
                    return r;
                }
            }
            throw new HttpError(404, "no reply " + replyId);
        }
    }

    static final class Reply {
        String id;
        String username;
        String content;
        long timestamp;
        String replyToUsername;

        /** The ArticleCommentReply bean. */
        JsonObject json() {
            JsonObject o = author(username);
            o.addProperty("id", id);
            o.addProperty("timestamp", timestamp);
            o.addProperty("content", content);
            if (replyToUsername != null) {
                o.addProperty("replyToUsername", replyToUsername);
                o.addProperty("replyToNickname", author(replyToUsername).get("nickname").getAsString());
            }
            return o;
        }
    }

    /** How many replies a comment carries in its first page (the rest: article/{a}/comment/{c}/reply). */
    static final int REPLIES_SHOWN = 3;

    /** username, nickname, avatarUrl and role of an account, as comments and replies carry them. */
    static JsonObject author(String username) {
        Account a = BackendServer.state().accounts.get(username);
        JsonObject o = new JsonObject();
        o.addProperty("username", username);
        o.addProperty("nickname", a == null || a.nickname == null ? username : a.nickname);
        o.addProperty("avatarUrl", a == null || a.avatarUrl == null ? "" : a.avatarUrl);
        o.addProperty("role", a == null ? "normal" : a.role);
        return o;
    }

    /** The comments or replies made at or before the given time, newest first. */
    static <T> List<T> newestFirst(List<T> items, long notAfter) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (time(t) <= notAfter) {
                out.add(t);
            }
        }
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static long time(Object item) {
        return item instanceof Comment ? ((Comment) item).timestamp : ((Reply) item).timestamp;
    }

    int nextCommentId = 1;
    private long lastStamp;

    /** The time of a new comment or reply: now, yet always after the one before, so the order is kept. */
    long stamp() {
        lastStamp = Math.max(BackendServer.state().now(), lastStamp + 1);
        return lastStamp;
    }

    final Map<String, Article> articles = new LinkedHashMap<>();
    int nextId = 1;

    Comment comment(Article a, String commentId) {
        for (Comment c : a.comments) {
            if (c.id.equals(commentId)) {
                return c;
            }
        }
        throw new HttpError(404, "no comment " + commentId);
    }

    Article article(String id) {
        Article a = articles.get(id);
        if (a == null) {
            throw new HttpError(404, "no article " + id);
        }
        return a;
    }

    /** All articles, newest first. */
    List<Article> newestFirst() {
        List<Article> all = new ArrayList<>(articles.values());
        all.sort((a, b) -> Long.compare(b.publicationTime, a.publicationTime));
        return all;
    }
}
