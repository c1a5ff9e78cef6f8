/*
 * Connects C2CChatActivity's view fields and its click and text handlers to views found under the
 * given root, and undoes all of it in unbind. The constructor looks up each required id and casts
 * it when a field needs a specific widget type. Every click handler is wrapped in
 * DebouncingOnClickListener. Each view that carries a listener is also kept in a field of this
 * object so that unbind can detach it. unbind works only once, because it clears the target and
 * throws on any later call.
 */
package com.norleto.kdietitian.tnecesoc.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class C2CChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is the signal that bindings were already removed.
   */
  private C2CChatActivity target;

  /**
   * Kept because unbind has to remove two listeners from this view, a click listener and a text
   * watcher.
   */
  private View chatInputView;

  /**
   * The exact instance is kept, since removeTextChangedListener only removes the same object that
   * was added.
   */
  private TextWatcher chatInputTextWatcher;

  private View sendButtonView;

  private View addButtonView;

  private View albumView;

  private View cameraView;

  private View quickReplyView;

  private View favoriteView;

  private View diagnosisView;

  private View recipeView;

  private View endRelationView;

  @UiThread
  public C2CChatActivity_ViewBinding(C2CChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type, and the quoted text names the field in that error.
    target.layoutDiagnosis = Utils.findRequiredViewAsType(source, R.id.layout_diagnosis, "field 'layoutDiagnosis'", LinearLayout.class);
    target.layoutRecipe = Utils.findRequiredViewAsType(source, R.id.layout_recipe, "field 'layoutRecipe'", LinearLayout.class);
    target.layoutEndRelation = Utils.findRequiredViewAsType(source, R.id.layout_end_relation, "field 'layoutEndRelation'", LinearLayout.class);
    target.layoutCollection = Utils.findRequiredViewAsType(source, R.id.layout_collection, "field 'layoutCollection'", LinearLayout.class);
    target.layoutReply = Utils.findRequiredViewAsType(source, R.id.layout_quickly_reply, "field 'layoutReply'", LinearLayout.class);
    target.list_chats = Utils.findRequiredViewAsType(source, R.id.list_chats, "field 'list_chats'", RecyclerView.class);
    // One local is reused for each view that gets a listener, and each one is copied into its own
    // field before the local is overwritten.
    View view;
    // The description lists the field and both methods, so the error for a missing view names
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.txt_chat_input, "field 'txt_chat_input', method 'onInputText', and method 'afterUserInputTextMessage'");
    // castView checks that the found view is an EditText before it is assigned.
    target.txt_chat_input = Utils.castView(view, R.id.txt_chat_input, "field 'txt_chat_input'", EditText.class);
    chatInputView = view;
    // The debouncing wrapper drops rapid repeat clicks, so a quick double tap calls the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputText();
      }
    });
    // Only afterTextChanged forwards to the activity, and it passes the Editable. The other two
    // callbacks do nothing.
    chatInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterUserInputTextMessage(p0);
      }
    };
    ((TextView) view).addTextChangedListener(chatInputTextWatcher);
    // Unlike the input field, this view gets only a click handler, which is onSendText.
    view = Utils.findRequiredView(source, R.id.btn_chat_send, "field 'btn_send' and method 'onSendText'");
    target.btn_send = Utils.castView(view, R.id.btn_chat_send, "field 'btn_send'", TextView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendText();
      }
    });
    // onAdd is the only handler here that receives the clicked view as an argument.
    view = Utils.findRequiredView(source, R.id.btn_chat_add, "field 'btn_add' and method 'onAdd'");
    target.btn_add = Utils.castView(view, R.id.btn_chat_add, "field 'btn_add'", ImageButton.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdd(v);
      }
    });
    // These two containers get fields but no listeners, so they are not kept for unbind.
    target.layout_add_what = Utils.findRequiredViewAsType(source, R.id.layout_chat_add_what, "field 'layout_add_what'", TableLayout.class);
    target.layout_add_chat_input = Utils.findRequiredViewAsType(source, R.id.layout_chat_input_ctrl, "field 'layout_add_chat_input'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_album, "field 'chat_photo' and method 'onOpenAlbum'");
    target.chat_photo = Utils.castView(view, R.id.chat_album, "field 'chat_photo'", ImageView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_camera, "field 'chat_camera' and method 'onOpenCamera'");
    target.chat_camera = Utils.castView(view, R.id.chat_camera, "field 'chat_camera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenCamera();
      }
    });
    // This view and the four that follow have click handlers but no field on the activity, so they
    // are found without any cast.
    view = Utils.findRequiredView(source, R.id.chat_quickly_reply, "method 'onReply'");
    quickReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_favorite, "method 'onSelect'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_diagnosis, "method 'onSelectDiagnosis'");
    diagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectDiagnosis();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_recipe, "method 'onSelectRecipe'");
    recipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_end_relation, "method 'onEndRelation'");
    endRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndRelation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    C2CChatActivity target = this.target;
    // A second call to unbind throws, so the cleanup below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it stops referring to the views after unbind.
    target.layoutDiagnosis = null;
    target.layoutRecipe = null;
    target.layoutEndRelation = null;
    target.layoutCollection = null;
    target.layoutReply = null;
    target.list_chats = null;
    target.txt_chat_input = null;
    target.btn_send = null;
    target.btn_add = null;
    target.layout_add_what = null;
    target.layout_add_chat_input = null;
    target.chat_photo = null;
    target.chat_camera = null;

    // Both listeners added to the input view are removed before its reference is dropped.
    chatInputView.setOnClickListener(null);
    ((TextView) chatInputView).removeTextChangedListener(chatInputTextWatcher);
    chatInputTextWatcher = null;
    chatInputView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    quickReplyView.setOnClickListener(null);
    quickReplyView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    diagnosisView.setOnClickListener(null);
    diagnosisView = null;
    recipeView.setOnClickListener(null);
    recipeView = null;
    endRelationView.setOnClickListener(null);
    endRelationView = null;
  }
}
