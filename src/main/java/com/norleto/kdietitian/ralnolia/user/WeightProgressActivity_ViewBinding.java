/*
 * Connects WeightProgressActivity's annotated fields and click handler to its views and resources.
 * The constructor looks up the history RecyclerView, attaches a debounced click on the new-plan
 * view that calls onPostDietPlan, and reads the two format strings. unbind detaches these and may
 * run only once.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class WeightProgressActivity_ViewBinding implements Unbinder {
  private WeightProgressActivity target;

  private View view2131297279;

  @UiThread
  public WeightProgressActivity_ViewBinding(final WeightProgressActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the view is absent, and the message names the field or
    // method.
    target.historyPlanList = Utils.findRequiredViewAsType(source, R.id.history_plans_list, "field 'historyPlanList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.make_new_plan, "method 'onPostDietPlan'");
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostDietPlan();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.progressDayCountFormat = res.getString(2131690294);
    target.dateFormat = res.getString(2131690293);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightProgressActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyPlanList = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
  }
}
