/*
 * A plain serializable bean for one message-box entry, with a getter and a setter for each field.
 * Nothing is validated, so any field may be null or zero, as the server or caller left it. Being
 * Serializable, a Message can be put into an Intent or a Bundle.
 */
package com.norleto.kdietitian.ralnolia.message.bean;

import com.norleto.kdietitian.ralnolia.message.service.NewMessageService;

import java.io.Serializable;

/**
 * One entry of the dietitian's message box. text is the message itself; feedback is the answer
 * to it (for FEEDBACK) or a notice (for a consultation group); contactinfo names whom it is about
 * (a username or group id). time is in epoch milliseconds.
 */
public class Message implements Serializable {
    private String id;
    /**
     * May be null; NewMessageAdapter then labels the entry as a plain message.
     */
    private NewMessageService.Type messageType;
    private String text;
    private String feedback;
    private String contactinfo;
    private long time;
    /**
     * Defaults to false, so an entry built without setting it shows as unread.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NewMessageService.Type getMessageType() {
        return messageType;
    }

    public void setMessageType(NewMessageService.Type messageType) {
        this.messageType = messageType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getContactinfo() {
        return contactinfo;
    }

    public void setContactinfo(String contactinfo) {
        this.contactinfo = contactinfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
