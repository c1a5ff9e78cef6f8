/*
 * Connects the views of one habit row to the fields and click handlers of a
 * HabitAdapterNew.ViewHolder, and later disconnects them. The constructor looks up each view by id
 * in the row's root view and stores typed references in the holder. It also installs debounced
 * click listeners that forward to onCheck or onAddWaterCup, passing the clicked view cast to
 * ImageView. The clicked views are kept in this object's own fields so that unbind can remove
 * their listeners after clearing the holder; target being null marks the binding as already
 * cleared.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class HabitAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private HabitAdapterNew.ViewHolder target;

  /**
   * Kept only so unbind can detach the check box listener, because the holder's own field is
   * cleared separately.
   */
  private View habitCheckBoxView;

  /**
   * Each of the eight water cups has its own field so unbind can detach its listener; the same
   * views also fill target.habitWaterCups.
   */
  private View habitWaterView1;

  private View habitWaterView2;

  private View habitWaterView3;

  private View habitWaterView4;

  private View habitWaterView5;

  private View habitWaterView6;

  private View habitWaterView7;

  private View habitWaterView8;

  /**
   * Every lookup is a required one, so a row layout lacking any of these ids fails here with an
   * exception naming the field or method, rather than leaving a null field.
   */
  @UiThread
  public HabitAdapterNew$ViewHolder_ViewBinding(final HabitAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the habitCheckBox field and the onCheck listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.habit_check_box, "field 'habitCheckBox' and method 'onCheck'");
    target.habitCheckBox = Utils.castView(view, R.id.habit_check_box, "field 'habitCheckBox'", ImageView.class);
    habitCheckBoxView = view;
    // The debouncing listener can drop a second click that arrives in quick succession, so a fast
    // double tap tends to toggle the habit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView before calling onCheck, and throws with a
        // message naming doClick and onCheck if the cast fails.
        target.onCheck(Utils.castParam(p0, "doClick", 0, "onCheck", 0, ImageView.class));
      }
    });
    target.habitTitle = Utils.findRequiredViewAsType(source, R.id.habit_title, "field 'habitTitle'", TextView.class);
    target.habitLastDay = Utils.findRequiredViewAsType(source, R.id.habit_last, "field 'habitLastDay'", TextView.class);
    target.habitWaterLayout = Utils.findRequiredViewAsType(source, R.id.habit_water_layout, "field 'habitWaterLayout'", ViewGroup.class);
    // Cups 1 to 8 repeat this pattern: look up the view, remember it, and route its click to
    // onAddWaterCup, which reads the view's tag.
    view = Utils.findRequiredView(source, R.id.habit_water_1, "method 'onAddWaterCup'");
    habitWaterView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_2, "method 'onAddWaterCup'");
    habitWaterView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_3, "method 'onAddWaterCup'");
    habitWaterView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_4, "method 'onAddWaterCup'");
    habitWaterView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_5, "method 'onAddWaterCup'");
    habitWaterView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_6, "method 'onAddWaterCup'");
    habitWaterView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_7, "method 'onAddWaterCup'");
    habitWaterView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.habit_water_8, "method 'onAddWaterCup'");
    habitWaterView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
      }
    });
    // The same ids are looked up again as ImageView, so habitWaterCups[0] is cup 1 and index i
    // lines up with the filled-cup count used by setupWaterHabit.
    target.habitWaterCups = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.habit_water_1, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_2, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_3, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_4, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_5, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_6, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_7, "field 'habitWaterCups'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.habit_water_8, "field 'habitWaterCups'", ImageView.class));
  }

  /**
   * Clears the holder's fields first and then the nine click listeners, so neither side keeps a
   * reference to the other. A repeat call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    HabitAdapterNew.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.habitCheckBox = null;
    target.habitTitle = null;
    target.habitLastDay = null;
    target.habitWaterLayout = null;
    target.habitWaterCups = null;

    habitCheckBoxView.setOnClickListener(null);
    habitCheckBoxView = null;
    habitWaterView1.setOnClickListener(null);
    habitWaterView1 = null;
    habitWaterView2.setOnClickListener(null);
    habitWaterView2 = null;
    habitWaterView3.setOnClickListener(null);
    habitWaterView3 = null;
    habitWaterView4.setOnClickListener(null);
    habitWaterView4 = null;
    habitWaterView5.setOnClickListener(null);
    habitWaterView5 = null;
    habitWaterView6.setOnClickListener(null);
    habitWaterView6 = null;
    habitWaterView7.setOnClickListener(null);
    habitWaterView7 = null;
    habitWaterView8.setOnClickListener(null);
    habitWaterView8 = null;
  }
}
