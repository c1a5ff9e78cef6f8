/*
 * Wires DiagnosisHistoryActivity's list and search box and loads its three colours and date format
 * from resources, all inside the constructor. unbind clears the two view fields and may run only
 * once.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisHistoryActivity_ViewBinding implements Unbinder {
  private DiagnosisHistoryActivity target;

  @UiThread
  public DiagnosisHistoryActivity_ViewBinding(DiagnosisHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or has another view
    // type.
    target.diagnosisList = Utils.findRequiredViewAsType(source, R.id.diagnosis_history_list, "field 'diagnosisList'", RecyclerView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.highlightBackgroundColor = ContextCompat.getColor(context, 2131099742);
    target.contentTextColorPrimary = ContextCompat.getColor(context, 2131099741);
    target.contentTextColorDefault = ContextCompat.getColor(context, 2131099740);
    target.dateFormat = res.getString(2131689812);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisHistoryActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diagnosisList = null;
    target.searchText = null;
  }
}
