/*
 * Shows foods that can be added: it hides the intake block, shows the per-gram hint, sets the add
 * icon and registers the button for child clicks. The nutrient values stay as the base wrote them,
 * unrounded.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.food.Food;

public class FoodViewAdapter extends FoodAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Food item) {
        // The base binding runs first, so the visibility and icon settings below apply on top of
        // it.
        super.convert(helper, item);
        helper.setVisible(R.id.intake_layout, false)
                .setVisible(R.id.per_x_g_hint_layout, true)
                .setImageResource(R.id.food_add_or_remove_button, R.drawable.user_add_icon)
                .setVisible(R.id.intake_layout, false)
                .addOnClickListener(R.id.food_add_or_remove_button);
    }
}
