/*
 * Closes the soft keyboard, either for the window holding a given EditText or, for a whole
 * activity, by setting its window's soft-input mode to always hidden.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputManager {

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0 );
        }
    }

    public static void hideAllSoftInput(final Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
