/*
 * Connects the editor activity to its question list. The constructor finds the required
 * RecyclerView in the source view and stores it in the activity's questionList field. unbind
 * clears both that field and the stored target, so a second unbind fails.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisTemplateEditorActivity_ViewBinding implements Unbinder {
    private DiagnosisTemplateEditorActivity target;

    @UiThread
    public DiagnosisTemplateEditorActivity_ViewBinding(DiagnosisTemplateEditorActivity target, View source) {
        this.target = target;

        // If no view with this id exists, or it is not a RecyclerView, the lookup throws instead
        // of returning null.
        target.questionList = Utils.findRequiredViewAsType(source, R.id.list_diagnosis_template_questions, "field 'ldtq'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiagnosisTemplateEditorActivity target = this.target;
        // The target is nulled on the first call, so every later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionList = null;
    }
}
