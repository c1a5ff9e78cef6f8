/*
 * Looks up AppCardActivity's views once, when built, and clears them in unbind. The activity must
 * have a non-private qrCodeImage field and an onShareClicked method, since this class, in the same
 * package, writes and calls them directly.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/**
 * Binds AppCardActivity: the QR code image, and the share button to onShareClicked.
 */
public class AppCardActivity_ViewBinding implements Unbinder {
    private AppCardActivity target;

    private View shareView;

    @UiThread
    public AppCardActivity_ViewBinding(AppCardActivity target) {
        // Searches the activity's decor view, so setContentView must have been called first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppCardActivity_ViewBinding(final AppCardActivity target, View source) {
        this.target = target;

        // Throws if R.id.qrCode_image is missing or is not an ImageView.
        target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qrCode_image, "field 'qrCodeImage'", ImageView.class);
        shareView = Utils.findRequiredView(source, R.id.app_card_share, "method 'onShareClicked'");
        // A tap that follows too closely on the last handled one is ignored, so a fast double tap
        // does not share twice.
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppCardActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeImage = null;

        // The listener holds the activity, so removing it lets the activity be freed even if the
        // view outlives it.
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
