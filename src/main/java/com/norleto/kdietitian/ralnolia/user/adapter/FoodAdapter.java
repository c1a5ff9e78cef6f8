/*
 * Shared base for food rows. It binds a food's name, carbohydrate, protein, fat and picture into
 * one fixed layout; subclasses call it first and then adjust buttons, hints and values. It also
 * supplies float1, which subclasses use to round the numbers they show.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.food.Food;

public abstract class FoodAdapter extends BaseQuickAdapter<Food, BaseViewHolder> {

    protected FoodAdapter() {
        // The layout is fixed, and the data starts out empty.
        super(R.layout.user_item_meal_record_food, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Food item) {
        // The name is normalised before it is shown. This writes back into the Food itself, and
        // running it again on a rebind changes nothing further.
        formatItem(item);
        helper.setText(R.id.food_name, item.getName())
                .setText(R.id.carbohydrate, String.valueOf(item.getCarbohydrate()))
                .setText(R.id.protein, String.valueOf(item.getProtein()))
                .setText(R.id.fat, String.valueOf(item.getFat()));

        ImageView iv = helper.getView(R.id.food_image);
        Glide.with(iv.getContext())
                .load(item.getImage())
                .placeholder(R.color.default_food_icon)
                .error(R.color.default_food_icon)
                .centerCrop()
                .into(iv);
    }

    private void formatItem(Food item) {
        // A full-width comma becomes a comma plus a space, and full-width parentheses become ASCII
        // ones, so rice（cooked） becomes rice(cooked).
        item.setName(item.getName().replace("，", ", ").replace("（", "(").replace("）", ")"));
    }

    protected float float1(float arg) { // round to one decimal place
        // Rounds half up to one decimal: for 2.36, the product is 23.6, which rounds to 24, and
        // the method returns 2.4.
        return Math.round(arg * 10) / 10f;
    }
}
