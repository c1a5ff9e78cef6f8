/*
 * A ButterKnife binding for RecipePreviewActivity. It fills the list and button fields, sends
 * button clicks to onRecipeEditor and editor actions on the search field to onSearch, and undoes
 * all of this in unbind.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class RecipePreviewActivity_ViewBinding implements Unbinder {
  private RecipePreviewActivity target;

  /**
   * The bound views are kept so that unbind can remove the listeners set on them.
   */
  private View recipeNewInstanceView;

  private View searchView;

  @UiThread
  public RecipePreviewActivity_ViewBinding(final RecipePreviewActivity target, View source) {
    this.target = target;

    target.recipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recipe_preview_list, "field 'recipeRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.recipe_new_instance, "field 'recipe_new_instance' and method 'onRecipeEditor'");
    target.recipe_new_instance = Utils.castView(view, R.id.recipe_new_instance, "field 'recipe_new_instance'", Button.class);
    recipeNewInstanceView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the editor only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecipeEditor();
      }
    });
    // The search field is looked up only to attach its listener, and no field on the activity
    // holds it. Whatever onSearch returns decides whether the editor action counts as handled.
    view = Utils.findRequiredView(source, R.id.recipe_preview_et_search, "method 'onSearch'");
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onSearch(p0, p1, p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipePreviewActivity target = this.target;
    // A second call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeRecyclerView = null;
    target.recipe_new_instance = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    recipeNewInstanceView.setOnClickListener(null);
    recipeNewInstanceView = null;
    ((TextView) searchView).setOnEditorActionListener(null);
    searchView = null;
  }
}
