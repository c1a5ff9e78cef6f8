/*
 * Binds each historical consult price record to a list row. The begin and end timestamps are
 * formatted with the date pattern given at construction, and the price is shown as a whole number.
 * A unit text is picked from consultPriceTypeUnits by the record's type; for the custom type that
 * unit text is a format template filled with a week count.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.dietitian.bean.HistoryConsultPrice;
import com.norleto.kdietitian.ralnolia.util.Millis;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryConsultPriceAdapter extends BaseQuickAdapter<HistoryConsultPrice, BaseViewHolder> {

    // Indexed by the ordinal of the consult price type
    private String[] consultPriceTypeUnits = new String[] {
            KDApplication.getInstance().getString(2131689754),
            KDApplication.getInstance().getString(2131689755),
            KDApplication.getInstance().getString(2131689753),
            KDApplication.getInstance().getString(2131689752)};

    private final SimpleDateFormat dateFormat;
    private final DecimalFormat decimalFormat;

    /**
     * Both patterns come from the caller. The base adapter gets the row layout id and no initial
     * data, so items are supplied later.
     */
    public HistoryConsultPriceAdapter(String datePattern, String decimalPattern) {
        super(2131427687, null);
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        decimalFormat = new DecimalFormat(decimalPattern);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryConsultPrice item) {
        // The price is cast to int, which drops any fraction: a price of 49.9 is shown as 49.
        helper
                .setText(R.id.history_consult_price_begin_date, dateFormat.format(new Date(item.getBegin())))
                .setText(R.id.history_consult_price_end_date, dateFormat.format(new Date(item.getEnd())))
                .setText(R.id.history_consult_price_text, String.valueOf((int)item.getPrice()));

        // A type that matches none of the cases leaves the unit view unchanged, so a recycled row
        // would keep the previous item's unit.
        switch (item.getType()) {
            case ONCE:
            case ONE_WEEK:
            case FOUR_WEEKS:
                helper.setText(R.id.history_consult_price_unit, consultPriceTypeUnits[item.getType().ordinal()]);
                break;
            case CUSTOM:
                // Here the unit text is a format template, and the week count that Millis derives
                // from the expiration is substituted into it.
                helper.setText(R.id.history_consult_price_unit, String.format(consultPriceTypeUnits[item.getType().ordinal()],
                        new Millis(item.getExpiration()).toWeeks()));
                break;
        }
    }
}
