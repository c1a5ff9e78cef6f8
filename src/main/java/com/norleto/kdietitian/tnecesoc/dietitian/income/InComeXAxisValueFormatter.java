/*
 * Labels chart x-axis positions with the day of month of the matching InComeByDoctorBean's time. A
 * position is used as an index into the list given to the constructor.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeByDoctorBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InComeXAxisValueFormatter extends ValueFormatter {

    private List<InComeByDoctorBean> list;

    public InComeXAxisValueFormatter(List<InComeByDoctorBean> list) {
        this.list = list;
    }

    private String relativeDateString(long timestamp) {
        Date date = new Date(timestamp);
        // The pattern gives a two-digit day followed by 号, so a time on the 5th becomes "05号". It
        // uses the default locale and time zone, and a new formatter is built for each label.
        SimpleDateFormat sdf = new SimpleDateFormat("dd号");
        return sdf.format(date);
    }

    @Override
    public String getFormattedValue(float v) {
        // The cast truncates toward zero: 2.7 gives column 2, and -0.5 gives 0. Any column outside
        // the list gives an empty label.
        int column = (int) v;
        return column > -1 && column < list.size() ? relativeDateString(list.get(column).getTime()) : "";
    }
}
