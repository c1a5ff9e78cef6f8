// Stand-in for FlycoTabLayout (com.flyco.tablayout): the row of clickable tab TextViews that
// CommonTabLayout and SlidingTabLayout share; the current tab is coloured (and bold if asked).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class TabRow {
    /** Text bold modes of setTextBold: never, only the current tab, every tab. */
    static final int BOLD_NONE = 0;
    static final int BOLD_WHEN_SELECT = 1;
    static final int BOLD_BOTH = 2;

    interface OnClick {
        void onTabClick(int position);
    }

    final LinearLayout row;
    private final List<TextView> tabs = new ArrayList<>();
    private final OnClick onClick;
    private final boolean fill;
    private int current;
    private int textBold = BOLD_NONE;

    /** With fill the tabs share the width equally; otherwise each is as wide as its text. */
    TabRow(Context context, boolean fill, OnClick onClick) {
        this.fill = fill;
        this.onClick = onClick;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
    }

    void setTitles(List<? extends CharSequence> titles) {
        row.removeAllViews();
        tabs.clear();
        Context context = row.getContext();
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Text size and padding are fixed in this stub at 14sp and 10dp. FlycoTabLayout's tab
            // layouts let both be set, through setTextsize and setTabPadding.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(pad, pad, pad, pad);
            tab.setClickable(true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onTabClick(position);
                }
            });
            LinearLayout.LayoutParams lp = fill
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            row.addView(tab, lp);
            tabs.add(tab);
        }
        if (current >= tabs.size()) {
            current = 0;
        }
        restyle();
    }

    int count() {
        return tabs.size();
    }

    int current() {
        return current;
    }

    void select(int position) {
        current = position;
        restyle();
    }

    void setTextBold(int mode) {
        textBold = mode;
        restyle();
    }

    private void restyle() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == current;
            TextView tab = tabs.get(i);
            tab.setSelected(selected);
            // The selected and unselected colours are fixed blue and grey in this stub. In
            // FlycoTabLayout they come from the layout's setTextSelectColor and
            // setTextUnselectColor.
            tab.setTextColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x88, 0x88, 0x88));
            boolean bold = textBold == BOLD_BOTH || (textBold == BOLD_WHEN_SELECT && selected);
            tab.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
