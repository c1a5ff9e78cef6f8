/*
 * Defines a presenter with load and loadMore calls and a view that replaces or appends a list of
 * RecipeBean entries, or reports an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;

import java.util.List;

public interface RecipePreviewContract {
    interface View {
        void onReplace(List<RecipeBean> recipes);

        void onAdd(List<RecipeBean> recipes);

        void onError(String msg);
    }

    interface Presenter {
        void load();

        void loadMore();
    }
}
