/*
 * Wires a HabitAdapter.ViewHolder to the views of one inflated habit row. The constructor looks up
 * each required child of the source view by id and stores it in the holder's fields. It also
 * attaches click listeners that send the check box to onCheck and each of the eight water-cup
 * images to onAddWaterCup. The clicked views are kept in this object's own fields so that unbind
 * can later detach those listeners and null out the holder's fields. The binding holds the target
 * from construction until unbind, and unbind may run only once.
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

/**
 * target holds the bound holder and also shows whether unbind has already run; the nine View
 * fields below exist only so unbind can remove the listeners attached here.
 */
public class HabitAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HabitAdapter.ViewHolder target;

    private View habitCheckBoxView;
    private View habitWaterCupView1;
    private View habitWaterCupView2;
    private View habitWaterCupView3;
    private View habitWaterCupView4;
    private View habitWaterCupView5;
    private View habitWaterCupView6;
    private View habitWaterCupView7;
    private View habitWaterCupView8;

    @UiThread
    public HabitAdapter$ViewHolder_ViewBinding(final HabitAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.habit_check_box, "field 'habitCheckBox' and method 'onCheck'");
        target.habitCheckBox = Utils.castView(view, R.id.habit_check_box, "field 'habitCheckBox'", ImageView.class);
        habitCheckBoxView = view;
        // The debouncing listener ignores a click that arrives before its posted re-enable has
        // run, so a fast double tap reaches onCheck once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to ImageView to match onCheck's parameter type; a
                // mismatch fails with a message naming both doClick and onCheck.
                target.onCheck(Utils.castParam(p0, "doClick", 0, "onCheck", 0, ImageView.class));
            }
        });
        // These views have no click handler, so a typed lookup is enough and no separate reference
        // is kept for unbinding.
        target.habitTitle = Utils.findRequiredViewAsType(source, R.id.habit_title, "field 'habitTitle'", TextView.class);
        target.habitLastDay = Utils.findRequiredViewAsType(source, R.id.habit_last, "field 'habitLastDay'", TextView.class);
        target.habitWaterLayout = Utils.findRequiredViewAsType(source, R.id.habit_water_layout, "field 'habitWaterLayout'", ViewGroup.class);
        // All eight cups share one handler and pass the clicked cup itself, which is how
        // onAddWaterCup tells them apart.
        view = Utils.findRequiredView(source, R.id.habit_water_1, "method 'onAddWaterCup'");
        habitWaterCupView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_2, "method 'onAddWaterCup'");
        habitWaterCupView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_3, "method 'onAddWaterCup'");
        habitWaterCupView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_4, "method 'onAddWaterCup'");
        habitWaterCupView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_5, "method 'onAddWaterCup'");
        habitWaterCupView5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_6, "method 'onAddWaterCup'");
        habitWaterCupView6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_7, "method 'onAddWaterCup'");
        habitWaterCupView7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.habit_water_8, "method 'onAddWaterCup'");
        habitWaterCupView8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddWaterCup(Utils.castParam(p0, "doClick", 0, "onAddWaterCup", 0, ImageView.class));
            }
        });
        // The same eight ids are looked up again to fill the array in order 1 through 8, so index
        // 0 is habit_water_1. The holder relies on this order when it marks the first N cups.
        target.habitWaterCups = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.habit_water_1, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_2, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_3, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_4, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_5, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_6, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_7, "field 'habitWaterCups'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.habit_water_8, "field 'habitWaterCups'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and clearing the field first makes a second call fail at the
        // null check below.
        HabitAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the holder's fields and the listeners drops the references in both directions:
        // the holder no longer reaches the row's views, and the views no longer call into the
        // holder.
        target.habitCheckBox = null;
        target.habitTitle = null;
        target.habitLastDay = null;
        target.habitWaterLayout = null;
        target.habitWaterCups = null;

        habitCheckBoxView.setOnClickListener(null);
        habitCheckBoxView = null;
        habitWaterCupView1.setOnClickListener(null);
        habitWaterCupView1 = null;
        habitWaterCupView2.setOnClickListener(null);
        habitWaterCupView2 = null;
        habitWaterCupView3.setOnClickListener(null);
        habitWaterCupView3 = null;
        habitWaterCupView4.setOnClickListener(null);
        habitWaterCupView4 = null;
        habitWaterCupView5.setOnClickListener(null);
        habitWaterCupView5 = null;
        habitWaterCupView6.setOnClickListener(null);
        habitWaterCupView6 = null;
        habitWaterCupView7.setOnClickListener(null);
        habitWaterCupView7 = null;
        habitWaterCupView8.setOnClickListener(null);
        habitWaterCupView8 = null;
    }
}
