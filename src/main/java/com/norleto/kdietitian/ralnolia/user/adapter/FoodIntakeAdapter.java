/*
 * Shows foods already recorded as eaten. After the base binding it switches to the remove icon,
 * shows the intake amount, hides the per-gram hint and rewrites the three nutrient values rounded
 * to one decimal.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.food.Food;

public class FoodIntakeAdapter extends FoodAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Food item) {
        // The base binding must run first, because the texts set below replace the raw nutrient
        // values it writes.
        super.convert(helper, item);
        float intake = item.getIntake();
        // The button is registered so that its taps reach the base adapter's child-click listener.
        helper.setImageResource(R.id.food_add_or_remove_button, R.drawable.user_remove_icon)
                .setVisible(R.id.intake_layout, true)
                .setVisible(R.id.per_x_g_hint_layout, false)
                .setText(R.id.intake, String.valueOf(intake))
                .setText(R.id.carbohydrate, String.valueOf(float1(item.getCarbohydrate())))
                .setText(R.id.protein, String.valueOf(float1(item.getProtein())))
                .setText(R.id.fat, String.valueOf(float1(item.getFat())))
                .addOnClickListener(R.id.food_add_or_remove_button);

    }
}
