/*
 * Binds a DealerHomeFragment to a view hierarchy: the constructor stores four display views on the
 * fragment and attaches click listeners that call onSearch, onShowMessage, onShowCard, onClockIn
 * and onMoments. unbind() clears those fragment fields and detaches each listener. It works once
 * and throws on a second call.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DealerHomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(), so a repeated call fails before touching any view.
   */
  private DealerHomeFragment target;

  private View view2131296993;

  private View view2131296984;

  private View view2131296533;

  private View view2131296586;

  private View view2131296921;

  @UiThread
  public DealerHomeFragment_ViewBinding(final DealerHomeFragment target, View source) {
    this.target = target;

    // source must already contain every id below; a missing id or wrong view type throws with the
    // quoted name.
    View view;
    target.clockInStreakText = Utils.findRequiredViewAsType(source, R.id.clock_in_streak_text, "field 'clockInStreakText'", TextView.class);
    target.nicknameText = Utils.findRequiredViewAsType(source, R.id.dealer_home_nickname, "field 'nicknameText'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.home_avatar, "field 'avatarImage'", ImageView.class);
    target.messageFrame = Utils.findRequiredViewAsType(source, R.id.home_message_frame, "field 'messageFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.home_search, "method 'onSearch'");
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_message, "method 'onShowMessage'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMessage();
      }
    });
    // The listener is on card_layout as a whole, so a tap on the layout or on a child that does
    // not handle clicks calls onShowCard.
    view = Utils.findRequiredView(source, R.id.card_layout, "method 'onShowCard'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_in_layout, "method 'onClockIn'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClockIn();
      }
    });
    // Only this binding's own target receives the call, even though DealerActionActivity also has
    // a method named onMoments.
    view = Utils.findRequiredView(source, R.id.goto_moments_layout, "method 'onMoments'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoments();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four display fields live on the fragment; the clickable views are released through
    // this object's own fields below.
    target.clockInStreakText = null;
    target.nicknameText = null;
    target.avatarImage = null;
    target.messageFrame = null;

    // Detaching each listener drops the anonymous class that holds the fragment through the
    // captured target.
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
  }
}
