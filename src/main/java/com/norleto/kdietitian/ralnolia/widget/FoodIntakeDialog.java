/*
 * A facade over a Dialog that shows a food's name and nutrient values, takes a typed intake
 * amount, and rescales the nutrient figures as the user types. On submit it rejects empty and zero
 * input, gives the listener the food with its intake set, hides the keyboard and dismisses. Views
 * are bound in onCreate on first show, and the error texts are resolved at construction.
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
import com.norleto.kdietitian.ralnolia.bean.food.Food;
import com.norleto.kdietitian.ralnolia.util.InputManager;

/**
 * Dialog to input food intake.
 */
public class FoodIntakeDialog {

    private FoodIntakeDialogImpl dialog;

    private FoodIntakeDialog() {
    }

    public static FoodIntakeDialog create(Context context, @NonNull Food food, OnDialogInteractionListener listener) {
        FoodIntakeDialog dialog = new FoodIntakeDialog();
        dialog.dialog = new FoodIntakeDialogImpl(context, food, listener);
        return dialog;
    }

    public FoodIntakeDialog show() {
        dialog.show();
        return this;
    }

    private static class FoodIntakeDialogImpl extends Dialog implements View.OnClickListener {

        private Food food;

        private TextView carbohydrateText;
        private TextView proteinText;
        private TextView fatText;

        private String emptyInputError;
        private String zeroInputError;

        private OnDialogInteractionListener listener;

        private EditText foodIntakeText;

        FoodIntakeDialogImpl(Context context, @NonNull Food food, OnDialogInteractionListener listener) {
            super(context, 2131755179);
            // Resolved from the context at construction and reused on each validation failure.
            emptyInputError = context.getString(2131689925);
            zeroInputError = context.getString(2131689926);
            this.listener = listener;
            this.food = food;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DialogInitializer.initWindow(this);
            setContentView(2131427528);
            setCancelable(true);
            init();
        }

        private void init() {
            ((TextView) ButterKnife.findById(this, R.id.food_name)).setText(food.getName());
            carbohydrateText = ButterKnife.findById(this, R.id.carbohydrate);
            // The initial figures are the food's raw values; the watcher below treats them as
            // per-100-unit amounts.
            carbohydrateText.setText(String.valueOf(food.getCarbohydrate()));
            proteinText = ButterKnife.findById(this, R.id.protein);
            proteinText.setText(String.valueOf(food.getProtein()));
            fatText = ButterKnife.findById(this, R.id.fat);
            fatText.setText(String.valueOf(food.getFat()));

            ButterKnife.findById(this, R.id.food_intake_submit).setOnClickListener(this);
            ButterKnife.findById(this, R.id.food_intake_cancel).setOnClickListener(this);

            foodIntakeText = ButterKnife.findById(this, R.id.food_intake_input);
            // Places the cursor after any preset text.
            foodIntakeText.setSelection(foodIntakeText.getText().length());

            foodIntakeText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text leaves the last scaled figures in place. Text that does not parse
                    // as an int makes Integer.valueOf throw.
                    if (!TextUtils.isEmpty(s)) {
                        int intake = Integer.valueOf(s.toString()) * 1;
                        // nutrient values are given per 100 units
                        carbohydrateText.setText(String.valueOf(float1(intake / 100f * food.getCarbohydrate())));
                        proteinText.setText(String.valueOf(float1(intake / 100f * food.getProtein())));
                        fatText.setText(String.valueOf(float1(intake / 100f * food.getFat())));
                    }
                }

                private float float1(float arg) {
                    // Rounds to one decimal place: 12.345 becomes round(123.45) = 123, which
                    // becomes 12.3.
                    return Math.round(arg * 10) / 10f;
                }
            });
        }

        private void onSubmit() {
            // Empty and zero input set an error, focus the field and keep the dialog open.
            if (TextUtils.isEmpty(foodIntakeText.getText())) {
                foodIntakeText.setError(emptyInputError);
                foodIntakeText.requestFocus();
            } else {
                int intake = Integer.parseInt(foodIntakeText.getText().toString());
                if (intake == 0) {
                    foodIntakeText.setError(zeroInputError);
                    foodIntakeText.requestFocus();
                } else {
                    if (listener != null) {
                        // The listener receives whatever food.setIntake returns.
                        listener.onIntake(food.setIntake(intake * 1));
                    }
                    // The keyboard is hidden before dismissing.
                    InputManager.hideSoftInput(foodIntakeText);
                    dismiss();
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.food_intake_submit:
                    onSubmit();
                    break;
                // Cancel dismisses without calling the listener.
                case R.id.food_intake_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Called only after a non-empty, non-zero intake passes validation.
     */
    public interface OnDialogInteractionListener {
        void onIntake(Food food);
    }
}
