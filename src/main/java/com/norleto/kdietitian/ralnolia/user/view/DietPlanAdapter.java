/*
 * Shows a diet plan's start and current weight and its type label. It also shows the plan's start
 * date, today's date, and a day count formatted from a caller-supplied pattern. Two goal and
 * set-time labels are optional and are filled only if the layout has them. The last plan shown is
 * kept for getDietPlan.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DietPlanAdapter {

    @BindView(R.id.start_weight_text)
    TextView startWeightText;
    @BindView(R.id.type_text_1)
    TextView typeText1;
    @BindView(R.id.type_text_2)
    TextView typeText2;
    @BindView(R.id.start_day_text)
    TextView startDayText;
    @BindView(R.id.new_weight_text)
    TextView currentWeightText;
    @BindView(R.id.day_count_text)
    TextView dayCountText;
    @BindView(R.id.end_day_text)
    TextView endDayText;
    /**
     * May be absent from the layout, in which case the binding leaves it null and
     * displayRecentDietPlan skips it.
     */
    @Nullable
    @BindView(R.id.tv_goal_weight)
    TextView tvGoalWeight;
    @Nullable
    @BindView(R.id.tv_set_time)
    TextView tvSetTime;

    private DietPlan dietPlan;
    private SimpleDateFormat dateFormat;
    private Unbinder unbinder;
    private String progressDayCountFormat;

    /**
     * formatText is a SimpleDateFormat pattern applied with the default locale.
     * progressDayCountFormat is passed to String.format with a single int argument.
     */
    public DietPlanAdapter(View view, String formatText, String progressDayCountFormat) {
        dateFormat = new SimpleDateFormat(formatText, Locale.getDefault());
        this.progressDayCountFormat = progressDayCountFormat;
        unbinder = ButterKnife.bind(this, view);
    }

    public void unbind() {
        unbinder.unbind();
    }

    public DietPlan getDietPlan() {
        return dietPlan;
    }

    /**
     * dietPlan must be non-null. Its getDate value is used both with format and with new
     * Date(...), so it is treated as epoch milliseconds.
     */
    public void displayRecentDietPlan(DietPlan dietPlan) {
        this.dietPlan = dietPlan;

        startWeightText.setText(String.valueOf(dietPlan.getStartWeight()));
        currentWeightText.setText(String.valueOf(dietPlan.getCurrentWeight()));

        // Type 0 shows the gain-muscle label. Any other value shows the loss-fat label.
        if (dietPlan.getType() == 0) {
            typeText1.setText(R.string.gain_muscle);
            typeText2.setText(R.string.gain_muscle);
        } else {
            typeText1.setText(R.string.loss_fat);
            typeText2.setText(R.string.loss_fat);
        }
        if(tvGoalWeight != null) tvGoalWeight.setText(String.valueOf(dietPlan.getAimWeight()));
        if(tvSetTime != null) tvSetTime.setText(dateFormat.format(dietPlan.getDate()));

        // The end-day label shows today's date, not a date stored in the plan.
        Date today = new Date();
        startDayText.setText(dateFormat.format(dietPlan.getDate()));
        endDayText.setText(dateFormat.format(today));

        int dayCount = DateHelper.distance(new Date(dietPlan.getDate()), today);
        // One is added so that the start day itself counts. If DateHelper.distance returns 6, then
        // 7 is formatted.
        dayCountText.setText(String.format(progressDayCountFormat, dayCount + 1));
    }
}
