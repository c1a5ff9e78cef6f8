/*
 * Defines a presenter with one load call and a view that either replaces its list of
 * RecipeCollectionNew entries or reports an error; the view has no append callback.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeCollectionNew;

import java.util.List;

public interface RecipeCollectionPreviewContract {
    interface View {
        void onReplaceRecipeCollections(List<RecipeCollectionNew> collections);
        void onError(String msg);
    }

    interface Presenter {
        void load();
    }
}
