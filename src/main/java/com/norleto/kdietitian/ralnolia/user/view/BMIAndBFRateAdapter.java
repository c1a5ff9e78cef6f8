/*
 * Fills a view with a BMI value and a body-fat rate, each rounded to one decimal place. In each of
 * the two hint rows it shows only the hint for the given level, and it writes four interval
 * labels. Views are bound through ButterKnife when the object is built and released by unbind.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import com.norleto.kdietitian.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BMIAndBFRateAdapter {

    @BindView(R.id.bmi_value)
    TextView bmiValueText;
    @BindView(R.id.bf_rate_value)
    TextView bfRateValueText;

    @BindViews({R.id.bmi_hint_1, R.id.bmi_hint_2, R.id.bmi_hint_3, R.id.bmi_hint_4})
    View[] bmiHints;
    @BindViews({R.id.bf_rate_hint_1, R.id.bf_rate_hint_2, R.id.bf_rate_hint_3, R.id.bf_rate_hint_4})
    View[] bfRateHints;

    @BindViews({R.id.bf_rate_interval_1, R.id.bf_rate_interval_2, R.id.bf_rate_interval_3, R.id.bf_rate_interval_4})
    TextView[] bfRateIntervalTexts;

    private Unbinder unbinder;

    public BMIAndBFRateAdapter(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void displayBMIAndBFRate(float bmi, int bmiLevel,
                                    float bfRate, int bfRateLevel, String[] rates) {

        // Example: 22.46 becomes 224.6, which rounds to 225 and then divides to 22.5.
        float bmiR = Math.round(bmi * 10) / 10f;
        bmiValueText.setText(String.valueOf(bmiR));

        float bfRateR = Math.round(bfRate * 10) / 10f;
        bfRateValueText.setText(String.valueOf(bfRateR));

        for (View v : bmiHints)
            v.setVisibility(View.INVISIBLE);
        for (View v : bfRateHints)
            v.setVisibility(View.INVISIBLE);

        // Four hints are bound per row, so each level must be 0 to 3 or the index throws. All
        // hints were hidden first, so exactly one per row ends up visible.
        bmiHints[bmiLevel].setVisibility(View.VISIBLE);
        bfRateHints[bfRateLevel].setVisibility(View.VISIBLE);

        // rates must hold at least four entries, one per interval label, in the same order as the
        // bound ids.
        for (int i = 0; i < bfRateIntervalTexts.length; i++) {
            bfRateIntervalTexts[i].setText(rates[i]);
        }
    }

    public void unbind() {
        unbinder.unbind();
    }

}
