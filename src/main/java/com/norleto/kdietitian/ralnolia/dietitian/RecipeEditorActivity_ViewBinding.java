/*
 * A ButterKnife binding that fills RecipeEditorActivity.mealsRecyclerView from the inflated layout
 * when bound, and clears it again on unbind.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class RecipeEditorActivity_ViewBinding implements Unbinder {
  private RecipeEditorActivity target;

  @UiThread
  public RecipeEditorActivity_ViewBinding(RecipeEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this view or if the view is not a
    // RecyclerView.
    target.mealsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recipe_editor_meal_list, "field 'mealsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeEditorActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mealsRecyclerView = null;
  }
}
