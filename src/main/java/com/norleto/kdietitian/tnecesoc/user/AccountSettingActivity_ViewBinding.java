/*
 * Connects the activity's layout to its fields and click methods: the constructor looks up each
 * required view, stores four of them in the activity's InfoItemLayout fields and gives all five a
 * debounced click listener that calls the matching handler. unbind reverses this by nulling the
 * fields and removing the listeners, and it may run only once. The views are kept in fields so
 * unbind can clear their listeners without looking them up again.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.InfoItemLayout;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private AccountSettingActivity target;

  private View layoutChangePhoneNumberView;
  private View weiboLayoutView;
  private View weChatLayoutView;
  private View qqLayoutView;
  private View layoutChangePasswordView;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent from the layout, and
    // castView fails if the view is not an InfoItemLayout.
    view = Utils.findRequiredView(source, R.id.layout_change_phone_number, "field 'layoutChangePhoneNumber' and method 'onLayoutChangePhoneNumberClicked'");
    target.layoutChangePhoneNumber = Utils.castView(view, R.id.layout_change_phone_number, "field 'layoutChangePhoneNumber'", InfoItemLayout.class);
    layoutChangePhoneNumberView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap starts a flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLayoutChangePhoneNumberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_bound_weibo, "field 'weiboLayout' and method 'onWeiboLayoutClicked'");
    target.weiboLayout = Utils.castView(view, R.id.layout_change_bound_weibo, "field 'weiboLayout'", InfoItemLayout.class);
    weiboLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWeiboLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_bound_wechat, "field 'weChatLayout' and method 'onWeChatLayoutClicked'");
    target.weChatLayout = Utils.castView(view, R.id.layout_change_bound_wechat, "field 'weChatLayout'", InfoItemLayout.class);
    weChatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWeChatLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_bound_qq, "field 'qqLayout' and method 'onQQLayoutClicked'");
    target.qqLayout = Utils.castView(view, R.id.layout_change_bound_qq, "field 'qqLayout'", InfoItemLayout.class);
    qqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onQQLayoutClicked();
      }
    });
    // The password row has no field in the activity, so it is only looked up and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_change_password, "method 'onLayoutChangePasswordClicked'");
    layoutChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLayoutChangePasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so its handlers must not run once it has
    // been unbound.
    target.layoutChangePhoneNumber = null;
    target.weiboLayout = null;
    target.weChatLayout = null;
    target.qqLayout = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // listener that points back at the activity.
    layoutChangePhoneNumberView.setOnClickListener(null);
    layoutChangePhoneNumberView = null;
    weiboLayoutView.setOnClickListener(null);
    weiboLayoutView = null;
    weChatLayoutView.setOnClickListener(null);
    weChatLayoutView = null;
    qqLayoutView.setOnClickListener(null);
    qqLayoutView = null;
    layoutChangePasswordView.setOnClickListener(null);
    layoutChangePasswordView = null;
  }
}
