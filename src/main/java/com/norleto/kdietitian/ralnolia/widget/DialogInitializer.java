/*
 * One static call shapes a dialog's window; nothing is kept between calls and the class cannot be
 * instantiated.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Common window set-up for the app's small pop-up dialogs: no title bar, a transparent window
 * background (the layout draws its own), centred, nearly the screen's width, the content behind
 * dimmed. Call from the dialog's onCreate before setContentView.
 */
public final class DialogInitializer {

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_RATIO = 0.85f;

    private DialogInitializer() {
    }

    public static void initWindow(Dialog dialog) {
        // A window feature can only be requested before content is added, which is why the call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window == null) {
            // Without a window only the title request takes effect.
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a screen 1080 pixels wide gives a dialog 918 pixels wide; the cast drops any
        // fraction.
        params.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
