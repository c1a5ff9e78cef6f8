/*
 * Shows a loading dialog that the user cannot dismiss, with an optional message line. The create
 * methods build the inner Dialog with or without a resolved string. show and dismiss forward to
 * that dialog, and show returns the wrapper so it can be chained after create.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;

public class LoadingDialog {

    private LoadingDialogImpl dialog;

    private LoadingDialog(Context context, String loadingMsg) {
        dialog = new LoadingDialogImpl(context, loadingMsg);
    }

    public static LoadingDialog create(Context context) {
        // With no message, the text view is hidden when the dialog is created.
        return new LoadingDialog(context, null);
    }

    public static LoadingDialog create(Context context, @StringRes int loadingMsg) {
        return new LoadingDialog(context, context.getString(loadingMsg));
    }

    public LoadingDialog show() {
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        try {
            // Any exception thrown while dismissing is printed rather than passed on to the
            // caller.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LoadingDialogImpl extends Dialog {

        private String loadingMessageString;

        private TextView loadingMessageTextView;

        private LoadingDialogImpl(Context context, String loadingMessage) {
            super(context, R.style.popUpDialog);
            loadingMessageString = loadingMessage;
            // Back press and outside touches do not close it; only dismiss does.
            setCancelable(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setContentView(R.layout.dialog_loading);
            init();
        }

        private void init() {
            loadingMessageTextView = (TextView) findViewById(R.id.loading_message);

            // A null or empty message sets the text view to GONE, so it takes no space in the
            // layout.
            if (loadingMessageString != null && loadingMessageString.length() > 0) {
                loadingMessageTextView.setVisibility(View.VISIBLE);
                loadingMessageTextView.setText(loadingMessageString);
            } else {
                loadingMessageTextView.setVisibility(View.GONE);
            }
        }

    }

}
