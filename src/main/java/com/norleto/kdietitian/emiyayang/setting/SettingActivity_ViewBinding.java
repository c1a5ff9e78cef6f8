/*
 * Connects a SettingActivity to its inflated layout. The constructor looks up each clickable view
 * by id, assigns the four InfoItemLayout fields, attaches a debounced click listener to each view
 * that calls the matching activity handler, and copies seven string resources into the activity's
 * fields. Each clickable view is also kept in this object, so unbind can remove its listener.
 * unbind works only once; a second call throws.
 */
package com.norleto.kdietitian.emiyayang.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.InfoItemLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * These references exist only so unbind can detach each listener. Six of them belong to views
   * that have no field in the activity.
   */
  private View clearCacheView;
  private View showErrorsView;
  private View aboutUsView;
  private View updateView;
  private View logOutView;
  private View accountSettingView;
  private View copyrightView;
  private View recommendToFriendView;
  private View termsView;
  private View complaintView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handler, and it appears in the error if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.layout_setting_clear_cache, "field 'layoutSettingClearCache' and method 'onLayoutSettingClearCacheClicked'");
    // castView checks that the view is an InfoItemLayout before assigning it to the activity.
    target.layoutSettingClearCache = Utils.castView(view, R.id.layout_setting_clear_cache, "field 'layoutSettingClearCache'", InfoItemLayout.class);
    clearCacheView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not, for example,
    // open two clear-cache dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSettingClearCacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_show_errors, "field 'layoutShowErrors' and method 'onToggleShowErrors'");
    target.layoutShowErrors = Utils.castView(view, R.id.layout_show_errors, "field 'layoutShowErrors'", InfoItemLayout.class);
    showErrorsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleShowErrors();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layoutAboutUs' and method 'onLayoutAboutUsClicked'");
    target.layoutAboutUs = Utils.castView(view, R.id.layout_about_us, "field 'layoutAboutUs'", InfoItemLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutAboutUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_update, "field 'layoutUpdate' and method 'onLayoutUpdateClicked'");
    target.layoutUpdate = Utils.castView(view, R.id.layout_update, "field 'layoutUpdate'", InfoItemLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutUpdateClicked();
      }
    });
    // The logout button and the five views after it are bound only for clicks, so the activity
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.login_out, "method 'onLogOutClick'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_account_setting, "method 'onLayoutSettingAccountSettingClicked'");
    accountSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSettingAccountSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_copyright, "method 'onLayoutCopyrightClicked'");
    copyrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutCopyrightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recommend_to_friend, "method 'onLayoutRecommendToFriendClicked'");
    recommendToFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutRecommendToFriendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_terms, "method 'onViewTerms'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_complaint, "method 'onLayoutComplaint'");
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutComplaint();
      }
    });

    // The strings come from the source view's context resources and fill the fields the activity
    // marks with @BindString.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.termsDefaultUrl = res.getString(R.string.terms_default_url);
    target.termsDietitianUrl = res.getString(R.string.terms_dietitian_url);
    target.termsWebViewTitle = res.getString(R.string.terms_web_view_title);
    target.copyrightUrl = res.getString(R.string.copyright_url);
    target.copyrightWebViewTitle = res.getString(R.string.copyright_web_view_title);
    target.contactUsUrl = res.getString(R.string.contact_us_url);
    target.contactUsWebViewTitle = res.getString(R.string.contact_us_web_view_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // reset below.
    SettingActivity target = this.target;
    // A second unbind, or any unbind after this one, ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset; the string fields keep their values.
    target.layoutSettingClearCache = null;
    target.layoutShowErrors = null;
    target.layoutAboutUs = null;
    target.layoutUpdate = null;

    // Removing each listener breaks the link from the view to the activity through the anonymous
    // listener; the stored reference is then dropped.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    showErrorsView.setOnClickListener(null);
    showErrorsView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    accountSettingView.setOnClickListener(null);
    accountSettingView = null;
    copyrightView.setOnClickListener(null);
    copyrightView = null;
    recommendToFriendView.setOnClickListener(null);
    recommendToFriendView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
  }
}
