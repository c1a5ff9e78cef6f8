/*
 * Wires NewMessageActivity to its layout. It looks up the list and the top bar into the activity's
 * fields, and routes clicks on three rows (message, notices, suggest) to the one onViewClicked
 * handler, which tells them apart by the view passed in. unbind reverses all of it and can run
 * only once per binding.
 */
package com.norleto.kdietitian.ralnolia.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/** The view binding of NewMessageActivity, as Butter Knife's processor writes it (the commit lacked it). */
public class NewMessageActivity_ViewBinding implements Unbinder {
  private NewMessageActivity target;

  /**
   * The clickable rows are kept so unbind can remove their listeners.
   */
  private View viewLlMessage;

  private View viewLlNotices;

  private View viewLlSuggest;

  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target) {
    // With no source view, the activity's whole decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another class, naming
    // the field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClicked'");
    viewLlMessage = view;
    // DebouncingOnClickListener ignores a click that follows too closely on the last handled one,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notices, "method 'onViewClicked'");
    viewLlNotices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggest, "method 'onViewClicked'");
    viewLlSuggest = view;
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
    NewMessageActivity target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared first, so that holds even
    // if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llTop = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlNotices.setOnClickListener(null);
    viewLlNotices = null;
    viewLlSuggest.setOnClickListener(null);
    viewLlSuggest = null;
  }
}
