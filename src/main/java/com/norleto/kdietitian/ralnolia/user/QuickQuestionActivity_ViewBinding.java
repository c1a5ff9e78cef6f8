/*
 * Binds the question screen's layout into the activity: the constructor looks up four views by id,
 * stores them in the target's fields, and sends clicks on the next text and the add-image icon to
 * the target's onViewClicked. unbind undoes this once; it clears the fields and removes both
 * listeners, and a second call throws.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class QuickQuestionActivity_ViewBinding implements Unbinder {
  private QuickQuestionActivity target;

  /**
   * Kept apart from target.tvNext because unbind nulls the target's fields before it removes the
   * listeners, so this reference is the only handle left.
   */
  private View tvNextView;

  private View ivAddImageView;

  @UiThread
  public QuickQuestionActivity_ViewBinding(QuickQuestionActivity target, View source) {
    this.target = target;

    View view;
    // If the layout has no view with this id, ButterKnife fails with an error that quotes this
    // description, naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // Both clickable views share one debouncing wrapper style, so onViewClicked must tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'onViewClicked'");
    target.ivAddImage = Utils.castView(view, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    ivAddImageView = view;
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
    QuickQuestionActivity target = this.target;
    // Clearing this.target first makes unbind one-shot: a repeated call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.etInput = null;
    target.rvImage = null;
    target.ivAddImage = null;

    // Listeners are detached so the views no longer reference the activity through the anonymous
    // click handlers.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivAddImageView.setOnClickListener(null);
    ivAddImageView = null;
  }
}
