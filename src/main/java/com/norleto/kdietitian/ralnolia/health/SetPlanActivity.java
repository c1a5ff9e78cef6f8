/*
 * Collects the aim weight for a new diet plan, using the current weight and height passed in the
 * launching intent, and forwards the data to the pace step. Every edit of the aim field
 * reclassifies the goal through typeOf and updates the type label. The next button checks the aim
 * against MIN_WEIGHT and MAX_WEIGHT, packs username, type, start and aim weight as strings into a
 * DietplanBean, and starts SetPlanActivityTwo for a result. When that step reports RESULT_OK, its
 * result intent is passed on unchanged and this screen finishes; any other result leaves the user
 * here to edit.
 */
package com.norleto.kdietitian.ralnolia.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.health.presenter.DietplanBean;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.Locale;

/**
 * First step of a new diet plan: shows the current weight and the healthy weight range for the
 * height (BMI 18.5 to 24), asks for the aim weight and derives the plan type from it (1 lose,
 * 2 keep, 0 gain). The pace is chosen and the plan posted in SetPlanActivityTwo; when that
 * succeeds this screen returns RESULT_OK too.
 */
public class SetPlanActivity extends AppCompatActivity {

    /** Plan types as DietPlan holds them: 1 lose, 0 gain; 2 keep. */
    public static final int TYPE_LOSE = 1;
    public static final int TYPE_GAIN = 0;
    public static final int TYPE_KEEP = 2;

    /**
     * Accepted aim range in kg, inclusive at both ends; onNext refuses anything outside it.
     */
    static final float MIN_WEIGHT = 20f;
    static final float MAX_WEIGHT = 300f;

    private static final String ARG_USERNAME = "username";
    private static final String ARG_WEIGHT = "weight";
    private static final String ARG_HEIGHT = "height";
    /**
     * Request code for the pace step; onActivityResult reacts only to results carrying it.
     */
    private static final int REQUEST_PACE = 10087;

    private EditText aimWeightInput;
    private TextView planTypeText;

    private String username;
    private float weight;
    private float height;

    /**
     * Request code 10086 is what WeightProgressActivity checks to close itself after a new plan.
     */
    public static void start(Activity activity, String username, float weight, float height) {
        activity.startActivityForResult(new Intent(activity, SetPlanActivity.class)
                .putExtra(ARG_USERNAME, username)
                .putExtra(ARG_WEIGHT, weight)
                .putExtra(ARG_HEIGHT, height), 10086);
    }

    /**
     * Classifies a goal by the gap between aim and start weight, and any gap under 0.05 kg counts
     * as keeping: 70 to 70.04 gives TYPE_KEEP, 70 to 69.9 gives TYPE_LOSE and 70 to 70.1 gives
     * TYPE_GAIN. SetPlanActivityTwo calls this too, so both steps derive the same type from the
     * same weights.
     */
    static int typeOf(float startWeight, float aimWeight) {
        if (Math.abs(aimWeight - startWeight) < 0.05f) return TYPE_KEEP;
        return aimWeight < startWeight ? TYPE_LOSE : TYPE_GAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_plan);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_set_plan_goal);

        username = getIntent().getStringExtra(ARG_USERNAME);
        // Missing extras fall back to 50 kg and 150 cm, so the screen still renders when it is
        // started without start().
        weight = getIntent().getFloatExtra(ARG_WEIGHT, 50f);
        height = getIntent().getFloatExtra(ARG_HEIGHT, 150f);

        TextView currentWeightText = findViewById(R.id.tv_current_weight);
        TextView healthyRangeText = findViewById(R.id.tv_healthy_range);
        aimWeightInput = findViewById(R.id.et_aim_weight);
        planTypeText = findViewById(R.id.tv_plan_type);
        Button nextButton = findViewById(R.id.btn_next_step);

        currentWeightText.setText(String.format(Locale.getDefault(), "%.1fkg", weight));
        // The healthy range is the BMI bound times the height in metres squared: for 170 cm, 18.5
        // × 2.89 = 53.5 kg and 24 × 2.89 = 69.4 kg after one-decimal formatting.
        float meters = height / 100f;
        healthyRangeText.setText(String.format(Locale.getDefault(), "%.1f - %.1fkg",
                18.5f * meters * meters, 24f * meters * meters));

        aimWeightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showType();
            }
        });
        // Called once directly so the label matches the field's initial content, because the
        // watcher fires only on later edits.
        showType();
        nextButton.setOnClickListener(v -> onNext());
    }

    /**
     * Returns null for an empty, blank or non-numeric field after trimming, so callers treat every
     * unparsable entry the same way.
     */
    private Float readAimWeight() {
        String text = aimWeightInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return null;
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showType() {
        Float aim = readAimWeight();
        // Nothing parsable yet, so the label is cleared rather than left showing a stale type.
        if (aim == null) {
            planTypeText.setText(null);
            return;
        }
        switch (typeOf(weight, aim)) {
            case TYPE_LOSE:
                planTypeText.setText(R.string.plan_type_lose);
                break;
            case TYPE_GAIN:
                planTypeText.setText(R.string.plan_type_gain);
                break;
            // Only TYPE_KEEP can reach here, since typeOf returns one of three values.
            default:
                planTypeText.setText(R.string.plan_type_keep);
                break;
        }
    }

    private void onNext() {
        Float aim = readAimWeight();
        // A null aim fails the same check as an out-of-range one; the error is shown on the field
        // and focus moves there so the user can correct it.
        if (aim == null || aim < MIN_WEIGHT || aim > MAX_WEIGHT) {
            aimWeightInput.setError(getString(R.string.error_aim_weight));
            aimWeightInput.requestFocus();
            return;
        }
        DietplanBean bean = new DietplanBean();
        bean.setUsername(username);
        // Every plan field is stored as a string, and the type comes from the same weight the
        // screen shows: 70 and 65 give "1".
        bean.setType(String.valueOf(typeOf(weight, aim)));
        bean.setStartWeight(String.valueOf(weight));
        bean.setAimWeight(String.valueOf(aim));
        SetPlanActivityTwo.startForResult(this, bean, REQUEST_PACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pace step is ignored and this screen stays open; on success, data
        // carries the posted plan.
        if (requestCode == REQUEST_PACE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
