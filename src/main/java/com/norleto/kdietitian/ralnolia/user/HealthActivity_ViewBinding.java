/*
 * Binds HealthActivity's annotated fields to views in the given source and connects the
 * question-mark view's click to onBFRateQuestionMarkPressed. The constructor looks up every
 * required view and fails at once if any is missing or has the wrong type. unbind reverses all of
 * it: it nulls each field, detaches the click listener and drops the target, so it can succeed
 * only once. HealthActivity relies on these nulls, for example when it checks lineChartOfWeight in
 * showWeightProgress.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.progress.ArcProgress;

public class HealthActivity_ViewBinding implements Unbinder {
    private HealthActivity target;

    /**
     * The clicked view is kept so that unbind can remove its listener. Otherwise the listener
     * would keep a reference to the activity.
     */
    private View bfRateQuestionMarkView;

    @UiThread
    public HealthActivity_ViewBinding(final HealthActivity target, View source) {
        this.target = target;
        
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
        target.nicknameText = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'nicknameText'", TextView.class);
        target.avatarImage = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarImage'", ImageView.class);
        target.aimWeightText = Utils.findRequiredViewAsType(source, R.id.aim_weight, "field 'aimWeightText'", TextView.class);
        target.loseWeightText = Utils.findRequiredViewAsType(source, R.id.lose_weight, "field 'loseWeightText'", TextView.class);
        // Uses findRequiredView with no type check, because the field is a plain View.
        target.bmiBFRateLayout = Utils.findRequiredView(source, R.id.health_information_layout, "field 'bmiBFRateLayout'");
        target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
        target.lineChartOfWeight = Utils.findRequiredViewAsType(source, R.id.weight_chart, "field 'lineChartOfWeight'", LineChart.class);
        View view = Utils.findRequiredView(source, R.id.bf_rate_question_mark, "method 'onBFRateQuestionMarkPressed'");
        bfRateQuestionMarkView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one is
        // handled, so a quick double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onBFRateQuestionMarkPressed();
            }
        });
        // Three lookups build the array in carbohydrate, protein, fat order. displayMaxIntake
        // indexes the array by that order.
        target.maxIntakeTexts = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.max_carbohydrate_intake, "field 'maxIntakeTexts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.max_protein_intake, "field 'maxIntakeTexts'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.max_fat_intake, "field 'maxIntakeTexts'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind throw above instead of running
        // these nulls a second time.
        this.target = null;
        
        target.ivBg = null;
        target.toolbar = null;
        target.baseToolbar = null;
        target.nicknameText = null;
        target.avatarImage = null;
        target.aimWeightText = null;
        target.loseWeightText = null;
        target.bmiBFRateLayout = null;
        target.arcProgress = null;
        target.lineChartOfWeight = null;
        target.maxIntakeTexts = null;

        // The listener is cleared before the view reference is dropped. The captured target stays
        // reachable from that click callback until this line runs.
        bfRateQuestionMarkView.setOnClickListener(null);
        bfRateQuestionMarkView = null;
    }
}
