/*
 * Connects a diagnosis view and presenter. The presenter loads a diagnosis by id and fills,
 * concludes or rates one. The view receives a Diagnosis through a matching callback, a posting
 * signal, or an error, and it also supplies the selected photo Uris for a given question index.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;

import java.util.List;

public interface DiagnosisContract {
    interface View {
        void onLoadDiagnosis(Diagnosis diagnosis);

        void onFillFormSuccessfully(Diagnosis diagnosis);

        void onConcludeSuccessfully(Diagnosis diagnosis);

        void onRateSuccessfully(Diagnosis diagnosis);

        void onPosting();

        void onError(String msg);

        List<Uri> getSelectedPhotosForQuestionAt(int index);
    }

    interface Presenter {
        void loadDiagnosis(String id);

        void fillForm(Diagnosis diagnosis);

        void conclude(Diagnosis diagnosis);

        void rate(Diagnosis diagnosis);
    }
}
