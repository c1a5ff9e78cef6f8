/*
 * Connects ShowProfileActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that on request. The constructor resolves eight view fields with required lookups
 * that throw when an id or type does not match. It also attaches debouncing listeners that forward
 * clicks on the avatar, more, back and self-moments views to the activity. Each clickable view is
 * kept in its own field so unbind can clear its listener. The activity calls unbind from
 * onDestroy, and a second call throws.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ShowProfileActivity_ViewBinding implements Unbinder {
  private ShowProfileActivity target;

  private View ivAvatarContentView;

  private View btnMoreView;

  private View btnBackView;

  private View selfMomentsView;

  @UiThread
  public ShowProfileActivity_ViewBinding(final ShowProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_show_profile_avatar_content, "field 'ivAvatarContent' and method 'onAvatarClicked'");
    target.ivAvatarContent = Utils.castView(view, R.id.iv_show_profile_avatar_content, "field 'ivAvatarContent'", ImageView.class);
    ivAvatarContentView = view;
    // A debouncing listener drops a click that arrives before the previous click has been handled,
    // so a quick double tap opens the viewer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    target.ivAvatarVerified = Utils.findRequiredViewAsType(source, R.id.iv_show_profile_avatar_verified, "field 'ivAvatarVerified'", ImageView.class);
    target.tvMomentsNickname = Utils.findRequiredViewAsType(source, R.id.tv_show_profile_nickname, "field 'tvMomentsNickname'", TextView.class);
    target.tvVerificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_show_profile_verification, "field 'tvVerificationInfo'", TextView.class);
    target.tvMomentsBio = Utils.findRequiredViewAsType(source, R.id.tv_show_profile_bio, "field 'tvMomentsBio'", TextView.class);
    target.layoutFragment = Utils.findRequiredViewAsType(source, R.id.layout_show_profile_fragment, "field 'layoutFragment'", RelativeLayout.class);
    target.dietitianRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar_dietitian, "field 'dietitianRatingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.btn_show_profile_more, "field 'btnMore' and method 'onProfileMoreClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_show_profile_more, "field 'btnMore'", ImageButton.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileMoreClicked();
      }
    });
    // The back and self-moments views have no field on the activity. Only their listeners are
    // bound, and the views are kept here just so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btn_show_profile_back, "method 'onBtnMomentsBackClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMomentsBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_self_moments, "method 'onSelfMomentsClicked'");
    selfMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelfMomentsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowProfileActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail at once instead of touching
    // the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatarContent = null;
    target.ivAvatarVerified = null;
    target.tvMomentsNickname = null;
    target.tvVerificationInfo = null;
    target.tvMomentsBio = null;
    target.layoutFragment = null;
    target.dietitianRatingBar = null;
    target.btnMore = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // references the activity.
    ivAvatarContentView.setOnClickListener(null);
    ivAvatarContentView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    selfMomentsView.setOnClickListener(null);
    selfMomentsView = null;
  }
}
