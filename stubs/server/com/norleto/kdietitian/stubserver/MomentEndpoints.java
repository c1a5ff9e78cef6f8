/* Part of the stand-in for the app's backend: moments. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Moments of a user and of their friends. Posting is multipart: a JSON part "moment" ({text,
 * articleId, shared}) and any number of "image" file parts, kept as files. Anyone may read a
 * moment by id; in the feed and a user's list one sees one's own moments and others' shared ones
 * (in the feed only friends'), newest first.
 * Likes and comments by others count as unread for the moment's author until cleared. Only the
 * author deletes a moment (403 else); a comment goes with its author or the moment's author.
 */
final class MomentEndpoints {

    private MomentEndpoints() {
    }

    static void register(Router router) {
        router.post("moments", MomentEndpoints::post)
                .get("moments", MomentEndpoints::ofUser)
                .get("moments/in", r -> feed(r, Long.MAX_VALUE))
                .get("moments/in/before", r -> feed(r, Long.parseLong(r.required("before"))))
                .get("moments/unread/count", r -> Response.json(data().unread.getOrDefault(r.username(), 0)))
                .post("moments/unread/clear", r -> {
                    data().unread.remove(r.username());
                    return Response.json(true);
                })
                .get("moments/{id}", r -> {
                    r.account();
                    return Response.wrapped(moment(r.path("id")));
                })
                .post("moments/{id}/like", MomentEndpoints::like)
                .delete("moments/{id}/like", MomentEndpoints::unlike)
                .post("moments/{id}", MomentEndpoints::comment)
                .delete("moments/{id}", MomentEndpoints::delete)
                .delete("moments/{mid}/{cid}", MomentEndpoints::deleteComment);
    }

    private static MomentData data() {
        return BackendServer.state().area(MomentData.class);
    }

    static MomentData.Moment create(Account author, String text, boolean shared, String articleId, List<String> images) {
        MomentData data = data();
        MomentData.Moment m = new MomentData.Moment();
        m.id = "m" + data.nextId++;
        m.username = author.username;
        m.nickname = author.nickname;
        m.avatarUrl = author.avatarUrl;
        m.role = author.role;
        m.shared = shared;
        m.publishTime = Math.max(BackendServer.state().now(), data.lastPublished + 1);
        data.lastPublished = m.publishTime;
        m.text = text;
        m.images = images;
        if (articleId != null && !articleId.isEmpty()) {
            m.article = new MomentData.Article();
            m.article.id = articleId;
        }
        data.moments.add(m);
        return m;
    }

