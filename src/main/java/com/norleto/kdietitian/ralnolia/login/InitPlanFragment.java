/*
 * Turns the current and aim weight from the arguments into an absolute change, lets the user pick
 * one of four weekly paces and shows how many whole weeks that pace needs. onCreateView computes
 * the change, labels the four radio buttons from PACES and wires the group so that every new check
 * re-runs showEstimate. The finish button reads the checked pace through selectedPace and passes
 * it to the host's onSetPlan. The host is bound in onAttach and dropped in onDetach.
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

/**
 * Plan step: how many kilograms to change per week. It shows the change from the current to the
 * aim weight and how many weeks the chosen pace takes. The host activity must implement
 * OnFragmentInteractionListener.
 */
public class InitPlanFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_CURRENT_WEIGHT = "current weight";
    private static final String ARG_AIM_WEIGHT = "aim weight";

    /** Paces offered, kg per week, in the order of the radio buttons. */
    private static final float[] PACES = {0.25f, 0.5f, 0.75f, 1f};
    /**
     * Radio button ids parallel to PACES: index i of both arrays names the same pace, so both
     * arrays must keep the same length and order.
     */
    private static final int[] PACE_BUTTONS = {
            R.id.init_plan_pace_1,
            R.id.init_plan_pace_2,
            R.id.init_plan_pace_3,
            R.id.init_plan_pace_4
    };
    /** Index of the pace checked at start. */
    private static final int DEFAULT_PACE = 1;

    /**
     * Distance between current and aim weight in kg. Math.abs keeps it non-negative, so losing and
     * gaining give the same estimate. It is set in onCreateView before showEstimate first reads
     * it.
     */
    private float change;

    private RadioGroup paceGroup;
    private TextView estimate;
    private OnFragmentInteractionListener listener;

    public InitPlanFragment() {
        // Required empty public constructor
    }

    /**
     * @param currentWeight kg
     * @param aimWeight     kg
     */
    public static InitPlanFragment newInstance(float currentWeight, float aimWeight) {
        // The weights travel in the arguments bundle, so they come back with the fragment after
        // recreation.
        InitPlanFragment fragment = new InitPlanFragment();
        Bundle args = new Bundle();
        args.putFloat(ARG_CURRENT_WEIGHT, currentWeight);
        args.putFloat(ARG_AIM_WEIGHT, aimWeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_init_plan, container, false);

        // Without arguments both weights read as 0, the change is 0 and the estimate shows 0
        // weeks.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        float currentWeight = args.getFloat(ARG_CURRENT_WEIGHT);
        float aimWeight = args.getFloat(ARG_AIM_WEIGHT);
        change = Math.abs(currentWeight - aimWeight);

        TextView summary = rootView.findViewById(R.id.init_plan_summary);
        summary.setText(getString(R.string.init_plan_summary, currentWeight, aimWeight));
        estimate = rootView.findViewById(R.id.init_plan_estimate);

        paceGroup = rootView.findViewById(R.id.init_plan_pace_group);
        for (int i = 0; i < PACES.length; i++) {
            RadioButton button = rootView.findViewById(PACE_BUTTONS[i]);
            button.setText(getString(R.string.init_plan_pace, PACES[i]));
        }
        // The listener is registered before the default is checked, so that check already updates
        // the estimate.
        paceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showEstimate();
            }
        });
        paceGroup.check(PACE_BUTTONS[DEFAULT_PACE]);
        // RadioGroup.check does not report a button that is already checked, so this call fills in
        // the estimate in either case.
        showEstimate();

        Button finish = rootView.findViewById(R.id.init_plan_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is null once the fragment is detached, and a click then does nothing.
                if (listener != null) {
                    listener.onSetPlan(selectedPace());
                }
            }
        });
        return rootView;
    }

    /**
     * Maps the checked button id back to its pace through the shared index. With nothing checked
     * (-1) or an unknown id it falls back to the default pace, 0.5 kg.
     */
    private float selectedPace() {
        int checked = paceGroup.getCheckedRadioButtonId();
        for (int i = 0; i < PACE_BUTTONS.length; i++) {
            if (PACE_BUTTONS[i] == checked) return PACES[i];
        }
        return PACES[DEFAULT_PACE];
    }

    private void showEstimate() {
        // Partial weeks round up: 5 kg at 0.5 kg a week gives 10 weeks, and 5.1 kg gives
        // ceil(10.2) = 11.
        int weeks = (int) Math.ceil(change / selectedPace());
        estimate.setText(getString(R.string.init_plan_estimate, weeks));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host cannot receive onSetPlan.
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
         * @param dietPerWeek planned change per week, kg
         */
        void onSetPlan(float dietPerWeek);
    }
}
