/*
 * Connects an EditGroupNoticeActivity to its layout. The constructor finds the notice field and
 * the done button in source, and debounced clicks on the button reach onSubmitClicked. unbind
 * clears the field and the listener, and throws if called a second time.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/**
 * Binds the text field and the done button of a EditGroupNoticeActivity (what Butter Knife generates for its
 * @BindView and @OnClick).
 */
public class EditGroupNoticeActivity_ViewBinding implements Unbinder {
  private EditGroupNoticeActivity target;

  private View doneView;

  @UiThread
  public EditGroupNoticeActivity_ViewBinding(final EditGroupNoticeActivity target, View source) {
    this.target = target;

    // If source has no view with this id, or the view is not an AppCompatEditText, the lookup
    // fails and reports the quoted field description.
    target.txtGroupNotice = Utils.findRequiredViewAsType(source, R.id.txt_group_notice, "field 'txtGroupNotice'", AppCompatEditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_accomplish_edit, "method 'onSubmitClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGroupNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the null check above turns a repeated unbind into
    // an IllegalStateException.
    this.target = null;

    target.txtGroupNotice = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
