/*
 * Connects a CurrentEntryActivity to its layout: the constructor finds the text views and nutrient
 * rows under source and stores them in the activity's fields, then wires six clickable layouts to
 * the activity's single OnClick handler. unbind reverses this by nulling the activity's view
 * fields and removing the listeners. The binding keeps the target and the six clickable views only
 * so that unbind can release them. unbind may be called once per binding; a second call throws.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CurrentEntryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private CurrentEntryActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; each holds the view found
   * for one layout in the constructor, for example view7f0d00c5 holds lunch_layout.
   */
  private View view7f0d00bb;

  private View view7f0d00bd;

  private View view7f0d00bf;

  private View view7f0d00c1;

  private View view7f0d00c2;

  private View view7f0d00c5;

  @UiThread
  public CurrentEntryActivity_ViewBinding(CurrentEntryActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the quoted field, if the id is absent from
    // source or the view is not a TextView, so the layout must contain every id used here.
    target.tvWeightValue = Utils.findRequiredViewAsType(source, R.id.tv_weight_value, "field 'tvWeightValue'", TextView.class);
    target.tvKetonuriaValue = Utils.findRequiredViewAsType(source, R.id.tv_ketonuria_value, "field 'tvKetonuriaValue'", TextView.class);
    target.tvNotRecorded = Utils.findRequiredViewAsType(source, R.id.tv_not_recorded, "field 'tvNotRecorded'", TextView.class);
    target.habitCompletionText = Utils.findRequiredViewAsType(source, R.id.habit_completion_text, "field 'habitCompletionText'", TextView.class);
    target.sportsCostEnergyText = Utils.findRequiredViewAsType(source, R.id.sports_cost_energy, "field 'sportsCostEnergyText'", TextView.class);
    // The health, sports, breakfast, lunch, dinner and extra food layouts all route to the same
    // target.OnClick, which has to tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.health_layout, "method 'OnClick'");
    view7f0d00bb = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sports_layout, "method 'OnClick'");
    view7f0d00bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.breakfast_layout, "method 'OnClick'");
    view7f0d00bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lunch_layout, "method 'OnClick'");
    view7f0d00c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dinner_layout, "method 'OnClick'");
    view7f0d00c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.extra_food_layout, "method 'OnClick'");
    view7f0d00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Each intake array holds three TextViews in a fixed order: index 0 is carbohydrate, 1 is
    // protein and 2 is fat. Code that writes into these arrays depends on that order.
    target.breakfastIntakeInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.breakfast_carbohydrate, "field 'breakfastIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.breakfast_protein, "field 'breakfastIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.breakfast_fat, "field 'breakfastIntakeInfo'", TextView.class));
    target.lunchIntakeInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.lunch_carbohydrate, "field 'lunchIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lunch_protein, "field 'lunchIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lunch_fat, "field 'lunchIntakeInfo'", TextView.class));
    target.dinnerIntakeInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dinner_carbohydrate, "field 'dinnerIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dinner_protein, "field 'dinnerIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dinner_fat, "field 'dinnerIntakeInfo'", TextView.class));
    target.extraIntakeInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.extra_cabohydrate, "field 'extraIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.extra_protein, "field 'extraIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.extra_fat, "field 'extraIntakeInfo'", TextView.class));
    target.remainFoodIntakeInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.remain_carbohydrate, "field 'remainFoodIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.remain_protein, "field 'remainFoodIntakeInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.remain_fat, "field 'remainFoodIntakeInfo'", TextView.class));
    // The format string is read through the source view's context, so it follows that context's
    // resources and configuration.
    Context context = source.getContext();
    target.foodInfoFormat = context.getResources().getString(2131689923);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled. Nulling it first
    // makes any later unbind throw instead of touching released views.
    CurrentEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the views be garbage collected while the activity object
    // itself lives on.
    target.tvWeightValue = null;
    target.tvKetonuriaValue = null;
    target.tvNotRecorded = null;
    target.habitCompletionText = null;
    target.sportsCostEnergyText = null;
    target.breakfastIntakeInfo = null;
    target.lunchIntakeInfo = null;
    target.dinnerIntakeInfo = null;
    target.extraIntakeInfo = null;
    target.remainFoodIntakeInfo = null;

    // Removing each listener breaks the link from the views back to the target that runs through
    // the anonymous listener classes.
    view7f0d00bb.setOnClickListener(null);
    view7f0d00bb = null;
    view7f0d00bd.setOnClickListener(null);
    view7f0d00bd = null;
    view7f0d00bf.setOnClickListener(null);
    view7f0d00bf = null;
    view7f0d00c5.setOnClickListener(null);
    view7f0d00c5 = null;
    view7f0d00c1.setOnClickListener(null);
    view7f0d00c1 = null;
    view7f0d00c2.setOnClickListener(null);
    view7f0d00c2 = null;
  }
}
