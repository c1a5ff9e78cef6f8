/*
 * Connects StrangerUserFragment to its inflated view by finding the three bound views, attaching
 * an after-text watcher and a debounced click listener that call the fragment's handlers, and
 * copying integer and string resources into its fields. It keeps the target, both listened views
 * and the watcher so unbind can null the fragment's view fields, detach both listeners and drop
 * its own references. A second unbind throws because target is already null.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class StrangerUserFragment_ViewBinding implements Unbinder {
  private StrangerUserFragment target;

  /**
   * Kept with its watcher so unbind can remove exactly this listener from the message field.
   */
  private View view2131297987;
  private TextWatcher view2131297987TextWatcher;

  private View view2131296511;

  @UiThread
  public StrangerUserFragment_ViewBinding(final StrangerUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description text names
    // the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.txt_show_profile_request_message, "field 'txtShowProfileRequestMessage' and method 'afterTextChanged'");
    target.txtShowProfileRequestMessage = Utils.castView(view, R.id.txt_show_profile_request_message, "field 'txtShowProfileRequestMessage'", EditText.class);
    view2131297987 = view;
    // Only the after-change hook forwards to the fragment; the other two callbacks do nothing.
    view2131297987TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131297987TextWatcher);
    target.txtShowProfileWordCounter = Utils.findRequiredViewAsType(source, R.id.txt_show_profile_word_counter, "field 'txtShowProfileWordCounter'", TextView.class);
    target.requestMessagePrefix = Utils.findRequiredViewAsType(source, R.id.request_message_prefix, "field 'requestMessagePrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_show_profile_add_as_friend, "method 'onAddFriendClicked'");
    view2131296511 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onAddFriendClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriendClicked();
      }
    });
    // Resources come from the source view's context and are read once here, so new values reach
    // the fields only on a new bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.MAX_FRIENDS = res.getInteger(R.integer.max_friends);
    target.maxRequestMsgLen = res.getInteger(R.integer.max_request_message_length);
    target.formatCounter = res.getString(R.string.format_counter);
    target.errMsgOnNoRequestMsg = res.getString(R.string.err_msg_on_no_request_message);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrangerUserFragment target = this.target;
    // Clearing target first makes any second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtShowProfileRequestMessage = null;
    target.txtShowProfileWordCounter = null;
    target.requestMessagePrefix = null;

    ((TextView) view2131297987).removeTextChangedListener(view2131297987TextWatcher);
    view2131297987TextWatcher = null;
    view2131297987 = null;

    // Removing the click listener also drops its reference to the fragment, which it holds through
    // target.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
