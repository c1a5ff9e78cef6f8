/*
 * Binds a SubmitDietitianVPhotoFragment to the views inside a given source view. The constructor
 * looks up the send button and the take-photo view, and attaches debouncing click listeners that
 * call onSend and onTakePhoto. It also fills addPhotoViews with five ImageViews. unbind reverses
 * this by clearing the fragment's fields and both listeners, and it works only once.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class SubmitDietitianVPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null here means the bindings were already cleared.
   */
  private SubmitDietitianVPhotoFragment target;

  /**
   * Kept only so that unbind can detach the take-photo click listener.
   */
  private View view2131296427;

  /**
   * Kept only so that unbind can detach the send button's click listener.
   */
  private View view2131297678;

  @UiThread
  public SubmitDietitianVPhotoFragment_ViewBinding(final SubmitDietitianVPhotoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.send_dietitian_auth_query, "field 'sendButton' and method 'onSend'");
    target.sendButton = Utils.castView(view, R.id.send_dietitian_auth_query, "field 'sendButton'", Button.class);
    view2131297678 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another accepted click,
    // so a fast double tap calls onSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_take_photo, "method 'onTakePhoto'");
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhoto();
      }
    });
    // Array order follows the ids, so index 0 is dietitian_add_photo_1 and index 4 is
    // dietitian_add_photo_5.
    target.addPhotoViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_1, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_2, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_3, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_4, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_5, "field 'addPhotoViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitDietitianVPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the cleanup makes a second unbind call hit the exception above.
    this.target = null;

    target.sendButton = null;
    target.addPhotoViews = null;

    view2131297678.setOnClickListener(null);
    view2131297678 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
