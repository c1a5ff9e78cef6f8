/*
 * Lets a presenter page recent or quick consultations for a dietitian id and update states by
 * request code. The view receives consultation lists with clear and hasMore flags, a success
 * string, or an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;

import java.util.List;

public interface NewConsultContract {
    interface View{
        void setRecentConsultation(List<Consultation> consultations, boolean clear, boolean hasMore);

        void updateStatesSucceed(String s);

        void onError(String msg);
    }

    interface Presenter{
        void getRecentConsultation(String dietitianId,boolean isLoadMore);

        void getQuickConsultation(String dietitianId,boolean isLoadMore);

        void updateStates(String requestCode);
    }
}
