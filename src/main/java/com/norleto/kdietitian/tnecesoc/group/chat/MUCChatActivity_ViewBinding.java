/*
 * Binds MUCChatActivity to its layout. The constructor fills nine view fields, sends clicks on
 * seven views and edits in the chat input to the activity's handler methods, and loads two format
 * strings from resources. Each view that receives a listener is also kept in a field of this
 * class. unbind may run at most once: it nulls the activity's view fields, then removes each
 * listener and releases the stored views.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class MUCChatActivity_ViewBinding implements Unbinder {
  private MUCChatActivity target;

  private View view2131297981;

  /**
   * Stored next to view2131297981 because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher view2131297981TextWatcher;

  private View view2131296496;

  private View view2131296495;

  private View view2131296558;

  private View view2131296559;

  private View view2131296562;

  private View view2131296564;

  @UiThread
  public MUCChatActivity_ViewBinding(final MUCChatActivity target, View source) {
    this.target = target;

    View view;
    target.layoutRecipe = Utils.findRequiredViewAsType(source, R.id.layout_recipe, "field 'layoutRecipe'", LinearLayout.class);
    target.layout_favorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'layout_favorite'", LinearLayout.class);
    target.list_chats = Utils.findRequiredViewAsType(source, R.id.list_chats, "field 'list_chats'", RecyclerView.class);
    // One lookup serves a field and two handlers, so the view is found once and then cast, rather
    // than fetched again with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.txt_chat_input, "field 'txt_chat_input', method 'onInputText', and method 'afterUserInputTextMessage'");
    // castView throws if the found view is not an EditText and names the field in the message.
    target.txt_chat_input = Utils.castView(view, R.id.txt_chat_input, "field 'txt_chat_input'", EditText.class);
    view2131297981 = view;
    // The input box reacts to clicks and, through the watcher below, to every edit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputText();
      }
    });
    // Only afterTextChanged forwards to the activity; the other two callbacks are empty because no
    // handler is bound to them.
    view2131297981TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // p0 is the field's live Editable, so an edit the handler makes to it enters
        // afterTextChanged again.
        target.afterUserInputTextMessage(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131297981TextWatcher);
    target.layout_chat_input_ctrl = Utils.findRequiredViewAsType(source, R.id.layout_chat_input_ctrl, "field 'layout_chat_input_ctrl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_chat_send, "field 'btn_send' and method 'onSendText'");
    target.btn_send = Utils.castView(view, R.id.btn_chat_send, "field 'btn_send'", TextView.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_add, "field 'btn_add' and method 'onAdd'");
    target.btn_add = Utils.castView(view, R.id.btn_chat_add, "field 'btn_add'", ImageButton.class);
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other click handlers, onAdd receives the view that was clicked.
        target.onAdd(p0);
      }
    });
    target.layout_add_what = Utils.findRequiredViewAsType(source, R.id.layout_chat_add_what, "field 'layout_add_what'", TableLayout.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_album, "method 'onOpenAlbum'");
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_camera, "method 'onOpenCamera'");
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_favorite, "method 'onSelect'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_recipe, "method 'onSelectRecipe'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRecipe();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Both strings are resolved once at bind time and then stored as plain fields on the activity.
    target.formatNewGroupMemberEntered = res.getString(2131689945);
    target.formatAtSomeone = res.getString(2131689935);
  }

  @Override
  @CallSuper
  public void unbind() {
    MUCChatActivity target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRecipe = null;
    target.layout_favorite = null;
    target.list_chats = null;
    target.txt_chat_input = null;
    target.layout_chat_input_ctrl = null;
    target.btn_send = null;
    target.btn_add = null;
    target.layout_add_what = null;
    target.toolbarSubtitle = null;

    // The input box has two listeners, so both the click listener and the watcher are removed
    // before its references are dropped.
    view2131297981.setOnClickListener(null);
    ((TextView) view2131297981).removeTextChangedListener(view2131297981TextWatcher);
    view2131297981TextWatcher = null;
    view2131297981 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
