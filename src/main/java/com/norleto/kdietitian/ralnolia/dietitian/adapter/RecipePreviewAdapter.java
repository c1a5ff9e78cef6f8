/*
 * Lists saved recipes, showing each one's alias and its creation time, formatted with a date
 * pattern taken from resources.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecipePreviewAdapter extends BaseQuickAdapter<RecipeBean, BaseViewHolder> {
    private final SimpleDateFormat dateFormat;

    public RecipePreviewAdapter(Context context) {
        super(R.layout.list_item_recipe_preview, null);
        // Built once per adapter with the device locale, so every row shares this one formatter.
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.kt_date_format_date_hour_minute), Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeBean item) {
        // getCreatedTime is passed to Date(long), which reads it as epoch milliseconds.
        helper.setText(R.id.recipe_preview_name, item.getAlias())
                .setText(R.id.recipe_preview_created_time, dateFormat.format(new Date(item.getCreatedTime())));
    }
}
