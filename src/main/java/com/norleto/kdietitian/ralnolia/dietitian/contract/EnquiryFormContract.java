/*
 * Defines a presenter that posts a description with image URLs passed as one string, or fetches a
 * message by group id or by id. Its view sends or shows an EnQuiryBean, or reports an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;

public interface EnquiryFormContract {
    interface View {
        void send(EnQuiryBean conversation);
        void show(EnQuiryBean conversation);

        void onError(String msg);
    }

    interface Presenter {
        void post(String description, String imgsUrl);

        void getMessageByGroupId(String id);

        void getMessageById(String id);
    }
}
