/*
 * Builds long-duration toasts from a custom layout using the application context, so they can be
 * made without an activity. A static reference to the last toast built lets each new one cancel
 * the previous, so only the newest stays on screen.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;

public class WbToastFactory {
  /**
   * This is the most recently created toast, and it is replaced on every create call.
   */
  private static Toast pre = null;
  public static Toast create(@StringRes int stringId) {
    return create(KDApplication.getInstance().getString(stringId));
  }

  public static Toast create(CharSequence content) {
    Context appContext = KDApplication.getInstance();
    Toast toast = new Toast(appContext);
    View view = LayoutInflater.from(appContext).inflate(R.layout.toast_wb, null);
    ((TextView)view.findViewById(R.id.toast_text)).setText(content);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // View.setElevation was added in Lollipop, so older devices skip the shadow.
      view.setElevation(6);
    }
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(view);

    if (pre != null) {
      // Cancelling happens at creation, so the earlier toast goes away even if the caller never
      // shows the returned one.
      pre.cancel();
    }
    pre = toast;
    return toast;
  }

  public static void toast(CharSequence content) {
    create(content).show();
  }

  public static void toast(@StringRes int stringId) {
    create(stringId).show();
  }
}
