/*
 * Connects a text-question row holder to its title and answer fields when constructed, and nulls
 * both in unbind, which can run only once.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private DiagnosisAdapter.TextViewHolder target;

  @UiThread
  public DiagnosisAdapter$TextViewHolder_ViewBinding(DiagnosisAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a row without either id, or where either view is not an
    // EditText, fails here rather than when first used.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.diagnosis_question_title, "field 'titleText'", EditText.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.diagnosis_question_plain_text_answer, "field 'answerText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.answerText = null;
  }
}
