/*
 * Binds the request screen's views and button clicks onto a ConsultationAffirmActivity and
 * releases them on unbind. The constructor finds each required view in the root and assigns it to
 * the matching field. The refuse and accept buttons are also kept here and given debounced
 * listeners, both calling onViewClicked with the clicked view, which picks the action by id.
 * unbind clears the fields and listeners and throws if called twice.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ConsultationAffirmActivity_ViewBinding implements Unbinder {
  private ConsultationAffirmActivity target;

  /**
   * The refuse button, kept so unbind can remove its listener.
   */
  private View view2131296488;

  /**
   * The accept button, kept for the same reason.
   */
  private View view2131296485;

  @UiThread
  public ConsultationAffirmActivity_ViewBinding(final ConsultationAffirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    // The button is looked up once and serves as both the bound field and the click source.
    // castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.bt_refuse, "field 'bt_refuse' and method 'onViewClicked'");
    target.bt_refuse = Utils.castView(view, R.id.bt_refuse, "field 'bt_refuse'", Button.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_accept, "field 'bt_accept' and method 'onViewClicked'");
    target.bt_accept = Utils.castView(view, R.id.bt_accept, "field 'bt_accept'", Button.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationAffirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHint = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.rvImage = null;
    target.bt_refuse = null;
    target.bt_accept = null;

    // Clearing the listeners stops the buttons from calling into the old activity after unbind.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
