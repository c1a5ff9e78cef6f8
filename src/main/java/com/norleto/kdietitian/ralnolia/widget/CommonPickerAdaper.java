/*
 * Keeps no number of its own: the value lives only in the wheels' selected indices, written digit
 * by digit from the right by setValue and read back from the left by parseValue, so a wheel's
 * index and its digit must stay the same thing.
 */
package com.norleto.kdietitian.ralnolia.widget;

import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;

/**
 * Shows a whole number on a row of digit wheels, most significant first; with four wheels 253 shows
 * as 0 2 5 3. Each wheel offers 0 to 9.
 */
public class CommonPickerAdaper {

    private final WbNumberPickerView[] pickers;

    public CommonPickerAdaper(WbNumberPickerView[] pickers) {
        this.pickers = pickers;
        for (WbNumberPickerView picker : pickers) {
            // Labels 0 to 9 make every index equal its digit, which both setValue and parseValue
            // rely on.
            picker.setDisplayValues(WbNumberPickerView.generateDisplayList(0, 9, null));
        }
        setValue(0);
    }

    /**
     * Negative values show as 0; values too large for the wheels keep only their last digits, so
     * 12345 on four wheels shows 2345.
     */
    public void setValue(int value) {
        int rest = Math.max(value, 0);
        for (int i = pickers.length - 1; i >= 0; i--) {
            // Walks from the last wheel, which takes the lowest digit; e.g. 253 on four wheels
            // sets 3, 5, 2, 0 in that order.
            pickers[i].setStartIndex(rest % 10);
            rest /= 10;
        }
    }

    /** Same as {@link #parseValue()}. */
    public int getValue() {
        return parseValue();
    }

    /**
     * The number the wheels show now, e.g. 0 2 5 3 gives 253.
     */
    public int parseValue() {
        int value = 0;
        for (WbNumberPickerView picker : pickers) {
            value = value * 10 + picker.getCurrentIndex();
        }
        return value;
    }
}
