/*
 * Shows a popup of three status choices inflated from a layout, with a transparent background and
 * content sized to fit. init must run before setEventListener, because init inflates the content
 * and finds the three text views that setEventListener attaches click handlers to. init also
 * measures the content with no size limits and stores the result in the public width and height
 * fields, so callers can read the popup's natural size before showing it. Each click forwards to
 * one callback of the listener: onLine, outLine or onBusy.
 */
package com.norleto.kdietitian.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.service.CustomerPopListener;

public class CustomerPopWindow extends PopupWindow {
    private Context context;
    private View mView;
    public int width;
    public int height;
    private TextView onLineTextView;
    private TextView outLineTextView;
    private TextView onBusyTextView;
    private CustomerPopListener adapterEventListener;

    public CustomerPopWindow(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * 初始化View
     */
    public void init() {
        mView = LayoutInflater.from(context).inflate(R.layout.pop_customer, null);
        // Measuring with UNSPECIFIED on both axes gives the content's natural size now, before the
        // popup is shown, and the width and height fields below read that size.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        width = getContentView().getMeasuredWidth();
        height = getContentView().getMeasuredHeight();

        onLineTextView = mView.findViewById(R.id.pop_on_line);
        outLineTextView = mView.findViewById(R.id.pop_out_line);
        onBusyTextView = mView.findViewById(R.id.pop_on_busy);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores the listener and wires each of the three text views to one of its callbacks; a null
     * listener is stored as null and no handlers are attached.
     */
    public void setEventListener(CustomerPopListener listener) {
        adapterEventListener = listener;

        if (null != adapterEventListener) {
            onLineTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.onLine();
                }
            });
            outLineTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.outLine();
                }
            });
            onBusyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterEventListener.onBusy();
                }
            });
        }
    }
}
