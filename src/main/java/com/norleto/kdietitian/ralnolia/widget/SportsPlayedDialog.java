/*
 * Shows a dialog where the user enters minutes for a sport record, with a cost estimate that
 * updates as they type. create wraps an inner Dialog holding the record, weight and listener. When
 * the dialog is created, init fills in the sport name, computes the first estimate and attaches a
 * text watcher for later edits. On submit, empty or zero input is rejected with an error on the
 * field. Otherwise fat and planned time are set on the record, it is handed to the listener, the
 * keyboard is hidden and the dialog closes.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.user.model.SportsUtil;
import com.norleto.kdietitian.ralnolia.util.InputManager;

public class SportsPlayedDialog {

    private SportsPlayedDialogImpl dialog;

    /**
     * Instances come only from create, which fills in the dialog field.
     */
    private SportsPlayedDialog() {

    }

    public static SportsPlayedDialog create(Context context, @NonNull SportRecord sports, float weight, OnDialogInteractionListener listener) {
        SportsPlayedDialog dialog = new SportsPlayedDialog();
        dialog.dialog = new SportsPlayedDialogImpl(context, sports, weight, listener);
        return dialog;
    }

    public SportsPlayedDialog show() {
        dialog.show();
        return this;
    }

    public interface OnDialogInteractionListener {

        void onAdd(SportRecord sports);

    }

    private static class SportsPlayedDialogImpl extends Dialog implements View.OnClickListener {

        private TextView costText;

        private EditText timeInput;

        /**
         * Error strings are read once in the constructor so onSubmit needs no context.
         */
        private String emptyInputError;

        private String zeroInputError;

        private OnDialogInteractionListener listener;

        /**
         * Multiplier in both the estimate and the fat value set on submit.
         */
        private float weight;

        private SportRecord sports;

        SportsPlayedDialogImpl(Context context, @NonNull SportRecord sports, float weight, OnDialogInteractionListener listener) {
            super(context, R.style.popUpDialog);
            emptyInputError = context.getString(R.string.empty_time);
            zeroInputError = context.getString(R.string.input_zero);
            this.listener = listener;
            this.weight = weight;
            this.sports = sports;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DialogInitializer.initWindow(this);
            setContentView(R.layout.dialog_sports_played);
            setCancelable(true);
            init();
        }

        private void init() {
            TextView nameText = ButterKnife.findById(this, R.id.sports_name);
            nameText.setText(sports.getSport().getName());

            costText = ButterKnife.findById(this, R.id.sports_cost);
            timeInput = ButterKnife.findById(this, R.id.sports_time_input);
            ButterKnife.findById(this, R.id.add_sport_submit).setOnClickListener(this);
            ButterKnife.findById(this, R.id.add_sport_cancel).setOnClickListener(this);

            // Puts the cursor after any prefilled text so typing appends to it.
            timeInput.setSelection(timeInput.getText().length());

            timeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is skipped, so clearing the field leaves the last estimate shown.
                    if (!TextUtils.isEmpty(editable)) {
                        int time = Integer.valueOf(timeInput.getText().toString());
                        costText.setText(String.valueOf(SportsUtil.calCostToFloat1(time, sports.getSport().getCost(), weight)));
                    }
                }
            });

            // The first estimate is parsed from the layout's prefilled text, so the field must
            // start with a number.
            int time = Integer.valueOf(timeInput.getText().toString());
            costText.setText(String.valueOf(SportsUtil.calCostToFloat1(time, sports.getSport().getCost(), weight)));
        }

        private void onSubmit() {
            // Empty input shows an error on the field and keeps the dialog open.
            if (TextUtils.isEmpty(timeInput.getText())) {
                timeInput.setError(emptyInputError);
                timeInput.requestFocus();
            } else {
                final int time = Integer.valueOf(timeInput.getText().toString());

                // Zero gets its own message and also keeps the dialog open.
                if (time == 0) {
                    timeInput.setError(zeroInputError);
                    timeInput.requestFocus();
                } else {
                    // Without a listener the record is not updated, but the dialog still closes.
                    if (listener != null) {
                        // Because weight is a float, the expression is evaluated left to right in
                        // float, so dividing by 60 keeps fractions: weight 60, cost 5, time 30
                        // gives 60*5*30/60 = 150.
                        sports.setFat(weight * sports.getSport().getCost() * time / 60);

                        // setPlanTime is called on the same record, and its return value is what
                        // the listener receives.
                        listener.onAdd(sports.setPlanTime(time));
                    }
                    // The keyboard is hidden before dismiss, while the input view is still
                    // attached.
                    InputManager.hideSoftInput(timeInput);
                    dismiss();
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel closes the dialog without calling the listener.
                case R.id.add_sport_cancel:
                    dismiss();
                    break;
                case R.id.add_sport_submit:
                    onSubmit();
                    break;
            }
        }

    }

}
