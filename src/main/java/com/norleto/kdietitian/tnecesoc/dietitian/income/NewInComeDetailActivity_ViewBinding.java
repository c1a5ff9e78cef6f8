/*
 * Connects a NewInComeDetailActivity to its layout. It finds the required view with id
 * ali_text_bind and sends that view's clicks, through a debouncing listener, to
 * onLayoutPayByAlipayClicked. unbind clears the target, then removes the listener and drops the
 * stored view. Because the target is cleared first, a second call throws IllegalStateException.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class NewInComeDetailActivity_ViewBinding implements Unbinder {
  private NewInComeDetailActivity target;

  private View view2131296377;

  @UiThread
  public NewInComeDetailActivity_ViewBinding(final NewInComeDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ali_text_bind, "method 'onLayoutPayByAlipayClicked'");
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutPayByAlipayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewInComeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
