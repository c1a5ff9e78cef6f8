/*
 * Couples a service view with a presenter that loads client data, service history and quick
 * consultations, and enables or disables comments by id. The history load takes an isLoadMore
 * flag, and the view's history callback carries one as well.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;

import java.util.List;

public interface MyServiceContract {
    interface View {
        void setMyClientData(List<MyClientData> data);

        void setConsultingHistoryData(List<ConsultationHistory> consultationHistory, boolean isLoadMore);

        /**
         * Both comment callbacks take a Boolean object, which, unlike a primitive boolean, can be
         * null.
         */
        void commentEnable(Boolean aBoolean);

        void commentUnable(Boolean aBoolean);

        void setQuick(List<Consultation> quick);

        void onError(String msg);
    }

    interface Presenter {
        void loadMyCustomer();

        void loadServiceHistory(boolean isLoadMore);

        void commentEnable(String id);

        void commentUnable(String id);

        void loadQuickly();
    }
}
