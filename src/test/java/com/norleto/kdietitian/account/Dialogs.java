/*
 * Taps the positive button of the most recent dialog, whichever of the two AlertDialog classes it
 * is, then calls AppDriver.settle() so the caller's next assertions see what the tap triggered.
 */
package com.norleto.kdietitian.account;

import android.app.Dialog;
import android.content.DialogInterface;

import com.norleto.kdietitian.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/** Answers the dialog shown last, as a user taps its button. */
final class Dialogs {

    private Dialogs() {
    }

    static void positive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a clear message when nothing was shown, rather than a NullPointerException
        // further down.
        if (dialog == null) {
            throw new AssertionError("no dialog shown");
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.settle();
    }
}
