/*
 * Gson-style model of one paged response listing customer-service contacts. The outer class
 * carries the list and the page count; ContentBean carries one user's summary. Fields have no
 * initialisers, so anything the response leaves out stays null, or zero for the numbers.
 */
package com.norleto.kdietitian.im.bean;

import java.util.List;

/**
 * A page of customer-service contacts (GET contact). Lower-case name is kept because it is
 * referenced as is from other files.
 */
public class contactBean {

    /**
     * Null if the response has no content array, so callers must check before iterating.
     */
    private List<ContentBean> content;
    /**
     * Total pages on the server, used to decide whether another page can be requested.
     */
    private int totalPages;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * One contact: the user talking to customer service, the last message and how many of their
     * messages are unread. lastText, lastTime and unreadMessageNum can be updated from the IM
     * conversation without refetching.
     */
    public static class ContentBean {
        /**
         * Only the last-message fields and the unread count have setters. Identity fields such as
         * id, username, nickname and avatar are read-only once deserialised.
         */
        private String id;
        private String username;
        private String nickname;
        private String avatar;
        private String lastText;
        private String lastTime;
        /**
         * A long, and zero when absent. setUnreadMessageNum replaces the count rather than adding
         * to it.
         */
        private long unreadMessageNum;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLastText() {
            return lastText;
        }

        public void setLastText(String lastText) {
            this.lastText = lastText;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public long getUnreadMessageNum() {
            return unreadMessageNum;
        }

        public void setUnreadMessageNum(long unreadMessageNum) {
            this.unreadMessageNum = unreadMessageNum;
        }
    }
}
