/*
 * Wires an EditGroupNameActivity's layout to its fields. The constructor looks up the name field
 * and the done button inside source and forwards debounced button clicks to onViewClicked. unbind
 * undoes both and may run only once.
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
 * Binds the text field and the done button of a EditGroupNameActivity (what Butter Knife generates for its
 * @BindView and @OnClick).
 */
public class EditGroupNameActivity_ViewBinding implements Unbinder {
  private EditGroupNameActivity target;

  private View doneView;

  @UiThread
  public EditGroupNameActivity_ViewBinding(final EditGroupNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if source lacks this id or the view
    // has another type.
    target.txtNewGroupName = Utils.findRequiredViewAsType(source, R.id.txt_new_group_name, "field 'txtNewGroupName'", AppCompatEditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_accomplish_edit, "method 'onViewClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGroupNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw, and clearing the field and the listener
    // below stops the binding from holding on to the activity.
    this.target = null;

    target.txtNewGroupName = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
