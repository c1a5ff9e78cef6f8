/*
 * Wraps one IM conversation for a chat screen. Construction loads the newest 20 messages, hands
 * them to the view, registers this object as the SDK message listener and marks the newest message
 * read. oldestMessage is the paging cursor: the initial load and each page set it to the last
 * message of the batch, while incoming messages and sent results fill it only while it is still
 * null. Each send pushes the message to the view at once and later swaps in the SDK's result.
 * sendingMessage holds paging off until a send callback or the image error handler clears it.
 * uninstall must be called to drop the view and unregister the listener.
 */
package com.norleto.kdietitian.tnecesoc.friend.presenter;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.friend.contract.ChatContract;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * *** Legacy ***
 * 聊天的基础功能模块，群聊使用。
 */
public class ChatPresenterLegacy implements ChatContract.BaseChatPresenter, TIMMessageListener{

    private static final String TAG = ChatPresenterLegacy.class.getSimpleName();

    /**
     * Set to null by uninstall; the asynchronous callbacks below check it before use, since they
     * may return after that.
     */
    private ChatContract.BaseChatView view;

    // 用来指定查询消息的起点
    private TIMMessage oldestMessage = null;


    // 用来指定查询消息的范围
    private TIMConversation conversation;

    // 延伸的会话功能，用来保持标记已读状态
    private TIMConversationExt conversationExt;

    // 发送中时不加载更多历史消息
    private boolean sendingMessage = false;

    /**
     * Starts the asynchronous history load at once, so the view must be ready to receive setup and
     * onInitialReadReportFinished.
     */
    public ChatPresenterLegacy(ChatContract.BaseChatView view, TIMConversationType conversationType, String targetChatName) {
        this.view = view;
        initConversation(conversationType, targetChatName);
    }

