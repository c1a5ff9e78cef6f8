/*
 * Shows a full-width dialog pinned to the bottom of the screen with share targets. It passes the
 * chosen target to the caller's OnShareCallback as a Type. create builds it and show displays it.
 * onCreate then sets up the window, loads the layout and wires every button to one click handler.
 * momentsOption decides whether the extra moments row is visible.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.norleto.kdietitian.R;

public class ShareDialog {

    private ShareDialogImpl dialog;

    private ShareDialog(Context context, OnShareCallback callback, boolean momentsOption) {
        dialog = new ShareDialogImpl(context, callback, momentsOption);
    }

    public static ShareDialog create(Context context, OnShareCallback callback) {
        // The two-argument form hides the moments row.
        return new ShareDialog(context, callback, false);
    }

    public static ShareDialog create(Context context, OnShareCallback callback, boolean momentsOption) {
        return new ShareDialog(context, callback, momentsOption);
    }

    public ShareDialog show() {
        dialog.show();
        return this;
    }

    /**
     * Runs before the dialog is dismissed; the cancel button never calls it.
     */
    public interface OnShareCallback {

        void onShare(Type type);

    }

    /**
     * MOMENTS comes from the share_to_kd_moments button, which can be tapped only when
     * momentsOption is true.
     */
    public enum Type {
        QQ_FRIENDS,
        WX_FRIENDS,
        WX_MOMENTS,
        WEI_BO,
        MOMENTS
    }

    /**
     * Being static, it keeps no reference to the outer ShareDialog, only the callback and flag
     * passed in.
     */
    private final static class ShareDialogImpl extends Dialog implements View.OnClickListener {

        private OnShareCallback callback;

        private boolean momentsOption;

        ShareDialogImpl(Context context, OnShareCallback callback, boolean momentsOption) {
            super(context, R.style.popUpDialog);
            this.callback = callback;
            this.momentsOption = momentsOption;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initWindow();
            setContentView(R.layout.view_share);
            setCancelable(true);
            initOnClickListeners();
        }

        private void initWindow() {
            Window window = this.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionBarPopupTheme);
            // Zero decor padding together with MATCH_PARENT width lets the dialog span the whole
            // screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        private void initOnClickListeners() {
            ButterKnife.findById(this, R.id.share_to_qq).setOnClickListener(this);
            ButterKnife.findById(this, R.id.share_to_weibo).setOnClickListener(this);
            ButterKnife.findById(this, R.id.share_to_wx_friends).setOnClickListener(this);
            ButterKnife.findById(this, R.id.share_to_wx_moments).setOnClickListener(this);
            ButterKnife.findById(this, R.id.share_to_kd_moments).setOnClickListener(this);
            // All five share buttons and cancel share this one listener; onClick tells them apart
            // by view id.
            ButterKnife.findById(this, R.id.cancel_share).setOnClickListener(this);

            // The hidden row keeps its listener, but a GONE view cannot be tapped.
            if (momentsOption) {
                ButterKnife.findById(this, R.id.share_to_kd_moments_layout).setVisibility(View.VISIBLE);
            }
            else {
                ButterKnife.findById(this, R.id.share_to_kd_moments_layout).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_to_qq:
                    // The callback runs before dismiss in each share case, so it runs while the
                    // dialog is still showing.
                    callback.onShare(Type.QQ_FRIENDS);
                    dismiss();
                    break;
                case R.id.share_to_weibo:
                    callback.onShare(Type.WEI_BO);
                    dismiss();
                    break;
                case R.id.share_to_wx_friends:
                    callback.onShare(Type.WX_FRIENDS);
                    dismiss();
                    break;
                case R.id.share_to_wx_moments:
                    callback.onShare(Type.WX_MOMENTS);
                    dismiss();
                    break;
                case R.id.share_to_kd_moments:
                    callback.onShare(Type.MOMENTS);
                    dismiss();
                    break;
                // Cancel closes the dialog without calling the callback.
                case R.id.cancel_share:
                    dismiss();
                    break;
            }
        }

    }

}
