/*
 * Connects DashboardFragment's avatar and nickname fields to views found in a source hierarchy and
 * routes avatar clicks to OnInfoClick. unbind reverses all of it and can run only once per
 * instance.
 */
package com.norleto.kdietitian.emiyayang.info.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    private View avatarView;

    @UiThread
    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the description text names the field and method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.fragment_avatar, "field 'avatar' and method 'OnInfoClick'");
        target.avatar = Utils.castView(view, R.id.fragment_avatar, "field 'avatar'", ImageView.class);
        // Kept so unbind can later remove the click listener from this same view.
        avatarView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so one tap opens one InfoActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnInfoClick();
            }
        });
        target.nickname = Utils.findRequiredViewAsType(source, R.id.fragment_nickname, "field 'nickname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardFragment target = this.target;
        // The target is nulled first, so a second unbind fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.nickname = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
    }
}