    static List<MomentData.Moment> newestFirst(Predicate<MomentData.Moment> filter) {
        List<MomentData.Moment> out = new ArrayList<>();
        for (MomentData.Moment m : data().moments) {
            if (filter.test(m)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((MomentData.Moment m) -> m.publishTime).reversed());
        return out;
    }

    private static MomentData.Moment moment(String id) {
        MomentData.Moment m = data().find(id);
        if (m == null) {
            throw new HttpError(404, "no moment " + id);
        }
        return m;
    }

    private static Response post(Request r) {
        Account author = r.account();
        String text = null;
        String articleId = null;
        boolean shared = false;
        List<String> images = new ArrayList<>();
        for (Multipart.Part part : Multipart.parse(r)) {
            if ("moment".equals(part.name)) {
                JsonObject form = Json.GSON.fromJson(new String(part.data, StandardCharsets.UTF_8), JsonObject.class);
                text = form.has("text") && !form.get("text").isJsonNull() ? form.get("text").getAsString() : null;
                articleId = form.has("articleId") && !form.get("articleId").isJsonNull() ? form.get("articleId").getAsString() : null;
                shared = form.has("shared") && form.get("shared").getAsBoolean();
            } else if ("image".equals(part.name)) {
                String name = "moment-" + State.randomHex(8) + "-" + (part.fileName == null ? "image" : part.fileName);
                images.add(BackendServer.state().putFile(name,
                        part.contentType == null ? "application/octet-stream" : part.contentType, part.data));
            }
        }
        if ((text == null || text.trim().isEmpty()) && images.isEmpty() && articleId == null) {
            throw new HttpError(400, "empty moment");
        }
        return Response.wrapped(create(author, text, shared, articleId, images));
    }

    private static Response ofUser(Request r) {
        String me = r.username();
        String username = r.required("username");
        return page(r, newestFirst(m -> m.username.equals(username) && (m.shared || m.username.equals(me))));
    }

    private static Response feed(Request r, long before) {
        String me = r.username();
        Set<String> friends = data().friendsOf(me);
        return page(r, newestFirst(m -> m.publishTime < before && (m.username.equals(me) || m.shared && friends.contains(m.username))));
    }

    /** A Page of the list: page (from 0) and size from the query, default 0 and 10. */
    private static Response page(Request r, List<MomentData.Moment> all) {
        return Response.json(Response.page(all, r.intParam("page", 0), r.intParam("size", 10)));
    }

    private static void notifyAuthor(MomentData.Moment m, String actor) {
        if (!m.username.equals(actor)) {
            data().unread.merge(m.username, 1, Integer::sum);
        }
    }

    private static Response like(Request r) {
        return Response.wrapped(addLike(r.account(), moment(r.path("id"))));
    }

    static MomentData.Moment addLike(Account me, MomentData.Moment m) {
        if (m.likes.stream().noneMatch(l -> l.username.equals(me.username))) {
            MomentData.Like like = new MomentData.Like();
            like.username = me.username;
            like.nickname = me.nickname;
            like.role = me.role;
            m.likes.add(like);
            notifyAuthor(m, me.username);
            MessageEndpoints.momentNotice(m, me, null);
        }
        return m;
    }

    private static Response unlike(Request r) {
        String me = r.username();
        MomentData.Moment m = moment(r.path("id"));
        m.likes.removeIf(l -> l.username.equals(me));
        return Response.wrapped(m);
    }

    private static Response comment(Request r) {
        Account me = r.account();
        MomentData.Moment m = moment(r.path("id"));
        JsonObject form = r.json(JsonObject.class);
        String text = form == null || !form.has("text") || form.get("text").isJsonNull() ? "" : form.get("text").getAsString();
        if (text.trim().isEmpty()) {
            throw new HttpError(400, "empty comment");
        }
        MomentData.Comment c = new MomentData.Comment();
        c.id = "c" + data().nextId++;
        c.username = me.username;
        c.nickname = me.nickname;
        c.text = text;
        if (form.has("replyTo") && !form.get("replyTo").isJsonNull()) {
            Account to = BackendServer.state().accounts.get(form.get("replyTo").getAsString());
            if (to == null) {
                throw new HttpError(404, "no user to reply to");
            }
            c.replyToUsername = to.username;
            c.replyToNickname = to.nickname;
        }
        m.comments.add(c);
        notifyAuthor(m, me.username);
        MessageEndpoints.momentNotice(m, me, c);
        return Response.wrapped(m);
    }

    private static Response delete(Request r) {
        String me = r.username();
        MomentData.Moment m = moment(r.path("id"));
        if (!m.username.equals(me)) {
            throw new HttpError(403, "not your moment");
        }
        data().moments.remove(m);
        return Response.json(true);
    }

    private static Response deleteComment(Request r) {
        String me = r.username();
        MomentData.Moment m = moment(r.path("mid"));
        MomentData.Comment c = null;
        for (MomentData.Comment x : m.comments) {
            if (x.id.equals(r.path("cid"))) {
                c = x;
            }
        }
        if (c == null) {
            throw new HttpError(404, "no comment");
        }
        if (!c.username.equals(me) && !m.username.equals(me)) {
            throw new HttpError(403, "not your comment");
        }
        m.comments.remove(c);
        return Response.wrapped(m);
    }
}
