/*
 * Binds RecipeCollectionPreviewActivity's no-data hint and collection list from a source view and
 * clears them on unbind. The constructor looks up both views by id as required views, and unbind
 * drops the target and nulls both fields.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class RecipeCollectionPreviewActivity_ViewBinding implements Unbinder {
  private RecipeCollectionPreviewActivity target;

  @UiThread
  public RecipeCollectionPreviewActivity_ViewBinding(RecipeCollectionPreviewActivity target,
      View source) {
    this.target = target;

    target.hintNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'hintNoData'");
    target.recipeCollectionList = Utils.findRequiredViewAsType(source, R.id.recipe_collection_list, "field 'recipeCollectionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeCollectionPreviewActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is already null after the first
    // call; the activity unbinds only once, in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintNoData = null;
    target.recipeCollectionList = null;
  }
}