    private void initConversation(TIMConversationType conversationType, String targetChatName){

        conversation = TIMManager.getInstance().getConversation(conversationType, targetChatName);
        conversationExt = new TIMConversationExt(conversation);

        // With no start message the query begins at the newest end; the rest of the class treats
        // index 0 as the latest and the last index as the oldest.
        conversationExt.getMessage(20, null,  new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                Errors.error(i+": "+s);
                // Even on failure the listener is added and the view is released from waiting, so
                // new messages still arrive. The view check keeps a presenter uninstalled before
                // this returns from registering after its removeMessageListener call.
                if(view != null)
                    TIMManager.getInstance().addMessageListener(ChatPresenterLegacy.this);
                if(view != null)
                    view.onInitialReadReportFinished();
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The view gets the filtered list, but the cursor below comes from the unfiltered
                // one, so a trailing unsupported tip still counts as the paging start.
                if(view != null)
                    view.setup(TIMMessageUtils.filterUnsupportedGroupTips(timMessages));

                if(view != null)
                    TIMManager.getInstance().addMessageListener(ChatPresenterLegacy.this);

                // With no history, oldestMessage stays null until an incoming or sent message
                // fills it.
                if(timMessages == null || timMessages.isEmpty()) {
                    if(view !=null)
                        view.onInitialReadReportFinished();
                    return;
                }

                //标记起始位置，方便日后往上翻的时候有依据标准
                oldestMessage = timMessages.get(timMessages.size()-1);

                // 标记已读.
                TIMMessage latest = timMessages.get(0);
                // Each branch ends with exactly one onInitialReadReportFinished: through the read
                // report callback when unread, otherwise directly.
                if(latest != null) {
                    TIMMessageExt latestExt = new TIMMessageExt(latest);
                    if(!latestExt.isRead())
                        conversationExt.setReadMessage(latest, new OneTimeTIMCallbackForReadReport(view));
                    else if(view !=null)
                        view.onInitialReadReportFinished();
                }
                else if(view !=null)
                    view.onInitialReadReportFinished();

            }
        });
    }


    /**
     * Returning false leaves the messages to any other registered listeners.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) { // 仅加载与当前聊天同聊天对象的消息

        List<TIMMessage> selectedMessages = new ArrayList<>();
        // Keeps messages whose peer equals this conversation's peer (Objects.equals tolerates null
        // peers) and that pass the group tip check. Each one is marked read as it arrives. For a
        // batch from groups A and B while this is A, only A's messages reach the view; an empty
        // list is still pushed.
        for(TIMMessage message: msgs)
            if(Objects.equals(conversation.getPeer(), message.getConversation().getPeer()) && TIMMessageUtils.testIfGroupTipsSupported(message)){
                conversationExt.setReadMessage(message, null);
                selectedMessages.add(message);
            }

        // 尚无查询起点时，以收到的消息作为起点
        if(oldestMessage == null && !selectedMessages.isEmpty())
            oldestMessage = selectedMessages.get(selectedMessages.size() - 1);

        if(view != null)
            view.pushChat(selectedMessages);

        return false;
    }

    @Override
    public void loadMoreMessage() {
        // While a send is pending the call returns with no callback to the view, neither
        // completion nor failure.
        if(sendingMessage)
            return;
        else
            conversationExt.getMessage(20, oldestMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    if(view != null) {
                        view.onUpFetchFailed();
                    }
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    // An empty page leaves the cursor unchanged and tells the view nothing.
                    if(timMessages == null || timMessages.isEmpty())
                        return;
                    else
                        oldestMessage = timMessages.get(timMessages.size()-1);

                    if(view != null)
                        view.onUpFetchCompleted(TIMMessageUtils.filterUnsupportedGroupTips(timMessages));
                }
            });
    }

    @Override
    public void sendText(String text) {
        TIMMessage timMessage = new TIMMessage();

        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);

        // A nonzero return from addElement is treated as failure, so nothing is shown or sent.
        if(timMessage.addElement(textElem) != 0){
            Errors.error("Failed to pack up message");
        } else {
            sendingMessage = true;
            // Shown before sending so it appears at once; the callback later replaces it with the
            // SDK's message or notifies a status change.
            if(view != null)
                view.pushChat(timMessage);
            conversation.sendMessage(timMessage, new OneTimeTIMValueCallbackForNewMessage(timMessage));
        }
    }

    @Override
    public void sendImage(Uri imageUri) {

        // Set before compression starts, so paging stays held during compression too.
        sendingMessage = true;

        // Compression runs on the io scheduler and the result is handled on the main thread.
        ImageCompressHelper.compressImageForTIMMessage(imageUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TIMMessage>() {
                    @Override
                    public void accept(TIMMessage timMessage) throws Exception {
                        // If the view is gone by then, the compressed message is neither shown nor
                        // sent.
                        if(view != null) {
                            view.pushChat(timMessage);

                            conversation.sendMessage(timMessage, new OneTimeTIMValueCallbackForNewMessage(timMessage));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No send callback will run on this path, so the flag is cleared here.
                        sendingMessage = false;
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });

    }

    @Override
    public <T> void sendInstance(T instance) {

        TIMMessage msg = new TIMMessage();
        // The instance is packed into a custom element and then follows the same show-then-send
        // path as sendText.
        TIMCustomElem timCustomElem = TIMMessageUtils.pack(instance);

        if(msg.addElement(timCustomElem) != 0){
            Errors.error("Failed to pack up message");
        } else {
            sendingMessage = true;
            if(view != null) {
                view.pushChat(msg);
            }

            conversation.sendMessage(msg, new OneTimeTIMValueCallbackForNewMessage(msg));
        }
    }

    @Override
    public void sendRecipe(String id) {

    }

    @Override
    public void retrySending(TIMMessage timMessage) {
        // Only messages with status SendFail are resent; others are ignored. The same object is
        // resent and the view is notified at once so it can redraw the status.
        if(timMessage != null && timMessage.status() == TIMMessageStatus.SendFail) {
            sendingMessage = true;
            conversation.sendMessage(timMessage, new OneTimeTIMValueCallbackForNewMessage(timMessage));

            if(view != null) {
                view.notifyStatusChanged(timMessage);
            }
        }

    }

    @Override
    public void delete(TIMMessage timMessage) {

        // Removed through the SDK extension before it is dropped from the view.
        TIMMessageExt ext = new TIMMessageExt(timMessage);
        ext.remove();

        if(view != null)
            view.delete(timMessage);
    }


    /**
     * 解除与页面的绑定，并从 IM SDK 移除消息监听。
     */
    @Override
    public void uninstall() {
        view = null;
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * One instance per send. It is non-static because it updates the outer sendingMessage and
     * oldestMessage. original is cleared after the first callback so the pending message is not
     * kept.
     */
    private class OneTimeTIMValueCallbackForNewMessage implements TIMValueCallBack<TIMMessage> {
        private TIMMessage original;
        private OneTimeTIMValueCallbackForNewMessage(TIMMessage original) {
            this.original = original;
        }
        @Override
        public void onError(int i, String s) {
            // Clearing the flag first lets paging resume even when the view is gone.
            sendingMessage = false;
            Errors.onTIMError(i,s);
            if(view != null ) {
                if(original != null)
                    view.notifyStatusChanged(original);
            }
            original = null;
        }

        @Override
        public void onSuccess(TIMMessage timMessage) {
            sendingMessage = false;
            if(view != null && timMessage != null) {
                // When the conversation had no history, the first sent message becomes the paging
                // start.
                if(oldestMessage == null)
                    oldestMessage = timMessage;
                // Swaps the locally shown pending message for the one the SDK returned.
                view.replace(original, timMessage);
            }
            original = null;
        }
    }

    /**
     * Static with a weak reference, so a pending read report does not keep the view alive. An
     * error is handled like success, so the view is always released from waiting.
     */
    private static class OneTimeTIMCallbackForReadReport implements TIMCallBack{

        private WeakReference<ChatContract.BaseChatView> viewWeakReference;

        public OneTimeTIMCallbackForReadReport(ChatContract.BaseChatView view) {
            this.viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onError(int i, String s) {
            Errors.onTIMError(i,s);
            onSuccess();
        }

        @Override
        public void onSuccess() {
            if(viewWeakReference.get() != null)
                viewWeakReference.get().onInitialReadReportFinished();
        }
    }

}
