/*
 * Validates phone numbers and email addresses against two precompiled patterns after trimming, so
 * leading and trailing spaces are tolerated but inner ones are not. The EditText overloads read
 * the field's current text, run the String check, and pass the outcome to mark, which returns it
 * unchanged.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.widget.EditText;

import com.norleto.kdietitian.R;

import java.util.regex.Pattern;

/**
 * Format checks for what users type. The EditText overloads also mark the field: on failure they
 * set its error text and give it focus, so callers add no message of their own.
 */
public class InputChecker {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit 3 to 9, e.g.
     * 13812345678. Spaces or a +86 prefix are not accepted.
     */
    private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private InputChecker() {
    }

    public static boolean isTelValid(String tel) {
        // Null gives false instead of throwing, and " 13812345678 " passes because of the trim.
        return tel != null && TEL.matcher(tel.trim()).matches();
    }

    public static boolean isTelValid(EditText telText) {
        return mark(telText, isTelValid(telText.getText().toString()), R.string.error_invalid_tel);
    }

    /**
     * A name, an @ and a domain with a dot, e.g. "someone@example.com"; "someone@example" fails.
     */
    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isEmailValid(EditText emailText) {
        return mark(emailText, isEmailValid(emailText.getText().toString()), R.string.error_invalid_email);
    }

    /**
     * Only failures touch the field; a successful check resets nothing on it.
     */
    private static boolean mark(EditText field, boolean valid, int errorRes) {
        if (!valid) {
            field.setError(field.getContext().getString(errorRes));
            field.requestFocus();
        }
        return valid;
    }
}
