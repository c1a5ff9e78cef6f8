/*
 * Wires three buttons in the dealer dashboard layout to handler methods on a
 * DealerDashboardFragment, on top of whatever the DashboardFragment_ViewBinding base binds. The
 * constructor does the wiring and unbind undoes it.
 */
package com.norleto.kdietitian.emiyayang.dealer;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment_ViewBinding;

public class DealerDashboardFragment_ViewBinding extends DashboardFragment_ViewBinding {
  private DealerDashboardFragment target;

  private View view2131297679;

  private View view2131296617;

  private View view2131296590;

  @UiThread
  public DealerDashboardFragment_ViewBinding(final DealerDashboardFragment target, View source) {
    // The base binding runs first, so its own lookups on the same source view happen before these
    // three.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the handler in its message.
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.setting_button, "method 'OnSettingClick'");
    view2131297679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.commodity_button, "method 'onShopSelected'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_button, "method 'onCollections'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollections();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw here. Listeners are removed before
    // super.unbind so the buttons stop calling into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;


    view2131297679.setOnClickListener(null);
    view2131297679 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;

    super.unbind();
  }
}
