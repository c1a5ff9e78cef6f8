/*
 * Gson target for the quick reply lists, where content wraps two lists of entries (common replies
 * and business replies) and each entry carries one reply string. QuickReplyPresenter.reply()
 * receives it and hands it to its listener. Only getters exist, so Gson fills the private fields
 * by reflection.
 */
package com.norleto.kdietitian.im.bean;

import java.io.Serializable;
import java.util.List;

public class QuickReplyBean implements Serializable {


    /**
     * content : {"quickReplys":[{"reply":"您好！（欢迎词）"},{"reply":"食谱指导"}],"businessReplys":[{"reply":"饮食指导"},{"reply":"食谱指导"}]}
     */

    private ContentBean content;



    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private List<BusinessReplysBean> businessReplys;//业务回复
        /**
         * Gson matches these field names to the JSON keys, so renaming either field makes that
         * list come back null.
         */
        private List<QuickReplysBean> quickReplys;//常用回复


        public List<BusinessReplysBean> getBusinessReplys() {
            return businessReplys;
        }

        public List<QuickReplysBean> getQuickReplys() {
            return quickReplys;
        }

        public static class QuickReplysBean implements Serializable {
            /**
             * reply : 您好！（欢迎词）
             */

            private String reply;


            public String getReply() {
                return reply;
            }


        }

        public static class BusinessReplysBean implements Serializable {
            /**
             * reply : 饮食指导
             */

            private String reply;


            public String getReply() {
                return reply;
            }


        }
    }
}
