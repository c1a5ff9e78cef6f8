/*
 * Connects DiagnosisTemplatesActivity to its layout. The constructor stores the list view in the
 * activity's field and routes clicks on the new-template layout to onNewDiagnosisClick. A required
 * view that is missing from the layout makes the lookup fail at bind time. unbind clears the
 * field, the listener and the target.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisTemplatesActivity_ViewBinding implements Unbinder {
  private DiagnosisTemplatesActivity target;

  private View layoutDiagnosesNewView;

  @UiThread
  public DiagnosisTemplatesActivity_ViewBinding(DiagnosisTemplatesActivity target, View source) {
    this.target = target;

    target.listDiagnosisTemplates = Utils.findRequiredViewAsType(source, R.id.list_diagnoses, "field 'listDiagnosisTemplates'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_diagnoses_new, "method 'onNewDiagnosisClick'");
    layoutDiagnosesNewView = view;
    // The debouncing listener drops rapid repeat clicks, so the editor is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewDiagnosisClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisTemplatesActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDiagnosisTemplates = null;

    layoutDiagnosesNewView.setOnClickListener(null);
    layoutDiagnosesNewView = null;
  }
}
