/*
 * Serializable model of one broadcast notice from the message centre, with getters only, so its
 * fields are filled by deserialisation.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

/**
 * A notice sent to every user (a system-notification message of the message centre).
 * time is in epoch milliseconds; read tells whether this user has opened it.
 */
public class Broadcast implements Serializable {
    private String id;
    private String text;
    private long time;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
