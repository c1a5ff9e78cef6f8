// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.sns.TIMFriendResponseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory "IM server" behind the stand-in SDK classes. This class is not part of the real SDK.
 *
 * <p>Every user has their own conversations, keyed by (type, peer), each holding its own copies of
 * the messages. One user at a time is logged in (TIMManager.login); SDK calls act as that user.
 * Sending stores the message in the sender's conversation and an unread copy in each receiver's
 * conversation, so a receiver sees it after logging in. Message listeners are told only about
 * messages the logged-in user receives from someone else, which in one process happens through
 * {@link TIMManager#deliverIncoming}. Friendships, friend requests, groups and requests to join them
 * ({@link #applyJoinGroup}, as another user's app applies) are kept here too.
 * Callbacks run synchronously on the calling thread.
 *
 * <p>Tests: {@link #reset()} clears everything (logs out, drops listeners); {@link #setAllowType}
 * sets how another user accepts friend requests (default TIM_FRIEND_ALLOW_ANY).
 *
 * <p>Error codes given to onError are the constants below.
 */
public final class IMStandIn {
    /** The caller treats 6011 as "a friend request is already pending". */
    public static final int ERR_FRIEND_PENDING = 6011;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAM = 6017;
    /** Only the group's owner may do this (remove members); the owner may not quit. */
    public static final int ERR_GROUP_PERMISSION = 10004;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    public static final int ERR_ALREADY_FRIEND = 30001;
    public static final int ERR_FRIEND_DENIED = 30002;
    public static final int ERR_NOT_FRIEND = 30003;
    public static final int ERR_NO_FRIEND_REQUEST = 30004;
    /** Login refused (empty identifier); within the 70000-79999 range the app shows as login failure. */
    public static final int ERR_LOGIN_FAILED = 70001;

    static final Object LOCK = new Object();

    private static volatile String loginUser;
    private static long lastSeq;
    private static int lastGroupNumber;
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private static final List<TIMMessageListener> listeners = new ArrayList<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    /** receiver -> (requester -> request), oldest first. */
    private static final Map<String, Map<String, FriendRequest>> requests = new HashMap<>();
    private static final Map<String, TIMFriendAllowType> allowTypes = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final List<JoinRequest> joinRequests = new ArrayList<>();
    private static long lastJoinRequestTime;

    private IMStandIn() {
    }

    /** Forgets all users, messages, friendships and groups, logs out and drops all listeners. */
    public static void reset() {
        synchronized (LOCK) {
            loginUser = null;
            lastSeq = 0;
            lastGroupNumber = 0;
            conversations.clear();
            listeners.clear();
            friends.clear();
            requests.clear();
            allowTypes.clear();
            groups.clear();
            joinRequests.clear();
            lastJoinRequestTime = 0;
        }
    }

    /** Text for one of the error codes above. */
    public static String describe(int code) {
        switch (code) {
            case ERR_FRIEND_PENDING: return "friend request already pending";
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_INVALID_PARAM: return "invalid parameter";
            case ERR_GROUP_PERMISSION: return "not allowed in this group";
            case ERR_NOT_GROUP_MEMBER: return "not a group member";
            case ERR_GROUP_NOT_FOUND: return "group not found";
            case ERR_ALREADY_GROUP_MEMBER: return "already a group member";
            case ERR_ALREADY_FRIEND: return "already friends";
            case ERR_FRIEND_DENIED: return "user accepts no friend requests";
            case ERR_NOT_FRIEND: return "not a friend";
            case ERR_NO_FRIEND_REQUEST: return "no such friend request";
            case ERR_LOGIN_FAILED: return "login failed: empty identifier";
            default: return "error " + code;
        }
    }

    // ---------------------------------------------------------------- login

    /** The logged-in user, or null. */
    public static String loginUser() {
        return loginUser;
    }

    static void setLoginUser(String user) {
        loginUser = user;
    }

    // ---------------------------------------------------------------- listeners

    static void addListener(TIMMessageListener listener) {
        synchronized (LOCK) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    static void removeListener(TIMMessageListener listener) {
        synchronized (LOCK) {
            listeners.remove(listener);
        }
    }

    /** Each listener gets its own list; one returning true stops the delivery. */
    private static void notifyListeners(List<TIMMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        List<TIMMessageListener> copy;
        synchronized (LOCK) {
            copy = new ArrayList<>(listeners);
        }
        for (TIMMessageListener listener : copy) {
            if (listener.onNewMessages(new ArrayList<>(msgs))) {
                break;
            }
        }
    }

    // ---------------------------------------------------------------- conversations and messages

    /** The conversation of owner with peer, created on first use ("" owner when logged out). */
    static TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            String o = owner == null ? "" : owner;
            Map<String, TIMConversation> own = conversations.get(o);
            if (own == null) {
                own = new LinkedHashMap<>();
                conversations.put(o, own);
            }
            String key = type + "/" + peer;
            TIMConversation c = own.get(key);
            if (c == null) {
                c = new TIMConversation(o, type, peer);
                own.put(key, c);
            }
            return c;
        }
    }

    /** The user's conversations that hold messages, most recent activity first. */
    public static List<TIMConversation> conversationsOf(String owner) {
        synchronized (LOCK) {
            List<TIMConversation> ans = new ArrayList<>();
            Map<String, TIMConversation> own = conversations.get(owner == null ? "" : owner);
            if (own != null) {
                for (TIMConversation c : own.values()) {
                    if (!c.messages.isEmpty()) {
                        ans.add(c);
                    }
                }
            }
            Collections.sort(ans, (a, b) -> Long.compare(lastSeq(b), lastSeq(a)));
            return ans;
        }
    }

    private static long lastSeq(TIMConversation c) {
        return c.messages.get(c.messages.size() - 1).seq;
    }

    /**
     * Up to count messages of c older than anchor (all when anchor is null), newest first. An
     * anchor not stored in c is placed by its sequence number, or by time if never stored.
     */
    public static List<TIMMessage> messagesBefore(TIMConversation c, TIMMessage anchor, int count) {
        synchronized (LOCK) {
            List<TIMMessage> all = c.messages;
            int end = all.size();
            if (anchor != null) {
                end = indexOf(all, anchor);
                if (end < 0) {
                    end = 0;
                    while (end < all.size() && isBefore(all.get(end), anchor)) {
                        end++;
                    }
                }
            }
            List<TIMMessage> ans = new ArrayList<>();
            for (int i = end - 1; i >= 0 && ans.size() < count; i--) {
                ans.add(all.get(i));
            }
            return ans;
        }
    }

    private static boolean isBefore(TIMMessage m, TIMMessage anchor) {
        return anchor.seq > 0 ? m.seq < anchor.seq : m.timestamp < anchor.timestamp;
    }

    private static int indexOf(List<TIMMessage> list, TIMMessage m) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == m) {
                return i;
            }
        }
        return -1;
    }

    /** Received messages of c not yet marked read. */
    public static long unreadCount(TIMConversation c) {
        synchronized (LOCK) {
            long n = 0;
            for (TIMMessage m : c.messages) {
                if (!m.self && !m.read) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Marks every message of c up to and including upTo as read (all of them when upTo is null). */
    public static void markRead(TIMConversation c, TIMMessage upTo) {
        synchronized (LOCK) {
            int idx = upTo == null ? c.messages.size() - 1 : indexOf(c.messages, upTo);
            for (int i = 0; i < c.messages.size(); i++) {
                TIMMessage m = c.messages.get(i);
                if (idx >= 0 ? i <= idx : upTo.seq > 0 && m.seq <= upTo.seq) {
                    m.read = true;
                }
            }
        }
    }

    /** Own messages always count as read. */
    public static boolean isRead(TIMMessage m) {
        return m.self || m.read;
    }

    /** Deletes m from its conversation (only this copy); false if it was not stored. */
    public static boolean remove(TIMMessage m) {
        synchronized (LOCK) {
            if (m.conversation == null) {
                return false;
            }
            int idx = indexOf(m.conversation.messages, m);
            if (idx < 0) {
                return false;
            }
            m.conversation.messages.remove(idx);
            return true;
        }
    }

    private static void store(TIMConversation c, TIMMessage m) {
        int idx = indexOf(c.messages, m);
        if (idx >= 0) {
            c.messages.remove(idx);
        }
        m.seq = ++lastSeq;
        m.conversation = c;
        c.messages.add(m);
    }

    static void send(TIMConversation c, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        int code = 0;
        TIMMessage sent = msg;
        List<TIMMessage> received = null;
        synchronized (LOCK) {
            String me = loginUser;
            if (me == null || !me.equals(c.owner)) {
                code = ERR_NOT_LOGGED_IN;
            } else if (msg == null || msg.elements.isEmpty() || c.peer == null || c.peer.isEmpty()
                    || c.type == null || c.type == TIMConversationType.Invalid
                    || c.type == TIMConversationType.System) {
                code = ERR_INVALID_PARAM;
            } else if (c.type == TIMConversationType.Group) {
                Group g = groups.get(c.peer);
                code = g == null ? ERR_GROUP_NOT_FOUND
                        : g.members.containsKey(me) ? 0 : ERR_NOT_GROUP_MEMBER;
            }
            if (code == 0) {
                // A message already stored in another conversation is sent as a copy.
                if (msg.conversation != null && msg.conversation != c) {
                    sent = msg.copy();
                }
                received = route(me, c.type, c.peer, sent);
            } else if (msg != null) {
                msg.status = TIMMessageStatus.SendFail;
            }
        }
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(sent);
            } else {
                callback.onError(code, describe(code));
            }
        }
        notifyListeners(received);
    }

    /**
     * Stores msg as sent by sender and copies it to the receivers (target user for C2C, the other
     * members of group target). Returns the copies the logged-in user received. Caller holds LOCK.
     */
    private static List<TIMMessage> route(String sender, TIMConversationType type, String target, TIMMessage msg) {
        for (TIMElem e : msg.elements) {
            if (e instanceof TIMImageElem) {
                ((TIMImageElem) e).upload();
            }
        }
        msg.sender = sender;
        msg.self = true;
        msg.read = true;
        msg.status = TIMMessageStatus.SendSucc;
        msg.timestamp = System.currentTimeMillis() / 1000L;

        List<String> receivers = new ArrayList<>();
        if (type == TIMConversationType.C2C) {
            store(conversation(sender, type, target), msg);
            if (!target.equals(sender)) {
                receivers.add(target);
            }
        } else {
            Group g = groups.get(target);
            g.lastMsgTime = msg.timestamp;
            if (g.members.containsKey(sender)) {
                store(conversation(sender, type, target), msg);
            }
            for (String member : g.members.keySet()) {
                if (!member.equals(sender)) {
                    receivers.add(member);
                }
            }
        }
        List<TIMMessage> forLoginUser = new ArrayList<>();
        for (String receiver : receivers) {
            TIMMessage copy = msg.copy();
            copy.self = false;
            copy.read = false;
            store(conversation(receiver, type, type == TIMConversationType.C2C ? sender : target), copy);
            if (receiver.equals(loginUser)) {
                forLoginUser.add(copy);
            }
        }
        return forLoginUser;
    }

    /** See {@link TIMManager#deliverIncoming(TIMConversationType, String, String, TIMMessage)}. */
    static TIMMessage deliverIncoming(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        List<TIMMessage> received;
        synchronized (LOCK) {
            String me = loginUser;
            if (me == null) {
                throw new IllegalStateException("nobody is logged in");
            }
            if (msg == null || msg.elements.isEmpty() || peer == null || peer.isEmpty()) {
                throw new IllegalArgumentException("empty message or peer");
            }
            TIMMessage m = msg.conversation == null ? msg : msg.copy();
            if (type == TIMConversationType.C2C) {
                if (peer.equals(me)) {
                    throw new IllegalArgumentException("peer is the logged-in user");
                }
                received = route(peer, type, me, m);
            } else if (type == TIMConversationType.Group) {
                if (!groups.containsKey(peer)) {
                    throw new IllegalArgumentException("no group " + peer);
                }
                received = route(sender == null || sender.isEmpty() ? peer : sender, type, peer, m);
            } else {
                throw new IllegalArgumentException("unsupported type " + type);
            }
        }
        notifyListeners(received);
        return received.isEmpty() ? null : received.get(0);
    }

    // ---------------------------------------------------------------- friendship

    /** A pending friend request. */
    public static final class FriendRequest {
        private final String from;
        private final String to;
        private final String wording;
        private final long addTime;

        FriendRequest(String from, String to, String wording, long addTime) {
            this.from = from;
            this.to = to;
            this.wording = wording == null ? "" : wording;
            this.addTime = addTime;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getWording() {
            return wording;
        }

        /** Seconds since the epoch. */
        public long getAddTime() {
            return addTime;
        }
    }

    public static TIMFriendAllowType allowType(String user) {
        synchronized (LOCK) {
            TIMFriendAllowType t = allowTypes.get(user);
            return t == null ? TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY : t;
        }
    }

    public static void setAllowType(String user, TIMFriendAllowType type) {
        synchronized (LOCK) {
            allowTypes.put(user, type);
        }
    }

    private static Set<String> friendSet(String user) {
        Set<String> s = friends.get(user);
        if (s == null) {
            s = new LinkedHashSet<>();
            friends.put(user, s);
        }
        return s;
    }

    private static Map<String, FriendRequest> requestMap(String receiver) {
        Map<String, FriendRequest> m = requests.get(receiver);
        if (m == null) {
            m = new LinkedHashMap<>();
            requests.put(receiver, m);
        }
        return m;
    }

    private static void befriend(String a, String b) {
        friendSet(a).add(b);
        friendSet(b).add(a);
        requestMap(a).remove(b);
        requestMap(b).remove(a);
    }

    /**
     * me asks target to be friends: added at once if target allows anyone (or had asked me),
     * otherwise left pending for target to answer. Returns 0 or an error code.
     */
    public static int addFriend(String me, String target, String wording) {
        synchronized (LOCK) {
            if (target == null || target.isEmpty() || target.equals(me)) {
                return ERR_INVALID_PARAM;
            }
            if (friendSet(me).contains(target)) {
                return ERR_ALREADY_FRIEND;
            }
            TIMFriendAllowType allow = allowType(target);
            if (allow == TIMFriendAllowType.TIM_FRIEND_DENY_ANY) {
                return ERR_FRIEND_DENIED;
            }
            if (allow == TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY || requestMap(me).containsKey(target)) {
                befriend(me, target);
                return 0;
            }
            Map<String, FriendRequest> pending = requestMap(target);
            if (pending.containsKey(me)) {
                return ERR_FRIEND_PENDING;
            }
            pending.put(me, new FriendRequest(me, target, wording, System.currentTimeMillis() / 1000L));
            return 0;
        }
    }

    /** Removes target from me's friends, and me from target's too when both is set. */
    public static int deleteFriend(String me, String target, boolean both) {
        synchronized (LOCK) {
            if (!friendSet(me).remove(target)) {
                return ERR_NOT_FRIEND;
            }
            if (both) {
                friendSet(target).remove(me);
            }
            return 0;
        }
    }

    /**
     * Answers from's pending request to me: Agree puts me in from's friends, AgreeAndAdd makes
     * both friends, Reject drops the request.
     */
    public static int answerFriendRequest(String me, String from, TIMFriendResponseType type) {
        synchronized (LOCK) {
            if (type == null) {
                return ERR_INVALID_PARAM;
            }
            if (requestMap(me).remove(from) == null) {
                return ERR_NO_FRIEND_REQUEST;
            }
            if (type == TIMFriendResponseType.Agree) {
                friendSet(from).add(me);
            } else if (type == TIMFriendResponseType.AgreeAndAdd) {
                befriend(me, from);
            }
            return 0;
        }
    }

    public static List<String> friendsOf(String user) {
        synchronized (LOCK) {
            return new ArrayList<>(friendSet(user));
        }
    }

    public static List<TIMUserProfile> friendProfiles(String user) {
        List<TIMUserProfile> ans = new ArrayList<>();
        for (String id : friendsOf(user)) {
            ans.add(new TIMUserProfile(id));
        }
        return ans;
    }

    /** Pending requests sent to user, newest first. */
    public static List<FriendRequest> requestsTo(String user) {
        synchronized (LOCK) {
            List<FriendRequest> ans = new ArrayList<>(requestMap(user).values());
            Collections.reverse(ans);
            return ans;
        }
    }

    /** Pending requests sent by user, newest first. */
    public static List<FriendRequest> requestsFrom(String user) {
        synchronized (LOCK) {
            List<FriendRequest> ans = new ArrayList<>();
            for (Map<String, FriendRequest> m : requests.values()) {
                FriendRequest r = m.get(user);
                if (r != null) {
                    ans.add(r);
                }
            }
            Collections.sort(ans, (a, b) -> Long.compare(b.addTime, a.addTime));
            return ans;
        }
    }

    // ---------------------------------------------------------------- groups

    /** A group; the stand-in SDK hands out copies. */
    public static final class Group {
        final String id;
        final String type;
        final String owner;
        final long createTime;
        String name;
        String notification = "";
        String introduction = "";
        long lastMsgTime;
        final LinkedHashMap<String, TIMGroupMemberRoleType> members = new LinkedHashMap<>();

        Group(String id, String type, String owner, long createTime) {
            this.id = id;
            this.type = type;
            this.owner = owner;
            this.createTime = createTime;
        }

        Group copy() {
            Group g = new Group(id, type, owner, createTime);
            g.name = name;
            g.notification = notification;
            g.introduction = introduction;
            g.lastMsgTime = lastMsgTime;
            g.members.putAll(members);
            return g;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getOwner() {
            return owner;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getNotification() {
            return notification;
        }

        public String getIntroduction() {
            return introduction;
        }

        /** Seconds since the epoch of the last message, 0 if none. */
        public long getLastMsgTime() {
            return lastMsgTime;
        }

        /** Member id -> role, in joining order. */
        public Map<String, TIMGroupMemberRoleType> getMembers() {
            return Collections.unmodifiableMap(new LinkedHashMap<>(members));
        }
    }

    /**
     * Creates a group owned by owner with the listed members (an Owner role given to anyone else
     * becomes Normal). Returns the new id ("group-1", "group-2", ...).
     */
    static String createGroup(String owner, String type, String name, String notification,
                              List<TIMGroupMemberInfo> members) {
        synchronized (LOCK) {
            // Ids here are plain counters; the real IM server makes its own group ids in another
            // form.
            String id = "group-" + (++lastGroupNumber);
            Group g = new Group(id, type, owner, System.currentTimeMillis() / 1000L);
            g.name = name;
            g.notification = notification == null ? "" : notification;
            g.members.put(owner, TIMGroupMemberRoleType.Owner);
            if (members != null) {
                for (TIMGroupMemberInfo m : members) {
                    String user = m.getUser();
                    if (user != null && !user.isEmpty() && !user.equals(owner)) {
                        TIMGroupMemberRoleType role = m.roleType();
                        g.members.put(user, role == TIMGroupMemberRoleType.Owner || role == TIMGroupMemberRoleType.NotMember
                                ? TIMGroupMemberRoleType.Normal : role);
                    }
                }
            }
            groups.put(id, g);
            return id;
        }
    }

    /**
     * As the IM server's admin interface does for the app's backend: makes the group with the given
     * id (owned by owner, named name, introduced as introduction) when it does not exist, then adds
     * the members it lacks as Normal members. Returns false when the id is empty or an existing
     * group has another owner.
     */
    public static boolean openGroup(String id, String type, String owner, String name, String introduction,
                                    List<String> members) {
        synchronized (LOCK) {
            if (id == null || id.isEmpty() || owner == null || owner.isEmpty()) {
                return false;
            }
            Group g = groups.get(id);
            if (g == null) {
                g = new Group(id, type, owner, System.currentTimeMillis() / 1000L);
                g.name = name;
                g.introduction = introduction == null ? "" : introduction;
                g.members.put(owner, TIMGroupMemberRoleType.Owner);
                groups.put(id, g);
            } else if (!g.owner.equals(owner)) {
                return false;
            }
            if (members != null) {
                for (String user : members) {
                    if (user != null && !user.isEmpty() && !g.members.containsKey(user)) {
                        g.members.put(user, TIMGroupMemberRoleType.Normal);
                    }
                }
            }
            return true;
        }
    }

    /**
     * As the IM server's admin interface does for the app's backend: sender posts msg to the group,
     * stored as sent and as an unread copy for every other member (nobody need be logged in).
     * Message listeners are not called; members see it in the conversation's history.
     */
    public static void postToGroup(String groupId, String sender, TIMMessage msg) {
        synchronized (LOCK) {
            if (!groups.containsKey(groupId) || msg == null || msg.elements.isEmpty()) {
                throw new IllegalArgumentException("no group " + groupId + " or empty message");
            }
            route(sender, TIMConversationType.Group, groupId, msg.conversation == null ? msg : msg.copy());
        }
    }

    /** As the IM server's admin interface does for the app's backend: dissolves the group. False if there is none. */
    public static boolean dissolveGroup(String id) {
        synchronized (LOCK) {
            return groups.remove(id) != null;
        }
    }

    /** A copy of the group, or null. */
    public static Group group(String id) {
        synchronized (LOCK) {
            Group g = groups.get(id);
            return g == null ? null : g.copy();
        }
    }

    /** Ids of the groups user belongs to, oldest first. */
    public static List<String> groupsOf(String user) {
        synchronized (LOCK) {
            List<String> ans = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.members.containsKey(user)) {
                    ans.add(g.id);
                }
            }
            return ans;
        }
    }

    /** 0 when me is logged in and a member of the group, else the error code. Caller holds LOCK. */
    private static int memberCheck(String me, Group g) {
        return me == null ? ERR_NOT_LOGGED_IN : g == null ? ERR_GROUP_NOT_FOUND
                : g.members.containsKey(me) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    /**
     * me (a member) adds users to the group as Normal members. Returns 0 or an error code; on 0,
     * results gets per user 1 (added) or 2 (already a member).
     */
    public static int addMembers(String me, String groupId, List<String> users, Map<String, Integer> results) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            int code = memberCheck(me, g);
            if (code != 0) {
                return code;
            }
            if (users == null || users.isEmpty()) {
                return ERR_INVALID_PARAM;
            }
            for (String user : users) {
                if (user == null || user.isEmpty()) {
                    continue;
                }
                if (g.members.containsKey(user)) {
                    results.put(user, 2);
                } else {
                    g.members.put(user, TIMGroupMemberRoleType.Normal);
                    results.put(user, 1);
                }
            }
            return 0;
        }
    }

    /**
     * The owner me removes users from the group (never the owner). Returns 0 or an error code; on 0,
     * results gets per user 1 (removed) or 0 (was not a member).
     */
    public static int removeMembers(String me, String groupId, List<String> users, Map<String, Integer> results) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            int code = memberCheck(me, g);
            if (code != 0) {
                return code;
            }
            if (!me.equals(g.owner)) {
                return ERR_GROUP_PERMISSION;
            }
            if (users == null || users.isEmpty()) {
                return ERR_INVALID_PARAM;
            }
            for (String user : users) {
                if (user == null || user.isEmpty() || user.equals(g.owner)) {
                    continue;
                }
                results.put(user, g.members.remove(user) != null ? 1 : 0);
            }
            return 0;
        }
    }

    /** me (a member) renames the group; the name must not be empty. Returns 0 or an error code. */
    public static int setGroupName(String me, String groupId, String name) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            int code = memberCheck(me, g);
            if (code == 0 && (name == null || name.isEmpty())) {
                code = ERR_INVALID_PARAM;
            }
            if (code == 0) {
                g.name = name;
            }
            return code;
        }
    }

    /** me (a member) sets the group's notification (null clears it). Returns 0 or an error code. */
    public static int setGroupNotification(String me, String groupId, String notification) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            int code = memberCheck(me, g);
            if (code == 0) {
                g.notification = notification == null ? "" : notification;
            }
            return code;
        }
    }

    /** me leaves the group; the owner may not. Returns 0 or an error code. */
    public static int quitGroup(String me, String groupId) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            int code = memberCheck(me, g);
            if (code == 0 && me.equals(g.owner)) {
                code = ERR_GROUP_PERMISSION;
            }
            if (code == 0) {
                g.members.remove(me);
            }
            return code;
        }
    }

    // ---------------------------------------------------------------- requests to join groups

    /** A user's request to join a group, answered by the group's owner. */
    public static final class JoinRequest {
        private final String groupId;
        private final String from;
        /** Seconds since the epoch, one request a second at most, so that it orders the requests. */
        private final long addTime;
        /** Who answered it, null while pending. */
        private String handler;

        JoinRequest(String groupId, String from, long addTime) {
            this.groupId = groupId;
            this.from = from;
            this.addTime = addTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getFrom() {
            return from;
        }

        public long getAddTime() {
            return addTime;
        }

        public String getHandler() {
            synchronized (LOCK) {
                return handler;
            }
        }
    }

    /**
     * As another user's app applying to join does (TIMGroupManager.applyJoinGroup): user asks to
     * join the group, and the request waits for the group's owner. Returns 0 or an error code.
     */
    public static int applyJoinGroup(String user, String groupId) {
        synchronized (LOCK) {
            Group g = groups.get(groupId);
            if (user == null || user.isEmpty()) {
                return ERR_INVALID_PARAM;
            }
            if (g == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            if (g.members.containsKey(user)) {
                return ERR_ALREADY_GROUP_MEMBER;
            }
            lastJoinRequestTime = Math.max(System.currentTimeMillis() / 1000L, lastJoinRequestTime + 1);
            joinRequests.add(new JoinRequest(groupId, user, lastJoinRequestTime));
            return 0;
        }
    }

    /** The requests (answered ones too) to join the groups owner owns, newest first; those made before the given time unless it is 0. */
    public static List<JoinRequest> joinRequestsTo(String owner, long before) {
        synchronized (LOCK) {
            List<JoinRequest> ans = new ArrayList<>();
            for (JoinRequest r : joinRequests) {
                Group g = groups.get(r.groupId);
                if (g != null && g.owner.equals(owner) && (before == 0 || r.addTime < before)) {
                    ans.add(0, r);
                }
            }
            return ans;
        }
    }

    /**
     * me, the group's owner, answers a pending request; accepting it makes its user a Normal member.
     * Returns 0 or an error code.
     */
    public static int answerJoinRequest(String me, JoinRequest r, boolean accept) {
        synchronized (LOCK) {
            Group g = groups.get(r.groupId);
            int code = memberCheck(me, g);
            if (code == 0 && !me.equals(g.owner)) {
                code = ERR_GROUP_PERMISSION;
            } else if (code == 0 && r.handler != null) {
                code = ERR_INVALID_PARAM;
            }
            if (code == 0) {
                r.handler = me;
                if (accept && !g.members.containsKey(r.from)) {
                    g.members.put(r.from, TIMGroupMemberRoleType.Normal);
                }
            }
            return code;
        }
    }
}
