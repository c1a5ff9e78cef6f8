/*
 * Asks for a weight goal during profile setup: lose or gain, and an aim weight in kg. From the
 * height and current weight in its arguments, it computes the healthy range and shows it, with the
 * weight, in a hint. It also preselects a type and proposes an aim in the four digit weight
 * pickers. The next button rounds the picked aim to one decimal and checks it against
 * InitHeightWeightFragment's weight limits and against the chosen direction. Only then does it
 * pass type and aim to the host through onSetGoal.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.WeightPickerAdapter;

/**
 * Goal step: lose weight or gain (muscle), and the aim weight. It shows the current weight and the
 * healthy range for the height (BMI 18.5 to 24) and proposes an aim inside that range. The host
 * activity must implement OnFragmentInteractionListener.
 */
public class InitGoalFragment extends Fragment {

    /** DietPlan type for losing weight. */
    public static final int TYPE_LOSE = 1;
    /** DietPlan type for gaining weight (muscle). */
    public static final int TYPE_GAIN = 0;

    private static final String ARG_HEIGHT = "height";
    private static final String ARG_WEIGHT = "weight";

    /**
     * BMI bounds of the healthy range; the range in kg is each bound times the height in metres
     * squared.
     */
    private static final float BMI_LOW = 18.5f;
    private static final float BMI_HIGH = 24f;

    /**
     * Current weight, kept so that onNext can compare the aim against it.
     */
    private float weight;

    private RadioGroup typeGroup;
    private WeightPickerAdapter aimPicker;
    private OnFragmentInteractionListener listener;

    public InitGoalFragment() {
        // Required empty public constructor
    }

    /**
     * @param height cm
     * @param weight current weight, kg
     */
    public static InitGoalFragment newInstance(float height, float weight) {
        InitGoalFragment fragment = new InitGoalFragment();
        Bundle args = new Bundle();
        args.putFloat(ARG_HEIGHT, height);
        args.putFloat(ARG_WEIGHT, weight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_init_goal, container, false);

        // Missing arguments fall back to 170 cm and 50 kg instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        float height = args.getFloat(ARG_HEIGHT, 170f);
        weight = args.getFloat(ARG_WEIGHT, 50f);

        float meters = height / 100f;
        // For 170 cm: 18.5 × 2.89 = 53.465, which rounds to 53.5 kg, and 24 × 2.89 = 69.36, which
        // rounds to 69.4 kg.
        float low = round1(BMI_LOW * meters * meters);
        float high = round1(BMI_HIGH * meters * meters);

        TextView hint = rootView.findViewById(R.id.init_goal_hint);
        hint.setText(getString(R.string.init_goal_hint, weight, low, high));

        typeGroup = rootView.findViewById(R.id.init_goal_type_group);
        RadioButton lose = rootView.findViewById(R.id.init_goal_lose);
        RadioButton gain = rootView.findViewById(R.id.init_goal_gain);
        lose.setText(R.string.init_goal_lose);
        gain.setText(R.string.init_goal_gain);

        // Proposal: below the range gain up to its bottom, above it lose down to its top, inside it
        // lose one kilogram.
        float aim;
        // With the 53.5 to 69.4 kg range, 50 kg proposes gaining to 53.5, 80 kg proposes losing to
        // 69.4, and 60 kg proposes losing to 59.0.
        if (weight < low) {
            typeGroup.check(R.id.init_goal_gain);
            aim = low;
        } else if (weight > high) {
            typeGroup.check(R.id.init_goal_lose);
            aim = high;
        } else {
            typeGroup.check(R.id.init_goal_lose);
            aim = round1(weight - 1f);
        }

        aimPicker = new WeightPickerAdapter.Builder()
                .with(rootView.<WbNumberPickerView>findViewById(R.id.goal_weight_picker1),
                        rootView.<WbNumberPickerView>findViewById(R.id.goal_weight_picker2),
                        rootView.<WbNumberPickerView>findViewById(R.id.goal_weight_picker3),
                        rootView.<WbNumberPickerView>findViewById(R.id.goal_weight_picker4))
                .weight(aim)
                .build();

        Button next = rootView.findViewById(R.id.init_goal_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        return rootView;
    }

    private void onNext() {
        float aim = round1(aimPicker.parseWeight());
        // Anything but the gain button, including no checked button, counts as losing.
        int type = typeGroup.getCheckedRadioButtonId() == R.id.init_goal_gain ? TYPE_GAIN : TYPE_LOSE;

        // Uses the same inclusive limits as the height and weight step, so 20 and 199.9 kg pass.
        if (aim < InitHeightWeightFragment.MIN_WEIGHT || aim > InitHeightWeightFragment.MAX_WEIGHT) {
            WbToastFactory.create(R.string.please_set_appropriate_height_weight).show();
            return;
        }
        // The aim must move in the chosen direction; an aim equal to the current weight fails
        // either way, so a keep goal cannot be set here.
        if (type == TYPE_LOSE && aim >= weight) {
            WbToastFactory.create(R.string.init_goal_aim_must_be_lower).show();
            return;
        }
        if (type == TYPE_GAIN && aim <= weight) {
            WbToastFactory.create(R.string.init_goal_aim_must_be_higher).show();
            return;
        }
        if (listener != null) {
            listener.onSetGoal(type, aim);
        }
    }

    /**
     * Rounds half up to one decimal through Math.round on tenths: 53.465 becomes 534.65, then 535,
     * then 53.5.
     */
    private static float round1(float value) {
        return Math.round(value * 10) / 10f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        /**
         * @param type      {@link #TYPE_LOSE} or {@link #TYPE_GAIN}, as DietPlan.type
         * @param aimWeight kg
         */
        void onSetGoal(int type, float aimWeight);
    }
}
