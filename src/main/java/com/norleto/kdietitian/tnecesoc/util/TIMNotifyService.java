/*
 * Runs as an Android started service that listens for incoming instant-messaging messages and
 * posts a system notification for each unread one from someone else while the user is logged in.
 * onCreate registers a Throttle broadcast receiver and adds the service as a message listener, and
 * onDestroy removes both. Other code mutes or unmutes a conversation through
 * Throttle.blockNotification and releaseNotification, which add or remove the peer id in ignoreIds
 * and, on mute, cancel its visible notification. The preview text comes from each message's first
 * element. The title comes from the sender's profile for one-to-one chats or the group's details
 * for group chats, both fetched asynchronously.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.NotificationHelper;
import com.norleto.kdietitian.tnecesoc.friend.bean.RelationMessage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TIMNotifyService extends Service implements TIMMessageListener {

    private static final String TAG = TIMNotifyService.class.getSimpleName();

    private Throttle receiver;
    /**
     * Conversation peer ids, user ids or group ids, whose notifications are muted. The set lives
     * only as long as this service instance.
     */
    private Set<String> ignoreIds = new HashSet<>();

    /**
     * Repeated calls while the service is running do not run onCreate again, so the receiver and
     * listener are registered only once.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TIMNotifyService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, TIMNotifyService.class);
        context.stopService(intent);
    }

    /**
     * Returns false on every path, whether or not a notification was posted.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (ProfileCacheManager.hasLoggedIn()) {
            for (final TIMMessage msg : list) {
                // Skips null messages, empty messages and messages the current user sent.
                if (msg != null && msg.getElementCount() > 0 && !msg.isSelf()) {
                    TIMMessageExt ext = new TIMMessageExt(msg);
                    // Already-read messages and muted conversations produce no notification.
                    if (!ext.isRead() && !ignoreIds.contains(msg.getConversation().getPeer())) {

                        final StringBuilder sb = new StringBuilder();
                        // Only the first element sets the preview, so a message with several
                        // elements is summarised by its first one alone.
                        switch (msg.getElement(0).getType()) {
                            case Location:
                                //位置类消息
                                sb.append("[位置]");
                                break;
                            case Text:
                                //文本消息
                                TIMTextElem elem = (TIMTextElem) msg.getElement(0);
                                sb.append(elem.getText());
                                break;
                            case Image:
                                //图片消息
                                sb.append("[图片]");
                                break;
                            case Sound:
                                //语音消息
                                sb.append("[音频]");
                                break;
                            case Video:
                                //视频消息
                                sb.append("[视频]");
                                break;
                            case File:
                                //文件消息
                                sb.append("[文件]");
                                break;
                            case Face:
                                //表情消息
                                sb.append("[表情]");
                                break;
                            case Custom:
                                //自定义消息
                                TIMCustomElem customElem = (TIMCustomElem) msg.getElement(0);
                                // unpack can return null, which is checked below only for the
                                // cases that cast obj. The type is read separately from ext, so it
                                // can be a known constant even when decoding failed.
                                Object obj = TIMMessageUtils.unpack(customElem);
                                TIMMessageUtils.CustomTypes types = TIMMessageUtils.getCustomTypeFromTIMElem(customElem);
                                switch (types) {
                                    case COLLECTION:
                                        //收藏
                                        CollectionListItem collectionListItem = (CollectionListItem) obj;
                                        if (collectionListItem == null) {
                                            // This continue applies to the enclosing for loop, so
                                            // a collection payload that failed to decode produces
                                            // no notification. A collection type other than moment
                                            // or commodity leaves the preview empty, but a
                                            // notification is still sent.
                                            continue;
                                        }
                                        switch (collectionListItem.getType()) {
                                            case moment:
                                                sb.append("[收藏动态]");
                                                break;
                                            case commodity:
                                                sb.append("[收藏商品]");
                                                break;
                                        }
                                        break;
                                    case DIAGNOSIS:
                                        sb.append("[问诊表]");
                                        break;
                                    case RECIPE:
                                        sb.append("[食谱]");
                                        break;
                                    case RELATION_MESSAGE:
                                        RelationMessage message = (RelationMessage) obj;
                                        if (message == null) {
                                            // Same as above: an undecodable relation message skips
                                            // the notification entirely.
                                            continue;
                                        }
                                        sb.append(message.inShort());
                                        break;
                                    // UNSUPPORTED and the other known types, such as COMMODITY,
                                    // PRODUCT, CONSULT and SINGLE, all get the generic
                                    // custom-message label.
                                    case UNSUPPORTED:
                                    default:
                                        sb.append("[自定义消息]");
                                }
                                break;
                            // Any other element type, such as group tips, gets a generic
                            // new-message label.
                            default:
                                sb.append("[新消息]");
                        }
                        // The preview in sb is fixed at this point, and the asynchronous callbacks
                        // below capture it and the conversation.
                        final TIMConversation con = msg.getConversation();
                        switch (con.getType()) {
                            case C2C:
                                // The sender's nickname is fetched on an io thread and delivered
                                // on the main thread. A failed lookup is only printed, so no
                                // notification is shown.
                                getProfileAsObservable(con.getPeer())
                                        .subscribe(new Consumer<Profile>() {
                                            @Override
                                            public void accept(Profile profile) throws Exception {
                                                NotificationHelper.quickStartForC2CChatActivity(
                                                        profile.getNickname(), sb.toString(), con.getPeer());
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                            }
                                        });
                                break;
                            case Group:
                                // Requests details for the single group id and titles the
                                // notification with the group name. Errors go to
                                // Errors.onTIMError, and no notification is shown.
                                TIMGroupManagerExt.getInstance()
                                        .getGroupDetailInfo(Collections.singletonList(con.getPeer()), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                                            @Override
                                            public void onError(int i, String s) {
                                                Errors.onTIMError(i, s);
                                            }

                                            @Override
                                            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                                                // Exactly one id was requested, so the first entry
                                                // is the group that sent the message.
                                                TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                                                NotificationHelper.quickStartForMUCChatActivity(
                                                        info.getGroupName(), sb.toString(), info.getGroupId());
                                            }
                                        });
                                break;
                        }

                    }
                }
            }

            return false;
        }
        return false;
    }

    /**
     * Runs the profile lookup on the io scheduler and delivers the result on the Android main
     * thread.
     */
    private Observable<Profile> getProfileAsObservable(String identifier) {
        return ProfileCustodian.INSTANCE
                .getProfile(identifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver must be unregistered in onDestroy with this same instance, which is why it
        // is kept in a field. A mute also clears any notification already shown for that peer.
        receiver = Throttle.install(this, new OnToggleNotificationListener() {
            @Override
            public void block(String identifier) {
                NotificationHelper.cancelForTIM(identifier);
                ignoreIds.add(identifier);
            }

            @Override
            public void release(String identifier) {
                ignoreIds.remove(identifier);
            }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops new notifications from this instance. Muted ids are lost
        // with the service.
        TIMManager.getInstance().removeMessageListener(this);
        Throttle.uninstall(this, receiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    private interface OnToggleNotificationListener {
        void block(String identifier);

        void release(String identifier);
    }

    /**
     * Carries mute and unmute requests to the running service as broadcasts with the
     * "cancelNotification" action. It has only a private constructor, so instances come from
     * install.
     */
    public static class Throttle extends BroadcastReceiver {

        private OnToggleNotificationListener listener;

        private Throttle(OnToggleNotificationListener listener) {
            this.listener = listener;
        }

        /**
         * Sends is_cancel=true for the given peer id. It has an effect only while the service is
         * running, because only the service registers a Throttle.
         */
        public static void blockNotification(Context context, String identifier) {
            Intent intent = new Intent();
            intent.setAction("cancelNotification");
            intent.putExtra("is_cancel", true);
            intent.putExtra("identifier", identifier);
            context.sendBroadcast(intent);
        }

        public static void releaseNotification(Context context, String identifier) {
            Intent intent = new Intent();
            intent.setAction("cancelNotification");
            intent.putExtra("is_cancel", false);
            intent.putExtra("identifier", identifier);
            context.sendBroadcast(intent);
        }

        /**
         * Registers the new receiver dynamically for the "cancelNotification" action. The caller
         * owns it and must pass it to uninstall.
         */
        public static Throttle install(Context context, OnToggleNotificationListener listener) {
            Throttle ans = new Throttle(listener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cancelNotification");
            context.registerReceiver(ans, intentFilter);
            return ans;
        }

        public static void uninstall(Context context, Throttle receiver) {
            context.unregisterReceiver(receiver);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing is_cancel extra defaults to false and is treated as an unmute. A missing
            // identifier makes the broadcast a no-op.
            Boolean isCancel = intent.getBooleanExtra("is_cancel", false);
            String identifier = intent.getStringExtra("identifier");
            if (identifier != null && listener != null) {
                if (isCancel) {
                    listener.block(identifier);
                } else {
                    listener.release(identifier);
                }
            }
        }
    }
}
