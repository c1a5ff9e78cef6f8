/*
 * Lists diagnoses with cursor paging. The presenter fetches, searches by keyword or loads more.
 * The view either replaces or appends a list of diagnoses, and each delivery includes a cursor
 * string.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;

import java.util.List;

public interface DiagnosisHistoryContract {
    interface View {
        void onReplace(List<Diagnosis> diagnoses, String cursor);

        void onAdd(List<Diagnosis> diagnoses, String cursor);

        void onError(String msg);
    }

    interface Presenter {
        void initialFetch();

        void initialSearch(String keyword);

        void loadMore();
    }
}
