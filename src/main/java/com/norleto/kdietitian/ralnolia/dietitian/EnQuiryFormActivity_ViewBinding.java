/*
 * Looks up six views inside a source view and assigns each to a field of an EnQuiryFormActivity,
 * then nulls those fields again on unbind. The constructor does all the binding in one pass.
 * unbind works only once: it clears the stored target before touching the fields, so a second call
 * throws instead of clearing again.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class EnQuiryFormActivity_ViewBinding implements Unbinder {
  private EnQuiryFormActivity target;

  @UiThread
  public EnQuiryFormActivity_ViewBinding(EnQuiryFormActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view has another
    // type. The quoted third argument names the field in that error message.
    target.iv_avatar_content = Utils.findRequiredViewAsType(source, R.id.iv_avatar_content, "field 'iv_avatar_content'", ImageView.class);
    target.tv_list_item_chat_who = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who, "field 'tv_list_item_chat_who'", TextView.class);
    target.tv_list_item_chat_who_text = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who_text, "field 'tv_list_item_chat_who_text'", TextView.class);
    target.tv_list_item_chat_tips_text = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_tips_text, "field 'tv_list_item_chat_tips_text'", TextView.class);
    target.tv_list_item_chat_tips_edt = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_tips_edt, "field 'tv_list_item_chat_tips_edt'", EditText.class);
    target.tv_list_item_chat_tips_button = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_tips_button, "field 'tv_list_item_chat_tips_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnQuiryFormActivity target = this.target;
    // A null target means unbind already ran, so repeat calls fail loudly here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar_content = null;
    target.tv_list_item_chat_who = null;
    target.tv_list_item_chat_who_text = null;
    target.tv_list_item_chat_tips_text = null;
    target.tv_list_item_chat_tips_edt = null;
    target.tv_list_item_chat_tips_button = null;
  }
}
