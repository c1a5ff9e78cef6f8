/*
 * Defines a presenter that posts a recipe, or resets one by id, from a RecipeEditorInput, and a
 * view that gets onPosted with a RecipeRequest or an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.dietitian.bean.RecipeEditorInput;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipeRequest;

public interface RecipeEditorContract {
    interface View {
        void onPosted(RecipeRequest recipeRequest);

        void onError(String msg);
    }

    interface Presenter {
        void postRecipe(RecipeEditorInput recipeEditorInput);

        void resetRecipe(RecipeEditorInput recipeEditorInput, String id);
    }
}
