/*
 * Wraps the platform NumberPicker as an index-based wheel over a list of texts and adds two-stage
 * pick events. The value-change listener reports every index passed and marks a pick as pending.
 * The scroll listener remembers the scroll state and reports the finished pick once the wheel goes
 * idle. When the value changes while already idle, as with a tap, the finished pick is reported at
 * once. setValue does not reach these listeners, so changes made from code stay silent unless they
 * go through pick().
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A scroll wheel over a list of texts, picked by index. Listeners hear every index the wheel passes
 * and, once it comes to rest, the index it stopped at. Setting the list or the start index from
 * code tells no listener.
 */
public class WbNumberPickerView extends NumberPicker {

    /**
     * Listeners are copied before each round of calls, so one may remove itself from inside a
     * callback.
     */
    private final List<OnPickListener> listeners = new ArrayList<>();
    /**
     * Holds the caller's texts. It stays empty when the wheel shows the single blank entry.
     */
    private List<String> displayValues = Collections.emptyList();
    private int startIndex;
    /**
     * Mirrors the last state reported to the scroll listener. Value changes use it to tell a tap
     * from a drag or fling that is still moving.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /** True while the wheel has moved since the last finished pick was reported. */
    private boolean pickPending;

    public WbNumberPickerView(Context context) {
        super(context);
        init();
    }

    public WbNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WbNumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The wheel is scrolled, never typed into, so its inner text field takes no focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnPickListener l : new ArrayList<>(listeners)) {
                    l.onScrollChanged(newVal);
                }
                // A drag sets this on every step, and the idle state that follows reports only the
                // final index.
                pickPending = true;
                // A tap on the entries above or below moves the wheel without a drag or fling.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    finishPick();
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                // A scroll that ends where it began never changed the value, so pickPending is
                // false and nothing is reported.
                if (state == SCROLL_STATE_IDLE && pickPending) {
                    finishPick();
                }
            }
        });
    }

    private void finishPick() {
        // Cleared before listeners run, so a listener that calls pick() starts a new pending cycle
        // cleanly.
        pickPending = false;
        int index = getValue();
        for (OnPickListener l : new ArrayList<>(listeners)) {
            l.onScrollFinished(index);
        }
    }

    /**
     * Numbers from..to inclusive, each followed by the suffix when there is one; (1, 3, "月") gives
     * "1月", "2月", "3月" and (0, 2, null) gives "0", "1", "2". An empty list when to is below from.
     */
    public static List<String> generateDisplayList(int from, int to, String suffix) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(suffix == null ? String.valueOf(i) : i + suffix);
        }
        return list;
    }

    /**
     * Replaces the entries. The current index is kept when the new list still has it, else the last
     * entry is selected. An empty list shows one blank entry.
     */
    public void setDisplayValues(List<String> values) {
        displayValues = values == null ? Collections.<String>emptyList() : new ArrayList<>(values);
        String[] shown = displayValues.isEmpty() ? new String[]{""} : displayValues.toArray(new String[0]);
        // Read before the range changes. For example, index 5 with a new three-entry list becomes
        // 2, the last index.
        int keep = getValue();
        // The old texts are dropped before the range changes, since the picker checks that its
        // texts cover the range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gives a range of 0..0 because of the single blank entry.
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        setValue(Math.min(Math.max(keep, 0), shown.length - 1));
        // Set after the new range, on every replacement of the list, so the wheel stops at both
        // ends.
        setWrapSelectorWheel(false);
    }

    public List<String> getDisplayValues() {
        return Collections.unmodifiableList(displayValues);
    }

    /**
     * Selects the index without telling listeners; out-of-range indexes select the nearest end.
     */
    public void setStartIndex(int index) {
        // Clamped against the current range, so call this after setDisplayValues. For example,
        // with five entries, -3 gives 0 and 9 gives 4.
        startIndex = Math.min(Math.max(index, 0), getMaxValue());
        setValue(startIndex);
    }

    /**
     * The index last given to setStartIndex (after clamping).
     */
    public int getStartIndex() {
        return startIndex;
    }

    public int getCurrentIndex() {
        return getValue();
    }

    /**
     * Selects the index as a user's finished pick does: listeners hear it changed and finished.
     * Nothing is told when it is already selected.
     */
    public void pick(int index) {
        int target = Math.min(Math.max(index, 0), getMaxValue());
        // Checked after clamping, so pick(9) on a wheel already at its last index 4 reports
        // nothing.
        if (target == getValue()) return;
        // setValue itself tells no listener, so both events are sent by hand below.
        setValue(target);
        for (OnPickListener l : new ArrayList<>(listeners)) {
            l.onScrollChanged(target);
        }
        finishPick();
    }

    public void addOnPickListener(OnPickListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeOnPickListener(OnPickListener listener) {
        listeners.remove(listener);
    }

    public interface OnPickListener {
        /** The wheel passed this index while moving. */
        void onScrollChanged(int curIndex);

        /** The wheel came to rest on this index. */
        void onScrollFinished(int curIndex);
    }
}
