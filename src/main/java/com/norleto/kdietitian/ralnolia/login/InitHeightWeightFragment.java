/*
 * Lets the user dial in height and weight on digit pickers and hands both to the host once they
 * fall within fixed limits. The recording argument only switches the button label between save and
 * next step; the rest of the flow is the same in both cases. Starting values come from the
 * arguments, the picker adapters read the values back on confirm, and the listener obtained in
 * onAttach receives the result.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.HeightPickerAdapter;
import com.norleto.kdietitian.ralnolia.widget.WeightPickerAdapter;

/**
 * Height (three digit pickers, cm) and weight (four digit pickers, kg with one decimal) form. Used
 * as a step of initialising a profile and by WeightRecorderActivity to record new values; the host
 * activity must implement OnFragmentInteractionListener.
 */
public class InitHeightWeightFragment extends Fragment {

    private static final String ARG_RECORDING = "recording";
    private static final String ARG_HEIGHT = "height";
    private static final String ARG_WEIGHT = "weight";

    /**
     * Inclusive limits checked in onConfirm; InitGoalFragment also uses the weight limits for its
     * aim.
     */
    static final float MIN_HEIGHT = 50f;
    static final float MAX_HEIGHT = 250f;
    static final float MIN_WEIGHT = 20f;
    static final float MAX_WEIGHT = 199.9f;

    private HeightPickerAdapter heightPicker;
    private WeightPickerAdapter weightPicker;
    private OnFragmentInteractionListener listener;

    public InitHeightWeightFragment() {
        // Required empty public constructor
    }

    /**
     * @param recording true when an existing account records new values (the button saves), false
     *                  while initialising a profile (the button goes to the next step)
     * @param height    starting height in cm
     * @param weight    starting weight in kg
     */
    public static InitHeightWeightFragment newInstance(boolean recording, float height, float weight) {
        InitHeightWeightFragment fragment = new InitHeightWeightFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_RECORDING, recording);
        args.putFloat(ARG_HEIGHT, height);
        args.putFloat(ARG_WEIGHT, weight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_init_height_weight, container, false);

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Missing arguments give the initialising layout, starting at 160 cm and 55 kg.
        boolean recording = args.getBoolean(ARG_RECORDING, false);
        float height = args.getFloat(ARG_HEIGHT, 160f);
        float weight = args.getFloat(ARG_WEIGHT, 55f);

        heightPicker = new HeightPickerAdapter(
                rootView.<WbNumberPickerView>findViewById(R.id.height_picker1),
                rootView.<WbNumberPickerView>findViewById(R.id.height_picker2),
                rootView.<WbNumberPickerView>findViewById(R.id.height_picker3),
                height);
        weightPicker = new WeightPickerAdapter.Builder()
                .with(rootView.<WbNumberPickerView>findViewById(R.id.weight_picker1),
                        rootView.<WbNumberPickerView>findViewById(R.id.weight_picker2),
                        rootView.<WbNumberPickerView>findViewById(R.id.weight_picker3),
                        rootView.<WbNumberPickerView>findViewById(R.id.weight_picker4))
                .weight(weight)
                .build();

        Button button = rootView.findViewById(R.id.init_height_weight_button);
        button.setText(recording ? R.string.save : R.string.next_step);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        return rootView;
    }

    private void onConfirm() {
        // The height is checked as read, without rounding.
        float height = heightPicker.parseHeight();
        // One decimal, so float noise from the digit sum does not reach the server.
        float weight = Math.round(weightPicker.parseWeight() * 10) / 10f;
        // All four limits are inclusive, so 199.9 kg passes and 200.0 does not; any failure shows
        // one shared message and sends nothing.
        if (height < MIN_HEIGHT || height > MAX_HEIGHT || weight < MIN_WEIGHT || weight > MAX_WEIGHT) {
            WbToastFactory.create(R.string.please_set_appropriate_height_weight).show();
            return;
        }
        // The listener is null after onDetach, so a confirm at that point is dropped.
        if (listener != null) {
            listener.initHeightWeight(height, weight);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener throws immediately.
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
         * @param height cm
         * @param weight kg
         */
        void initHeightWeight(float height, float weight);
    }
}
