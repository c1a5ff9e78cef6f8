/*
 * Connects UserDashboardFragment to its layout. The constructor looks up each required view,
 * stores eight view fields on the fragment, and wires fifteen clickable views to the fragment's
 * click handlers. Each clickable view is also kept in a field here, so unbind can detach its
 * listener later. unbind undoes this in order: it clears the stored target, nulls the fragment's
 * view fields, removes every listener, and then lets the base binding clear its own part. It can
 * run only once; a second call throws.
 */
package com.norleto.kdietitian.emiyayang.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment_ViewBinding;

public class UserDashboardFragment_ViewBinding extends DashboardFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private UserDashboardFragment target;

  /**
   * Each of these fields keeps one view that received a click listener, held only so unbind can
   * remove that listener.
   */
  private View view2131297679;

  private View view2131296722;

  private View view2131297405;

  private View view2131296537;

  private View view2131297905;

  private View view2131297973;

  private View view2131297582;

  private View view2131297482;

  private View view2131296765;

  private View view2131297454;

  private View view2131297528;

  private View view2131296590;

  private View view2131296350;

  private View view2131297226;

  private View view2131297227;

  @UiThread
  public UserDashboardFragment_ViewBinding(UserDashboardFragment target, View source) {
    // Binds the base DashboardFragment's views before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the layout lacks the id or the
    // view has another type. A missing view therefore stops binding instead of leaving a null
    // field.
    target.fragmentInfo = Utils.findRequiredViewAsType(source, R.id.fragment_info, "field 'fragmentInfo'", RelativeLayout.class);
    // The setting button is both a field and a click target. It is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.setting_button, "field 'settingButton' and method 'onSettingClick'");
    target.settingButton = Utils.castView(view, R.id.setting_button, "field 'settingButton'", ImageView.class);
    view2131297679 = view;
    // A debouncing listener drops a click that arrives while another debounced click is still
    // being handled in the same frame, so a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_button, "field 'cuctomerButton' and method 'onCustomerClick'");
    target.cuctomerButton = Utils.castView(view, R.id.customer_button, "field 'cuctomerButton'", ImageView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerClick();
      }
    });
    // These views only fill fields; they get no listener, so they are not kept here.
    target.fragmentAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_avatar, "field 'fragmentAvatar'", ImageView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvLoseWeight = Utils.findRequiredViewAsType(source, R.id.tv_lose_weight, "field 'tvLoseWeight'", TextView.class);
    target.tvTodayGoal = Utils.findRequiredViewAsType(source, R.id.tv_today_goal, "field 'tvTodayGoal'", TextView.class);
    // The remaining views are click targets only. The fragment never holds them, so each
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.order_button, "method 'onOrderClick'");
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_button, "method 'onShoppingCartClick'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShoppingCartClick();
      }
    });
    // The layouts around the two weight texts open different plan screens: the aim-weight layout
    // calls onPostDietPlan, and the today-goal layout calls onPostDietPlan2.
    view = Utils.findRequiredView(source, R.id.tv_lose_weight_ly, "method 'onPostDietPlan'");
    view2131297905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostDietPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today_goal_ly, "method 'onPostDietPlan2'");
    view2131297973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostDietPlan2();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_button, "method 'onHealthReport'");
    view2131297582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHealthReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_button, "method 'onWeightRecords'");
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosis_button, "method 'onDiagnosisHistory'");
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiagnosisHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.physical_button, "method 'onPhysical'");
    view2131297454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhysical();
      }
    });
    view = Utils.findRequiredView(source, R.id.recipe_button, "method 'onRecipe'");
    view2131297528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_button, "method 'onCollection'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_button, "method 'onAddress'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    // Coupons and current entry use container layouts as click targets rather than text views.
    view = Utils.findRequiredView(source, R.id.ll_coupons, "method 'onCoupons'");
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoupons();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_current_entry, "method 'onCurrentEntry'");
    view2131297227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentEntry();
      }
    });
  }

  @Override
  public void unbind() {
    UserDashboardFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields is what a late response, such as the count load, checks
    // to see that the views are gone.
    target.fragmentInfo = null;
    target.settingButton = null;
    target.cuctomerButton = null;
    target.fragmentAvatar = null;
    target.tvCoupons = null;
    target.tvCollect = null;
    target.tvLoseWeight = null;
    target.tvTodayGoal = null;

    // Removing each listener drops the anonymous listener's reference to the fragment from the
    // kept view.
    view2131297679.setOnClickListener(null);
    view2131297679 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131297905.setOnClickListener(null);
    view2131297905 = null;
    view2131297973.setOnClickListener(null);
    view2131297973 = null;
    view2131297582.setOnClickListener(null);
    view2131297582 = null;
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131297454.setOnClickListener(null);
    view2131297454 = null;
    view2131297528.setOnClickListener(null);
    view2131297528 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131297227.setOnClickListener(null);
    view2131297227 = null;

    // The base binding clears its fields last, the reverse of the constructor, which bound them
    // first.
    super.unbind();
  }
}
