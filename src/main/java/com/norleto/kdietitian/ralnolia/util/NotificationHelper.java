/*
 * Builds and posts system notifications for order updates, complaint feedback, comment and moment
 * messages, and chats. Each public post method picks a title, a text formatted with one value, an
 * id and the intent to open, then passes through the notify overloads, from Class or Intent to
 * PendingIntent to the builder. Static state shared by every method: idCount issues ids,
 * notificationIds lists ids posted and not yet cancelled here, and replaceableIdMap holds the
 * current id per key; the cancel methods and clearAll keep all three in step with the system
 * manager. The channel is created the first time a notification is posted.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.R;
import com.norleto.kdietitian.ralnolia.SplashActivity;
import com.norleto.kdietitian.ralnolia.bean.ComplaintFeedback;
import com.norleto.kdietitian.ralnolia.commerce.SingleOrderActivity;
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.message.CommentMessageActivity;
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage;
import com.norleto.kdietitian.ralnolia.user.ComplaintFeedbackActivity;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Posts notifications either with one-off ids or with ids that are replaced per key
 * (the key is a topic prefix followed by an identifier).
 */
public class NotificationHelper {
    /**
     * Read during class initialization, so KDApplication.getInstance() must already return the
     * application when this class is first used.
     */
    private static NotificationManager manager = (NotificationManager) KDApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * While true, every notify overload returns without posting.
     */
    private static boolean block = false;
    private static boolean initChannel = false;
    private static List<Integer> notificationIds = new Vector<>();
    /**
     * Keys use the prefixes "odr", "cpl", "cmt", "mmt", "c2c" and "muc", followed by an order,
     * feedback, user, peer or group identifier.
     */
    private static Map<String, Integer> replaceableIdMap = new ConcurrentHashMap<>();
    /**
     * Last id handed out; both generators increment it first, so ids start at 1 and are never
     * reused.
     */
    private static int idCount = 0;
    private static final String NOTIFICATION_TITLE_WAYBILL_UPDATE = KDApplication.getInstance().getString(R.string.notification_title_waybill_update);
    private static final String NOTIFICATION_TEXT_WAYBILL_UPDATE = KDApplication.getInstance().getString(R.string.notification_text_waybill_update);
    private static final String NOTIFICATION_TITLE_COMPLAINT_FEEDBACK = KDApplication.getInstance().getString(R.string.notification_title_complaint_feedback);
    private static final String NOTIFICATION_TEXT_COMPLAINT_FEEDBACK = KDApplication.getInstance().getString(R.string.notification_text_complaint_feedback);
    private static final String NOTIFICATION_TITLE_COMMENT_MESSAGE = KDApplication.getInstance().getString(R.string.notification_title_comment_message);
    private static final String NOTIFICATION_TEXT_COMMENT_MESSAGE = KDApplication.getInstance().getString(R.string.notification_text_comment_message);
    private static final String NOTIFICATION_TITLE_MOMENT_MESSAGE = KDApplication.getInstance().getString(R.string.notification_title_moment_message);
    private static final String NOTIFICATION_TEXT_MOMENT_MESSAGE = KDApplication.getInstance().getString(R.string.notification_text_moment_message);


    /**
     * Takes a one-off id, so repeated calls stack separate notifications instead of replacing each
     * other.
     */
    public static void notify(String title, String text, @NonNull Class<?> activity) {
        notify(title, text, generateId(), activity);
    }

