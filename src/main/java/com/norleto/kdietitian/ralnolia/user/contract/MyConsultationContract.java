/*
 * Consultation screen contract: the presenter loads the user's dietitians, quick questions and
 * consultation history, the last optionally filtered by a keyword, and the view receives each as a
 * list. The isFirstVisible flag appears on both history loads and on setConsultingHistoryData, so
 * the view knows which kind of load produced the data.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;

import java.util.List;

public class MyConsultationContract {
    public interface Presenter {
        /**
         * 我的医生
         */
        void loadMyDietitian();

        /**
         * 快速提问
         */
        void loadQuickly();


        /**
         * 咨询历史
         */
        void loadConsultingHistory(boolean isFirstVisible);

        /**
         * 搜索
         */
        void loadConsultingHistory(String keyword, boolean isFirstVisible);
    }

    public interface View {
        void onError(String errorMsg);

        /**
         * 我的医生数据
         */
        void setMyDietitianData(List<NewDietitianV> consultations);

        /**
         * 快速提问
         */

        void setQuick(List<Consultation> consultations);

        /**
         * 咨询历史
         */
        void setConsultingHistoryData(List<ConsultationHistory> consultationsHistoryList, boolean isFirstVisible);

    }
}
