/*
 * Binds saved recipe collections to preview rows showing the alias and the creation time, with the
 * author view hidden on every bind. The date pattern is read from the app's string resources once,
 * at construction.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeCollectionNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecipeCollectionPreviewAdapter extends BaseQuickAdapter<RecipeCollectionNew, BaseViewHolder> {


    private final SimpleDateFormat dateFormat;

    public RecipeCollectionPreviewAdapter(Context context) {
        super(2131427722, null);
        dateFormat = new SimpleDateFormat(context.getString(2131690346),
                Locale.getDefault());
    }

    /**
     * The created time is passed to Date as is, so it must be in milliseconds since the epoch.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecipeCollectionNew item) {

        helper.setText(R.id.recipe_collection_alias, item.getAlias())
                .setVisible(R.id.recipe_collection_author, false)
                .setText(R.id.recipe_collection_created_time, dateFormat.format(new Date(item.getCreatedTime())));
    }
}
