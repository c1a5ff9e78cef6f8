/*
 * Controls an overlay layer included in an activity's layout: it can show a center message and up
 * to two buttons, and be hidden again. install binds the overlay and its content views from the
 * activity once. showMask resets the content to the loading state and returns it, so callers chain
 * text and button setters onto it. releaseMask only hides the overlay and leaves the content as
 * last configured.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleto.kdietitian.R;

public final class LayoutMask {
    @BindView(R.id.layout_mask)
    RelativeLayout layoutMask;
    private LayoutMaskContent content;

    private LayoutMask(Activity activity) {
        ButterKnife.bind(this, activity);
        content = new LayoutMaskContent(activity);
    }

    /**
     * Any failure while binding, such as a missing required view, is rethrown as
     * IllegalStateException so install fails in the calling activity.
     */
    public static LayoutMask install(Activity activity) {
        try {
            return new LayoutMask(activity);
        } catch (Exception e) {
            throw new IllegalStateException("Did the layout_mask.xml actually included in the layout file?");
        }
    }

    public void asLoading() {
        layoutMask.setVisibility(View.VISIBLE);
        content.asLoading();
    }

    /**
     * Always resets to the loading state first and hides both buttons, so earlier button setups do
     * not carry over.
     */
    public LayoutMaskContent showMask() {
        asLoading();
        return content;
    }

    public void releaseMask() {
        layoutMask.setVisibility(View.GONE);
    }

    public static final class LayoutMaskContent {
        @BindView(R.id.btn_mask_left)
        TextView btnLeft;
        @BindView(R.id.btn_mask_right)
        TextView btnRight;
        @BindView(R.id.tv_mask_center)
        TextView tvCenter;

        private LayoutMaskContent(Activity activity) {
            ButterKnife.bind(this, activity);
        }

        private void asLoading() {
            // Hides both buttons and shows a fixed center text resource.
            noButton().showCenterText(2131690042);
        }

        public LayoutMaskContent showCenterText(@StringRes int resId) {
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setText(resId);
            return this;
        }

        public LayoutMaskContent showCenterText(String text) {
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setText(text);
            return this;
        }

        /**
         * Sets visibility, text and listener together, so a button shown again replaces its
         * previous click handler.
         */
        private LayoutMaskContent showButton(TextView button, @StringRes int resId, View.OnClickListener onClick) {
            button.setVisibility(View.VISIBLE);
            button.setText(resId);
            button.setOnClickListener(onClick);
            return this;
        }

        public LayoutMaskContent showLeftButton(@StringRes int resId, View.OnClickListener onClick) {
            return showButton(btnLeft, resId, onClick);
        }

        public LayoutMaskContent showRightButton(@StringRes int resId, View.OnClickListener onClick) {
            return showButton(btnRight, resId, onClick);
        }

        public LayoutMaskContent noButton() {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            return this;
        }

        public LayoutMaskContent noLeftButton() {
            btnLeft.setVisibility(View.GONE);
            return this;
        }
    }
}
