/*
 * Links SearchActivity's fields to views found in a source view and forwards the search field's
 * editor action to the activity's onEditorAction, and unbind undoes both. Each required lookup
 * throws with a message naming the field when its id is absent or its view has the wrong type, and
 * unbind can run only once.
 */
package com.norleto.kdietitian.ralnolia.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept apart from target.searchText so unbind can still reach the view to clear its listener
   * after the activity's field is nulled.
   */
  private View searchTextView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onEditorAction'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    searchTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.defaultLayout = Utils.findRequiredView(source, R.id.default_search_layout, "field 'defaultLayout'");
    target.searchedLayout = Utils.findRequiredView(source, R.id.searched_layout, "field 'searchedLayout'");
    target.searchedDietitiansLayout = Utils.findRequiredView(source, R.id.searched_dietitians_layout, "field 'searchedDietitiansLayout'");
    target.searchedFoodsLayout = Utils.findRequiredView(source, R.id.searched_foods_layout, "field 'searchedFoodsLayout'");
    target.searchedArticlesLayout = Utils.findRequiredView(source, R.id.searched_articles_layout, "field 'searchedArticlesLayout'");
    target.history = Utils.findRequiredViewAsType(source, R.id.history_search, "field 'history'", RecyclerView.class);
    target.searchedFoodsList = Utils.findRequiredViewAsType(source, R.id.searched_foods_list, "field 'searchedFoodsList'", RecyclerView.class);
    target.searchedDietitianList = Utils.findRequiredViewAsType(source, R.id.searched_dietitians_list, "field 'searchedDietitianList'", RecyclerView.class);
    target.searchedArticleList = Utils.findRequiredViewAsType(source, R.id.searched_articles_list, "field 'searchedArticleList'", RecyclerView.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.imageViewScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'imageViewScan'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and fails at this point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind is caught by the check above.
    this.target = null;

    target.searchText = null;
    target.defaultLayout = null;
    target.searchedLayout = null;
    target.searchedDietitiansLayout = null;
    target.searchedFoodsLayout = null;
    target.searchedArticlesLayout = null;
    target.history = null;
    target.searchedFoodsList = null;
    target.searchedDietitianList = null;
    target.searchedArticleList = null;
    target.searchCancel = null;
    target.imageViewScan = null;

    ((TextView) searchTextView).setOnEditorActionListener(null);
    searchTextView = null;
  }
}
