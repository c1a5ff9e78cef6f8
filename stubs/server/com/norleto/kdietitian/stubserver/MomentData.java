/* Part of the stand-in for the app's backend: the moments' data. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Moments, newest last; who sees whose moments (friends); how many likes and comments by others
 * each user has not yet seen. Field names of the nested classes are the app's Moment bean's.
 */
final class MomentData {

    static final class Moment {
        String id;
        String avatarUrl;
        String username;
        String nickname;
        String role;
        boolean shared;
        long publishTime;
        String text;
        List<String> images = new ArrayList<>();
        Article article;
        List<Comment> comments = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
    }

    static final class Comment {
        String id;
        String nickname;
        String username;
        String replyToNickname;
        String replyToUsername;
        String text;
    }

    static final class Like {
        String username;
        String nickname;
        String role;
    }

    static final class Article {
        String id;
        String title;
        String brief;
        String cover;
    }

    final List<Moment> moments = new ArrayList<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Integer> unread = new HashMap<>();
    /** username → ids of the moments the user collected, oldest first (see UserCollections) */
    final Map<String, List<String>> collections = new HashMap<>();
    int nextId = 1;
    /** publish times strictly increase, so "before" paging never skips or repeats a moment */
    long lastPublished;

    Moment find(String id) {
        for (Moment m : moments) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Set<String> friendsOf(String username) {
        return friends.computeIfAbsent(username, u -> new HashSet<>());
    }
}
