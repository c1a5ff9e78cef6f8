/*
 * Serializable feed post: author identity and role, text, images, an optional quoted article, and
 * its comments and likes. List getters never return null; a missing list comes back as the
 * immutable Collections.emptyList(), so callers should replace lists through the setters, not add
 * to what a getter returned. Likes are matched by username alone, which checkNotLiked relies on.
 * Setters return this, so a Moment can be built in one chained expression, as fakeMoment does.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Moment implements Serializable {

    private String id;
    private String avatarUrl;
    private String username;
    private String nickname;
    private User.Role role;
    private boolean shared;//为true则为分享，否则为心情
    /**
     * Epoch milliseconds, filled from Date.getTime() in setPublishTime.
     */
    private long publishTime;

    private String text;
    private List<String> images;
    private ArticleQuote article;

    private List<Comment> comments;
    private List<Like> likes;

    /**
     * Builds a probe Like that carries only the username and asks the list whether it contains it,
     * so Like.equals decides the match. With likes from alice and bob, passing bob returns false
     * and passing carol returns true. A moment with no likes returns true, because getLikes maps
     * null to an empty list.
     */
    public static boolean checkNotLiked(Moment moment, String username) {
        List<Like> likes = moment.getLikes();
        Like tmp = new Like().setUsername(username);
        return likes == null || !likes.contains(tmp);
    }

    /**
     * Placeholder for a moment that no longer exists: empty avatar URL, an unknown-user nickname,
     * a deleted-by-author text and the normal role, with id, username and lists left unset.
     */
    public static Moment fakeMoment() {
        return new Moment().setAvatarUrl("")
                .setNickname("未知用户")
                .setText("此动态已被作者删除")
                .setRole(User.Role.normal);
    }

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Moment setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public Moment setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public User.Role getRole() {
        return role;
    }

    public Moment setRole(User.Role role) {
        this.role = role;
        return this;
    }

    public boolean isShared() {
        return shared;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public Moment setPublishTime(Date date) {
        this.publishTime = date.getTime();
        return this;
    }

    public String getText() {
        return text;
    }

    public Moment setText(String text) {
        this.text = text;
        return this;
    }

    public List<String> getImages() {
        return images == null ? Collections.emptyList() : images;
    }

    public Moment setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public ArticleQuote getArticle() {
        return article;
    }

    public List<Comment> getComments() {
        return comments == null ? Collections.emptyList() : comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }


    /**
     * When a list is set, the stored list itself is returned, so edits through it change this
     * Moment.
     */
    public List<Like> getLikes() {
        return likes == null ? Collections.emptyList() : likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    /**
     * Only nickname and text have setters; id, author and reply-to fields are read-only here.
     */
    public static class Comment implements Serializable {

        private String id;
        private String nickname;
        private String username;
        private String replyToNickname;
        private String replyToUsername;
        private String text;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public Comment setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getText() {
            return text;
        }

        public Comment setText(String text) {
            this.text = text;
            return this;
        }

        public String getReplyToUsername() {
            return replyToUsername;
        }

        public String getReplyToNickname() {
            return replyToNickname;
        }
    }

    /**
     * Two Likes are equal when their usernames are equal, both null included. Nickname and role
     * are ignored, so a Like built from a username alone finds a full one in a list.
     */
    public static class Like implements Serializable {

        private String username;
        private String nickname;
        private User.Role role;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Like) {
                Like other = (Like) obj;
                return Objects.equals(username, other.username);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the username alone to agree with equals; a Like needs a username before it is
            // hashed.
            return username.hashCode();
        }

        public String getUsername() {
            return username;
        }

        public Like setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public Like setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Like setRole(User.Role role) {
            this.role = role;
            return this;
        }
    }

    /**
     * Read-only summary of a quoted article: id, title, brief and cover.
     */
    public static class ArticleQuote implements Serializable {

        private String id;
        private String title;
        private String brief;
        private String cover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getCover() {
            return cover;
        }
    }
}
