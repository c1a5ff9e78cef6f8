/*
 * Wires InfoActivity's annotated fields and click handlers to views inside a given root. The
 * constructor looks up each required view by id, casts it to the field's type, and attaches
 * debounced click listeners to the avatar row and the gender and birthday row. unbind reverses
 * this by clearing the fields and listeners, and it may be called only once.
 */
package com.norleto.kdietitian.emiyayang.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class InfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private InfoActivity target;

    /**
     * Both kept so unbind can remove the click listeners they were given.
     */
    private View avatarClickView;
    private View genderBirthdayView;

    @UiThread
    public InfoActivity_ViewBinding(final InfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is absent or has another type; the string names
        // the field for that failure's message.
        target.gender = Utils.findRequiredViewAsType(source, R.id.info_gender, "field 'gender'", TextView.class);
        target.birthDate = Utils.findRequiredViewAsType(source, R.id.info_birth_date, "field 'birthDate'", TextView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.info_nickname, "field 'nickname'", InfoItemLayout.class);
        target.signature = Utils.findRequiredViewAsType(source, R.id.info_signature, "field 'signature'", InfoItemLayout.class);
        // The avatar row is looked up once and serves both the field and the click handler.
        avatarClickView = Utils.findRequiredView(source, R.id.info_avatar, "field 'avatar' and method 'onEditAvatarClick'");
        target.avatar = Utils.castView(avatarClickView, R.id.info_avatar, "field 'avatar'", RelativeLayout.class);
        // DebouncingOnClickListener drops clicks that follow too soon after one it has already
        // handled.
        avatarClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEditAvatarClick();
            }
        });
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", ImageView.class);
        genderBirthdayView = Utils.findRequiredView(source, R.id.info_gender_birthday, "method 'onEditBirthdayAndGender'");
        genderBirthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEditBirthdayAndGender();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InfoActivity target = this.target;
        // A second unbind fails here instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gender = null;
        target.birthDate = null;
        target.nickname = null;
        target.signature = null;
        target.avatar = null;
        target.avatarImg = null;

        // Listeners are removed so the views no longer reach the activity after unbind.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;

        genderBirthdayView.setOnClickListener(null);
        genderBirthdayView = null;
    }
}
