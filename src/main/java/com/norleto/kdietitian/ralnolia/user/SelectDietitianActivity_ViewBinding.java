/*
 * Binds the dietitian list screen: the constructor looks up ten views by id and stores them in the
 * activity's fields, and routes clicks on the search box and on the three filter rows to
 * onViewClicked. unbind clears those fields and removes the four listeners; it works once, and a
 * second call throws.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.widget.ClearableEditText;

public class SelectDietitianActivity_ViewBinding implements Unbinder {
  private SelectDietitianActivity target;

  /**
   * The four clickable views are kept here so that unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View tvSearchView;

  private View rlFilter0View;

  private View rlFilter1View;

  private View rlFilter2View;

  @UiThread
  public SelectDietitianActivity_ViewBinding(SelectDietitianActivity target, View source) {
    this.target = target;

    View view;
    // line and filter are bound as plain views, because the activity only toggles their visibility
    // and uses line as the popup anchor.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rvDietitian = Utils.findRequiredViewAsType(source, R.id.rv_dietitian, "field 'rvDietitian'", RecyclerView.class);
    // The search box is both a field and a click source; a tap reaches onViewClicked, where the
    // mode decides whether a search screen opens.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", ClearableEditText.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFilter0 = Utils.findRequiredViewAsType(source, R.id.tv_filter0, "field 'tvFilter0'", TextView.class);
    target.vFilter0 = Utils.findRequiredView(source, R.id.v_filter0, "field 'vFilter0'");
    target.tvFilter1 = Utils.findRequiredViewAsType(source, R.id.tv_filter1, "field 'tvFilter1'", TextView.class);
    target.vFilter1 = Utils.findRequiredView(source, R.id.v_filter1, "field 'vFilter1'");
    target.tvFilter2 = Utils.findRequiredViewAsType(source, R.id.tv_filter2, "field 'tvFilter2'", TextView.class);
    target.vFilter2 = Utils.findRequiredView(source, R.id.v_filter2, "field 'vFilter2'");
    target.filter = Utils.findRequiredView(source, R.id.filter, "field 'filter'");
    // The filter rows have no field in the activity; they are looked up only to attach click
    // handling, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_filter0, "method 'onViewClicked'");
    rlFilter0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter1, "method 'onViewClicked'");
    rlFilter1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter2, "method 'onViewClicked'");
    rlFilter2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDietitianActivity target = this.target;
    // Clearing this.target first is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.rvDietitian = null;
    target.tvSearch = null;
    target.tvFilter0 = null;
    target.vFilter0 = null;
    target.tvFilter1 = null;
    target.vFilter1 = null;
    target.tvFilter2 = null;
    target.vFilter2 = null;
    target.filter = null;

    // Removing the listeners drops each view's reference to the activity held by its click
    // handler.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    rlFilter0View.setOnClickListener(null);
    rlFilter0View = null;
    rlFilter1View.setOnClickListener(null);
    rlFilter1View = null;
    rlFilter2View.setOnClickListener(null);
    rlFilter2View = null;
  }
}
