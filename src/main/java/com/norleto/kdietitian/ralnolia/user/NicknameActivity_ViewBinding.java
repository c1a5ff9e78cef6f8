/*
 * Binds NicknameActivity to its layout: the constructor stores the nickname input in the
 * activity's field and attaches a click listener to the submit view that calls submitNickname. The
 * submit view is kept so that unbind can detach that listener; unbind clears both and throws if
 * called twice.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class NicknameActivity_ViewBinding implements Unbinder {
    private NicknameActivity target;

    private View submitNicknameView;

    @UiThread
    public NicknameActivity_ViewBinding(final NicknameActivity target, View source) {
        this.target = target;

        target.nicknameText = Utils.findRequiredViewAsType(source, R.id.nickname_text, "field 'nicknameText'", TextInputEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.submit_nickname, "method 'submitNickname'");
        submitNicknameView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap calls submitNickname once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitNickname();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NicknameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nicknameText = null;

        // Detaching the listener stops the view from holding the anonymous listener, which refers
        // to the activity.
        submitNicknameView.setOnClickListener(null);
        submitNicknameView = null;
    }
}
