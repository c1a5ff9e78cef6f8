/*
 * Binds the seven required TextViews and two optional TextViews of a DietPlanAdapter from a source
 * view, and clears them all on unbind. A missing required id or a non-TextView makes ButterKnife
 * throw while binding.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DietPlanAdapter_ViewBinding implements Unbinder {
  private DietPlanAdapter target;

  @UiThread
  public DietPlanAdapter_ViewBinding(DietPlanAdapter target, View source) {
    this.target = target;

    target.startWeightText = Utils.findRequiredViewAsType(source, R.id.start_weight_text, "field 'startWeightText'", TextView.class);
    target.typeText1 = Utils.findRequiredViewAsType(source, R.id.type_text_1, "field 'typeText1'", TextView.class);
    target.typeText2 = Utils.findRequiredViewAsType(source, R.id.type_text_2, "field 'typeText2'", TextView.class);
    target.startDayText = Utils.findRequiredViewAsType(source, R.id.start_day_text, "field 'startDayText'", TextView.class);
    target.currentWeightText = Utils.findRequiredViewAsType(source, R.id.new_weight_text, "field 'currentWeightText'", TextView.class);
    target.dayCountText = Utils.findRequiredViewAsType(source, R.id.day_count_text, "field 'dayCountText'", TextView.class);
    target.endDayText = Utils.findRequiredViewAsType(source, R.id.end_day_text, "field 'endDayText'", TextView.class);
    // Optional lookups yield null when the id is not in the layout, which is why the adapter
    // null-checks these two fields.
    target.tvGoalWeight = Utils.findOptionalViewAsType(source, R.id.tv_goal_weight, "field 'tvGoalWeight'", TextView.class);
    target.tvSetTime = Utils.findOptionalViewAsType(source, R.id.tv_set_time, "field 'tvSetTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietPlanAdapter target = this.target;
    // target is cleared first, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the adapter holds no views, so displayRecentDietPlan must not be called
    // again.
    target.startWeightText = null;
    target.typeText1 = null;
    target.typeText2 = null;
    target.startDayText = null;
    target.currentWeightText = null;
    target.dayCountText = null;
    target.endDayText = null;
    target.tvGoalWeight = null;
    target.tvSetTime = null;
  }
}
