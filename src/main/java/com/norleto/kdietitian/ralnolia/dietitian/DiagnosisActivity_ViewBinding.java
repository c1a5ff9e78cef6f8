/*
 * Sets the question RecyclerView of a DiagnosisActivity on construction, throwing if the id is
 * absent from the source view or is not a RecyclerView, and clears that field on unbind.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisActivity_ViewBinding implements Unbinder {
    private DiagnosisActivity target;

    @UiThread
    public DiagnosisActivity_ViewBinding(DiagnosisActivity target, View source) {
        this.target = target;

        target.questionList = Utils.findRequiredViewAsType(source, R.id.diagnosis_question_list, "field 'questionList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiagnosisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target reference here makes a second unbind call throw at the check above.
        this.target = null;

        target.questionList = null;

    }
}
