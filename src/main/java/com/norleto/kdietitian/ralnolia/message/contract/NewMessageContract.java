/*
 * Links the message-box screen to its presenter. getMessage answers with setMessageList,
 * getUnreadMessage with setUnreadMessage, and readMessage takes a batch of message ids; failures
 * come back as onError.
 */
package com.norleto.kdietitian.ralnolia.message.contract;

import com.norleto.kdietitian.ralnolia.message.bean.Message;

import java.util.List;

/**
 * The dietitian's message box: messages of one type (or all), the unread count, and marking
 * messages as read.
 */
public interface NewMessageContract {
    interface View {
        void setUnreadMessage(int count);

        void setMessageList(List<Message> messageList);

        void onError(String msg);
    }

    interface Presenter {
        /**
         * type is a NewMessageService.Type name; an empty or null type asks for every type.
         */
        void getMessage(String type);

        void getUnreadMessage();

        /**
         * In NewMessagePresenter the view learns the result through setUnreadMessage, not through
         * a direct reply.
         */
        void readMessage(List<String> ids);
    }
}
