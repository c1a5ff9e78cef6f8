/*
 * Defines a recipe view and presenter keyed by recipe id. The presenter finds, collects, cancels
 * collection of, or removes a recipe. The view gets a not-found signal, the recipe with owned and
 * collected flags, a confirmation for each action, or an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;

public interface RecipeContract {
    interface View {
        void onRecipeNotFound();

        void onShowRecipe(RecipeBean recipe, boolean owned, boolean collected);

        void onRecipeCollected();

        void onRecipeCollectionCanceled();

        void onRecipeRemoved();

        void onError(String msg);
    }

    interface Presenter {
        void findRecipe(String id);

        void collectRecipe(String id);

        void cancelCollectRecipe(String id);

        void removeRecipe(String id);
    }
}
