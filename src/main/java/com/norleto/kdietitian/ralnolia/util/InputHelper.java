/*
 * Static helpers for text input: one spots a finishing keyboard action, two filters strip line
 * breaks or hold a price to decimal form with at most two fraction digits, and one runs a
 * 60-second countdown on a button. Both filters work in afterTextChanged, where each edit they
 * make to the Editable runs the watcher again, so they fix one thing per pass and let that
 * re-entry finish the job.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.ralnolia.R;
import com.norleto.kdietitian.ralnolia.global.Errors;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class InputHelper {

    /**
     * True for the Done, Search or Send actions, or for an Enter key event in ACTION_UP, so a key
     * press counts once; the null check admits editor actions that come with no event.
     */
    public static boolean isActionDone(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction());
    }

    public static void blockNewLine(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first newline goes per call, but the delete runs afterTextChanged
                // again, so pasted text with several newlines loses them one at a time.
                int selectionStart = s.toString().indexOf("\n");
                if (selectionStart >= 0)
                    s.delete(selectionStart, selectionStart + 1);
            }
        });
    }

    public static void restrictPriceInput(EditText priceText) {
        priceText.addTextChangedListener(new TextWatcher() {

            // Last accepted text, taken from the field when the watcher is attached; rejected
            // edits roll back to it.
            private String pre = priceText.getText().toString();


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();

                // A second dot rejects the edit: typing '.' into "1.5" gives "1.5." and the text
                // reverts to "1.5".
                if (price.indexOf(".") != price.lastIndexOf(".")) {
                    s.replace(0, s.length(), pre);
                    price = s.toString();
                }

                // A leading dot gets a zero in front, so ".5" becomes "0.5"; the empty check keeps
                // substring off an empty field.
                if (!price.isEmpty() && ".".equals(price.substring(0, 1))) {
                    s.insert(0, "0");
                    price = s.toString();
                }

                // A zero followed by anything but a dot is rejected, so typing 7 after "0" reverts
                // "07" to "0".
                if (price.length() > 1 && price.charAt(0) == '0' && price.charAt(1) != '.') {
                    s.replace(0, s.length(), pre);
                    price = s.toString();
                }

                int dot = price.indexOf(".");
                if (0 <= dot) {
                    // Only the character at dot + 3 is removed: "12.345" becomes "12.34", and a 9
                    // typed after the dot in "1.23" gives "1.923", cut to "1.92".
                    if (price.length() - dot - 1 > 2) {
                        s.delete(dot + 3, dot + 4);
                        price = s.toString();
                    }
                }

                pre = price;
            }
        });
    }

    public static Disposable showPinDelay(TextView queryPinBtn) {

        // Emits 0 to 59, the first at once, so the button shows 60 down to 1; ticks are delivered
        // on the main thread for the TextView.
        return Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        queryPinBtn.setText(String.valueOf(60 - aLong));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Disposing the returned Disposable early skips this, leaving the button
                        // disabled with its last number.
                        queryPinBtn.setText(R.string.pinbtn);
                        queryPinBtn.setEnabled(true);
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the subscription starts, so the button is disabled before the
                        // first tick.
                        queryPinBtn.setEnabled(false);
                    }
                });
    }
}
