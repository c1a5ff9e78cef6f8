/*
 * Binds RecipeActivity's list and not-found views from a source view and clears them again. The
 * constructor looks both up by id as required views, and unbind sets both fields back to null.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class RecipeActivity_ViewBinding implements Unbinder {
  private RecipeActivity target;

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target, View source) {
    this.target = target;

    target.recipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recipe_meal_list, "field 'recipeRecyclerView'", RecyclerView.class);
    target.recipe404View = Utils.findRequiredView(source, R.id.recipe_404_layout, "field 'recipe404View'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeActivity target = this.target;
    // A second unbind throws, so the activity must unbind at most once; RecipeActivity does so
    // only in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeRecyclerView = null;
    target.recipe404View = null;
  }
}
