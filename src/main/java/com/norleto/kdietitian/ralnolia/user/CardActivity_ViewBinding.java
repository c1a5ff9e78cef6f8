/*
 * Connects CardActivity's five view fields to views in an inflated layout and clears them again.
 * The constructor assigns each field with findRequiredViewAsType; unbind nulls them all and may be
 * called only once.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CardActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind so that a second call can be detected.
     */
    private CardActivity target;

    @UiThread
    public CardActivity_ViewBinding(CardActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the expected type; the string names the
        // field in the error raised when it does not.
        target.cardAvatar = Utils.findRequiredViewAsType(source, R.id.card_avatar, "field 'cardAvatar'", ImageView.class);
        target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
        target.cardNameAdditional = Utils.findRequiredViewAsType(source, R.id.card_name_additional, "field 'cardNameAdditional'", TextView.class);
        target.cardDescription = Utils.findRequiredViewAsType(source, R.id.card_desc, "field 'cardDescription'", TextView.class);
        target.cardQRCode = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'cardQRCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardAvatar = null;
        target.cardName = null;
        target.cardNameAdditional = null;
        target.cardDescription = null;
        target.cardQRCode = null;
    }
}
