/*
 * Because init runs after the super constructor has applied the layout's attributes, any
 * fontFamily or textStyle given in XML is replaced; only a setTypeface call made later wins.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view for figures on dashboards: bold condensed type with equal-width digits, so a
 * changing number does not shift sideways.
 */
public class NumberTextView extends AppCompatTextView {

    public NumberTextView(Context context) {
        super(context);
        init();
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Built from a family name, so no bundled font file is needed.
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        // Tabular figures: every digit takes the same width.
        setFontFeatureSettings("tnum");
    }
}
