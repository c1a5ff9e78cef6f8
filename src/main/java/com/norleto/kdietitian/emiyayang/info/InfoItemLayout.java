/*
 * Labelled row with a key, a value and an optional arrow icon, built by inflating a fixed layout
 * into itself and filling it from XML attributes. Clicks are routed to the inner layout so that
 * the whole row responds, and setValueText and getValueText write and read the value shown.
 */
package com.norleto.kdietitian.emiyayang.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.kdietitian.R;

public class InfoItemLayout extends RelativeLayout {
    private TextView keyText;
    private TextView valueText;
    private RelativeLayout layout;
    private ImageButton arrow;

    public InfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children to this view, so the lookups below
        // search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.info_custom_item_layout, this);
        layout = view.findViewById(R.id.custom_layout);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InfoItemLayout);
        // Attributes are read by index: 0 is the key text, 2 the value text and 1 the arrow
        // drawable; the array is recycled once read.
        String keyStr = ta.getString(0);
        String valueStr = ta.getString(2);
        ta.getColor(3, context.getResources().getColor(R.color.gray));
        Drawable arrowDrawable = ta.getDrawable(1);
        ta.recycle();

        keyText = view.findViewById(R.id.item_key);
        keyText.setText(keyStr);
        valueText = view.findViewById(R.id.item_value);
        arrow = view.findViewById(R.id.arrow);
        // Without an arrow attribute, the icon from the inflated layout stays.
        if (arrowDrawable != null) arrow.setImageDrawable(arrowDrawable);
        valueText.setText(valueStr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        layout.setOnClickListener(l);
    }

    public void setListener(OnClickListener listener) {
        layout.setOnClickListener(listener);
    }

    public void setKeyText(String s) {
        keyText.setText(s);
    }

    public void setValueText(String s) {
        valueText.setText(s);
    }

    public String getValueText() {
        // String.valueOf turns the displayed CharSequence into a String.
        return String.valueOf(valueText.getText());
    }
}
