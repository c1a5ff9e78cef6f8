/*
 * Turns a chart x value into a list position and formats that item's epoch-millisecond time as
 * month and day in the device locale. The list is read live, so it must match the bars' order.
 */
package com.norleto.kdietitian.emiyayang.dietitian;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RelationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Labels the consultation chart's x axis: bar i gets the day of list item i, e.g. "03-08".
 * Indexes outside the list, or days that are not a number, get no label.
 */
public class MyCustomXAxisValueFormatter extends ValueFormatter {

    private final List<RelationBean> list;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public MyCustomXAxisValueFormatter(List<RelationBean> list) {
        this.list = list;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 2.7 reads bar 2 and -0.5 reads bar 0.
        int index = (int) value;
        if (index < 0 || index >= list.size()) return "";
        try {
            // Long.parseLong also throws NumberFormatException on a null created value, so a
            // missing day gets an empty label too.
            return dateFormat.format(new Date(Long.parseLong(list.get(index).getCreated())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
