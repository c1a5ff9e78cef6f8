/*
 * Lets the user pick a weekly pace for a plan that arrives as a serialized DietplanBean, shows how
 * many weeks it takes, and posts the plan through WeightProgressPresenter. Missing or unparsable
 * weights are filled from the cached profile. The type is always recomputed with
 * SetPlanActivity.typeOf, so it matches the weights actually used. The presenter reports back
 * through the OnShowWeightProgressListener methods: onShowRecentPlan ends the screen with the
 * saved plan, and onError re-enables the submit button for another try.
 */
package com.norleto.kdietitian.ralnolia.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.health.presenter.DietplanBean;
import com.norleto.kdietitian.ralnolia.user.presenter.WeightProgressPresenter;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.user.view.OnShowWeightProgressListener;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;
import java.util.Locale;

/**
 * Second step of a diet plan: given start and aim weight, the user picks the weekly pace (0.25,
 * 0.5 or 1 kg per week; none when keeping the weight), sees how many weeks that takes, and the
 * plan is posted (POST dietplan). On success the new plan is returned as the "diet plan" extra
 * with RESULT_OK and the cached recent plan is refreshed.
 */
public class SetPlanActivityTwo extends AppCompatActivity implements OnShowWeightProgressListener {

    private static final String ARG_PLAN = "plan";

    private DietplanBean plan;
    private float startWeight;
    private float aimWeight;

    private RadioGroup paceGroup;
    private TextView durationText;
    private Button submitButton;

    private WeightProgressPresenter presenter;

    /**
     * Starts the step without expecting a result, so nothing is returned to the caller when the
     * plan is saved.
     */
    public static void start(Activity activity, DietplanBean plan) {
        activity.startActivity(new Intent(activity, SetPlanActivityTwo.class).putExtra(ARG_PLAN, plan));
    }

    public static void startForResult(Activity activity, DietplanBean plan, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SetPlanActivityTwo.class).putExtra(ARG_PLAN, plan), requestCode);
    }

    /**
     * Turns a stored string weight into a float; null, or text that is not a number, yields the
     * fallback instead of throwing.
     */
    private static float parse(String value, float fallback) {
        if (value == null) return fallback;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_plan_two);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_set_plan_pace);

        plan = (DietplanBean) getIntent().getSerializableExtra(ARG_PLAN);
        // Without a plan extra the step starts from an empty bean, and the weights below then come
        // from the profile.
        if (plan == null) {
            plan = new DietplanBean();
        }
        // Stays 0 when no profile or health data is cached, so a missing start weight then becomes
        // 0 kg.
        float profileWeight = 0;
        // When a profile with health data is cached, its username replaces any username from the
        // intent.
        if (ProfileCacheManager.getProfile() != null && ProfileCacheManager.getProfile().getHealth() != null) {
            profileWeight = ProfileCacheManager.getProfile().getHealth().getWeight();
            plan.setUsername(ProfileCacheManager.getProfile().getUsername());
        }
        startWeight = parse(plan.getStartWeight(), profileWeight);
        // The aim falls back to the start weight, which turns the plan into a keep plan when no
        // aim was given.
        aimWeight = parse(plan.getAimWeight(), startWeight);
        // The normalised values are written back so the posted bean holds exactly the numbers
        // displayed.
        plan.setStartWeight(String.valueOf(startWeight));
        plan.setAimWeight(String.valueOf(aimWeight));
        plan.setType(String.valueOf(SetPlanActivity.typeOf(startWeight, aimWeight)));

        TextView summaryText = findViewById(R.id.tv_plan_summary);
        paceGroup = findViewById(R.id.rg_diet_per_week);
        durationText = findViewById(R.id.tv_plan_duration);
        submitButton = findViewById(R.id.btn_submit_plan);

        summaryText.setText(String.format(Locale.getDefault(), "%.1fkg → %.1fkg", startWeight, aimWeight));
        // Keeping the weight needs no pace, so the choice is hidden; otherwise the middle pace is
        // preselected.
        if (isKeeping()) {
            paceGroup.setVisibility(View.GONE);
        } else {
            paceGroup.check(R.id.rb_pace_normal);
        }
        // The listener is set after check(), so the preselection does not trigger it; the direct
        // showDuration call covers the initial state.
        paceGroup.setOnCheckedChangeListener((group, checkedId) -> showDuration());
        showDuration();

        presenter = new WeightProgressPresenter(this);
        submitButton.setOnClickListener(v -> submit());
    }

    private boolean isKeeping() {
        return SetPlanActivity.typeOf(startWeight, aimWeight) == SetPlanActivity.TYPE_KEEP;
    }

    /**
     * Kilograms per week of the checked pace; 0 when the weight is kept.
     */
    private float dietPerWeek() {
        if (isKeeping()) return 0f;
        // Any id other than slow or fast, including no checked button, gives the normal pace of
        // 0.5 kg.
        int checked = paceGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_pace_slow) return 0.25f;
        if (checked == R.id.rb_pace_fast) return 1f;
        return 0.5f;
    }

    private void showDuration() {
        float perWeek = dietPerWeek();
        if (perWeek <= 0) {
            durationText.setText(R.string.plan_keep_weight);
        } else {
            // Weeks are rounded up so a partial last week counts: 70 to 65 kg takes 10 weeks at
            // 0.5 kg and 5 at 1 kg, and 70 to 67.2 kg at 1 kg takes ceil(2.8) = 3.
            int weeks = (int) Math.ceil(Math.abs(aimWeight - startWeight) / perWeek);
            durationText.setText(getString(R.string.fmt_plan_weeks, weeks));
        }
    }

    private void submit() {
        plan.setDietPerWeek(String.valueOf(dietPerWeek()));
        // Disabled while the request runs, so a second tap cannot post the plan twice; onError
        // enables it again.
        submitButton.setEnabled(false);
        presenter.postDietplan(plan);
    }

    @Override
    public void onShowRecentPlan(DietPlan dietPlan) {
        WbToastFactory.toast(R.string.plan_saved);
        // The refresh request goes through HealthProxy. The saved plan is returned under the extra
        // key "diet plan", and SetPlanActivity passes it on to its own caller.
        HealthProxy.getInstance().notifyRefresh();
        setResult(RESULT_OK, new Intent().putExtra("diet plan", dietPlan));
        finish();
    }

    @Override
    public void onShowHistoryPlans(List<DietPlan> plans) {
    }

    @Override
    public void onError(String message) {
        // Re-enabling lets the user submit again after a failed post; the message is passed to
        // Errors.error.
        submitButton.setEnabled(true);
        Errors.error(message);
    }
}
