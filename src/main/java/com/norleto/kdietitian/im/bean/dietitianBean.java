/*
 * Gson target for one page of dietitian profiles, where content is a list of entries with name,
 * image and last-message fields. CusstomerPresenter passes each fetched page to its listener.
 * Equality by username alone lets an entry seen in two fetches count as one dietitian.
 */
package com.norleto.kdietitian.im.bean;

import java.util.List;

public class dietitianBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String imageUrls;
        private String lastText;
        private String lastTime;
        private String nickname;
        private String username;

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public String getLastTime() {
            return lastTime;
        }

        /**
         * lastTime and lastText are the only fields with setters, so callers can update them on an
         * entry that already exists.
         */
        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getLastText() {
            return lastText;
        }

        public void setLastText(String lastText) {
            this.lastText = lastText;
        }

        /** The same dietitian, so a page fetched again does not double the list. */
        @Override
        public boolean equals(Object o) {
            return o instanceof ContentBean && java.util.Objects.equals(username, ((ContentBean) o).username);
        }

        /**
         * Hashes username only, which keeps it consistent with equals. A null username hashes to
         * 0, and all entries with a null username are equal to one another.
         */
        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(username);
        }
    }
}