    public static void notifyForSingleOrderActivity(ShoppingOrder shoppingOrder) {
        // For order 42 the key is "odr42", so a later update to the same order replaces this one;
        // a user who is not logged in is sent to SplashActivity instead.
        notify(NOTIFICATION_TITLE_WAYBILL_UPDATE, String.format(NOTIFICATION_TEXT_WAYBILL_UPDATE, shoppingOrder.previewName()), generateReplaceableId("odr" + shoppingOrder.getId()),
                ProfileCacheManager.hasLoggedIn() ? SingleOrderActivity.Companion.launchIntent(KDApplication.getInstance(), shoppingOrder).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void notifyForComplaintFeedbackActivity(ComplaintFeedback complaintFeedback) {
        notify(NOTIFICATION_TITLE_COMPLAINT_FEEDBACK, String.format(NOTIFICATION_TEXT_COMPLAINT_FEEDBACK, complaintFeedback.previewName()), generateReplaceableId("cpl" + complaintFeedback.getId()),
                ProfileCacheManager.hasLoggedIn() ? ComplaintFeedbackActivity.Companion.launchIntent(KDApplication.getInstance(), complaintFeedback).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void notifyForCommentMessageActivity(CommentMessage commentMessage) {
        // The key uses the sender's username, so notifications from one sender replace each other,
        // while a tap always opens the ARTICLE topic list.
        notify(NOTIFICATION_TITLE_COMMENT_MESSAGE, String.format(NOTIFICATION_TEXT_COMMENT_MESSAGE, commentMessage.getFromUser().getNickname()), generateReplaceableId("cmt" + commentMessage.getFromUser().getUsername()),
                ProfileCacheManager.hasLoggedIn() ? CommentMessageActivity.Companion.launchIntent(KDApplication.getInstance(), CommentMessage.Topic.ARTICLE).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void notifyForMomentMessageActivity(CommentMessage commentMessage) {
        // Same pattern with "mmt" and the MOMENT topic; cancelAllMomentMessageNotifications
        // removes these.
        notify(NOTIFICATION_TITLE_MOMENT_MESSAGE, String.format(NOTIFICATION_TEXT_MOMENT_MESSAGE, commentMessage.getFromUser().getNickname()), generateReplaceableId("mmt" + commentMessage.getFromUser().getUsername()),
                ProfileCacheManager.hasLoggedIn() ? CommentMessageActivity.Companion.launchIntent(KDApplication.getInstance(), CommentMessage.Topic.MOMENT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void quickStartForC2CChatActivity(String nickname, String msg, String peer) {
        // The peer goes in the "peer" extra and in the key, which cancelForTIM(peer) uses to
        // remove this notification.
        notify(nickname, msg, generateReplaceableId("c2c" + peer),
                ProfileCacheManager.hasLoggedIn() ? new Intent(KDApplication.getInstance(), C2CChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("peer", peer) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void quickStartForMUCChatActivity(String groupName, String msg, String groupId) {
        // The group id also goes in the "peer" extra.
        notify(groupName, msg, generateReplaceableId("muc" + groupId),
                ProfileCacheManager.hasLoggedIn() ? new Intent(KDApplication.getInstance(), MUCChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("peer", groupId) :
                        new Intent(KDApplication.getInstance(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static int generateId() {
        idCount++;
        notificationIds.add(idCount);
        return idCount;
    }

    /**
     * Cancels the notification shown for the key, then returns a fresh id rather than the old one:
     * if "c2c" plus a peer maps to 3 and idCount is 3, the call cancels 3, drops it from the list
     * and maps the key to 4.
     */
    private static int generateReplaceableId(String key) {
        idCount++;
        if (replaceableIdMap.containsKey(key)) {
            int preId = replaceableIdMap.get(key);
            if (null != manager)
                manager.cancel(preId);
            // Boxing picks remove(Object); remove(int) would remove by list position.
            notificationIds.remove(Integer.valueOf(preId));
        }
        notificationIds.add(idCount);
        replaceableIdMap.put(key, idCount);
        return idCount;
    }


    /**
     * Login is checked when posting, not when tapped; using id as the request code gives each
     * notification its own PendingIntent.
     */
    private static void notify(String title, String text, int id, @NonNull Class<?> activity) {
        if (!block) {

            PendingIntent pendingIntent = PendingIntent.getActivity(KDApplication.getInstance(), id,
                    new Intent(KDApplication.getInstance(), ProfileCacheManager.hasLoggedIn() ? activity : SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notify(title, text, id, pendingIntent);
        }
    }

    private static void notify(String title, String text, int id, @NonNull Intent intent) {
        if (!block) {
            PendingIntent pendingIntent = PendingIntent.getActivity(KDApplication.getInstance(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notify(title, text, id, pendingIntent);
        }
    }

    /**
     * From Android O a channel is needed, so it is created at high importance; older versions have
     * none and only set the flag.
     */
    public static void initChannel(String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("kdietitian");
            NotificationManager notifyManager = (NotificationManager) KDApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyManager != null) {
                notifyManager.createNotificationChannel(mChannel);
                initChannel = true;
            } else {
                initChannel = false;
            }
        } else {
            initChannel = true;
        }
    }

    /**
     * Creates the channel id that the builder below always posts to.
     */
    public static void initChannel() {
        initChannel("default_channel_id", "default_channel_name");
    }

    private static void notify(String title, String text, int id, @NonNull PendingIntent pendingIntent) {
        if (!block) {
            // If the channel cannot be created, the notification is dropped with no error.
            if (!initChannel) {
                initChannel();
                if (!initChannel) return;
            }
            Notification notification = new NotificationCompat.Builder(KDApplication.getInstance(), "default_channel_id")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setTicker(title + ": " + text)
                    .setSmallIcon(2131558595)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(KDApplication.getInstance().getResources(), 2131558595))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .build();
            // Posting with an id already shown would replace it, but ids are always fresh, so
            // replacement relies on the cancel in generateReplaceableId.
            manager.notify(id, notification);
        }
    }

    /**
     * One identifier may name a peer or a group, so both the "c2c" and "muc" keys are checked and
     * removed.
     */
    public static void cancelForTIM(String identifier) {
        final String opt1 = "c2c" + identifier;
        final String opt2 = "muc" + identifier;
        final Integer id1 = replaceableIdMap.get(opt1);
        final Integer id2 = replaceableIdMap.get(opt2);
        if (null != id1) {
            manager.cancel(id1);
            // id1 is an Integer, so this removes by value, not by position.
            notificationIds.remove(id1);
            replaceableIdMap.remove(opt1);
        }
        if (null != id2) {
            manager.cancel(id2);
            notificationIds.remove(id2);
            replaceableIdMap.remove(opt2);
        }
    }

    public static void cancelAllCommentMessageNotifications() {
        // Matches are collected first, then each is cancelled and dropped from both the id list
        // and the map.
        List<Map.Entry<String, Integer>> entriesToRemove = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : replaceableIdMap.entrySet()) {
            if (entry.getKey().startsWith("cmt"))
                entriesToRemove.add(entry);
        }
        for (Map.Entry<String, Integer> entry : entriesToRemove) {
            manager.cancel(entry.getValue());
            notificationIds.remove(entry.getValue());
            replaceableIdMap.remove(entry.getKey());
        }
    }

    public static void cancelAllMomentMessageNotifications() {
        // Same as for "cmt" keys, for the "mmt" keys of moment messages.
        List<Map.Entry<String, Integer>> entriesToRemove = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : replaceableIdMap.entrySet()) {
            if (entry.getKey().startsWith("mmt"))
                entriesToRemove.add(entry);
        }
        for (Map.Entry<String, Integer> entry : entriesToRemove) {
            manager.cancel(entry.getValue());
            notificationIds.remove(entry.getValue());
            replaceableIdMap.remove(entry.getKey());
        }
    }

    /**
     * Cancels every tracked id, one-off or keyed, then empties both structures; idCount is kept,
     * so later ids continue from the last one.
     */
    public static void clearAll() {
        for (Integer i : notificationIds) {
            manager.cancel(i);
        }
        notificationIds.clear();
        replaceableIdMap.clear();
    }
}
