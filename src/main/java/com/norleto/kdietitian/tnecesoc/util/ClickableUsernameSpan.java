/*
 * Turns a username inside text into a link in the app's name colour. A tap passes the username to
 * ShowProfileProxy with the tapped view's context. The colour is resolved once, from the
 * application context, when the span is made.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.user.proxy.ShowProfileProxy;

/**
 * A user's name in running text: shown in the name colour without underline, and a tap opens that
 * user's profile. The TextView needs LinkMovementMethod for taps to arrive.
 */
public class ClickableUsernameSpan extends ClickableSpan {

    private final String username;
    private final int color;

    public ClickableUsernameSpan(String username) {
        this.username = username;
        // The application instance gives the colour without needing an activity, so a span can be
        // built wherever text is assembled.
        this.color = ContextCompat.getColor(KDApplication.getInstance(), R.color.clickable_username);
    }

    public String getUsername() {
        return username;
    }

    /**
     * Looks the user up and opens the profile screen; an empty username does nothing.
     */
    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(username)) return;
        ShowProfileProxy.INSTANCE.showProfile(widget.getContext(), username);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is fixed, so the link keeps the same look when pressed and when not pressed.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
