/*
 * Binds FriendDietitianFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, attaches debouncing click listeners that forward
 * to the fragment's handler methods, and resolves the colour, integer and string resources.
 * References to the clickable views are kept so that unbind can detach their listeners. unbind
 * clears the view fields and listeners once, and a second call throws.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class FriendDietitianFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private FriendDietitianFragment target;

  /**
   * Each of these view fields is kept only so that unbind can remove the click listener attached
   * here.
   */
  private View consultButtonView;

  private View consultDescView;

  private View consultOnceView;

  private View consultOneWeekView;

  private View consultFourWeeksView;

  private View consultCustomView;

  @UiThread
  public FriendDietitianFragment_ViewBinding(final FriendDietitianFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description when the id is missing from the layout or the view
    // has the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dietitian_profile_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.dietitian_profile_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.layoutActions = Utils.findRequiredViewAsType(source, R.id.layout_show_profile_actions, "field 'layoutActions'", LinearLayout.class);
    target.consultPriceText = Utils.findRequiredViewAsType(source, R.id.consult_price_text, "field 'consultPriceText'", TextView.class);
    target.consultEssayText = Utils.findRequiredViewAsType(source, R.id.consult_essay_text, "field 'consultEssayText'", TextView.class);
    // The main button is both a field and a click target, so it is looked up once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_show_profile_consult, "field 'btnShowProfileCconsult' and method 'onConsultClicked'");
    target.btnShowProfileCconsult = Utils.castView(view, R.id.btn_show_profile_consult, "field 'btnShowProfileCconsult'", Button.class);
    consultButtonView = view;
    // The debouncing listener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultClicked();
      }
    });
    target.consultCustomWeeks = Utils.findRequiredViewAsType(source, R.id.consult_custom_weeks, "field 'consultCustomWeeks'", TextView.class);
    // The description layout has no field in the fragment, so only its click listener is kept.
    view = Utils.findRequiredView(source, R.id.layout_consult_desc, "method 'onConsultDesc'");
    consultDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultDesc();
      }
    });
    // This layout is also the first element of layoutConsults further down and is looked up again
    // there.
    view = Utils.findRequiredView(source, R.id.layout_consult_once, "method 'onLayoutConsultOnceClicked'");
    consultOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutConsultOnceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_consult_one_week, "method 'onLayoutConsultOneWeekClicked'");
    consultOneWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutConsultOneWeekClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_consult_four_weeks, "method 'onLayoutConsultFourWeeks'");
    consultFourWeeksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutConsultFourWeeks();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_consult_custom, "method 'onLayoutConsultCustom'");
    consultCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutConsultCustom();
      }
    });
    // Array order is once, one week, four weeks, custom, matching the ordinal indexing in
    // FriendDietitianFragment.
    target.layoutConsults = Utils.arrayOf(Utils.findRequiredView(source, R.id.layout_consult_once, "field 'layoutConsults'"), Utils.findRequiredView(source, R.id.layout_consult_one_week, "field 'layoutConsults'"), Utils.findRequiredView(source, R.id.layout_consult_four_weeks, "field 'layoutConsults'"), Utils.findRequiredView(source, R.id.layout_consult_custom, "field 'layoutConsults'"));
    target.layoutConsultsDisabled = Utils.arrayOf(Utils.findRequiredView(source, R.id.layout_consult_once_disabled, "field 'layoutConsultsDisabled'"), Utils.findRequiredView(source, R.id.layout_consult_one_week_disabled, "field 'layoutConsultsDisabled'"), Utils.findRequiredView(source, R.id.layout_consult_four_weeks_disabled, "field 'layoutConsultsDisabled'"), Utils.findRequiredView(source, R.id.layout_consult_custom_disabled, "field 'layoutConsultsDisabled'"));
    target.consultPriceTexts = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.consult_price_once_text, "field 'consultPriceTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.consult_price_one_week_text, "field 'consultPriceTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.consult_price_four_weeks_text, "field 'consultPriceTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.consult_price_custom_text, "field 'consultPriceTexts'", TextView.class));
    // Resources come from the source view's context, so they follow that context's theme and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the colours in the same way on old and new API levels.
    target.consultColorDefault = ContextCompat.getColor(context, R.color.common_white);
    target.consultColorPrimary = ContextCompat.getColor(context, R.color.common_green);
    // The friend cap and the message text are read once here and do not change if resources change
    // later.
    target.MAX_FRIENDS = res.getInteger(R.integer.max_friends_count);
    target.onDeleteFriendSuccessfullyMessage = res.getString(R.string.string_delete_friend_message);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDietitianFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the colours, MAX_FRIENDS and the message string keep their
    // values.
    target.viewPager = null;
    target.tabLayout = null;
    target.layoutActions = null;
    target.consultPriceText = null;
    target.consultEssayText = null;
    target.btnShowProfileCconsult = null;
    target.consultCustomWeeks = null;
    target.layoutConsults = null;
    target.layoutConsultsDisabled = null;
    target.consultPriceTexts = null;

    // Each listener is removed before its view reference is dropped, so a leftover view cannot
    // call back into the fragment.
    consultButtonView.setOnClickListener(null);
    consultButtonView = null;
    consultDescView.setOnClickListener(null);
    consultDescView = null;
    consultOnceView.setOnClickListener(null);
    consultOnceView = null;
    consultOneWeekView.setOnClickListener(null);
    consultOneWeekView = null;
    consultFourWeeksView.setOnClickListener(null);
    consultFourWeeksView = null;
    consultCustomView.setOnClickListener(null);
    consultCustomView = null;
  }
}
