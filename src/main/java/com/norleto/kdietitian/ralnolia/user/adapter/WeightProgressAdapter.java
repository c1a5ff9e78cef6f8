/*
 * A list adapter that turns each DietPlan into a weight-progress card. It shows start and current
 * weight, the start date and the date of the plan's last progress entry, and an inclusive day
 * count between them. A plan of type 1 is labeled as weight loss and any other type as weight
 * gain. Subclasses supply the date pattern and the day-count format string.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightProgressAdapter extends BaseQuickAdapter<DietPlan, BaseViewHolder> {

    private SimpleDateFormat dateFormat;
    private String progressDayCountFormat;

    @Override
    protected void convert(BaseViewHolder helper, DietPlan item) {
        List<DietPlan.Progress> progressList = item.getProgressList();
        // Plans with no progress entries have no end date, so nothing is bound for them.
        if (progressList == null || progressList.size() == 0)
            return;
        // The list is assumed to be in date order; its last entry supplies the end date.
        DietPlan.Progress lastProgress = progressList.get(progressList.size() - 1);
        Date endDate = new Date(lastProgress.getDate());

        helper.setText(R.id.start_weight_text, String.valueOf(item.getStartWeight()))
                .setText(R.id.new_weight_text, String.valueOf(item.getCurrentWeight()))
                .setText(R.id.start_day_text, dateFormat.format(item.getDate()))
                .setText(R.id.end_day_text, dateFormat.format(endDate))
                .setText(R.id.second_text_title, R.string.dinner_review)
                .setText(R.id.day_count_text, String.format(progressDayCountFormat,
                        DateHelper.distance(new Date(item.getDate()), endDate) + 1));
        if (item.getType() == 1) {
            helper.setText(R.id.type_text_1, R.string.lose_weight);
            helper.setText(R.id.type_text_2, R.string.lose_weight);
        } else {
            helper.setText(R.id.type_text_1, R.string.gain_weight);
            helper.setText(R.id.type_text_2, R.string.gain_weight);
        }
    }

    /**
     * dateFormat is a SimpleDateFormat pattern; progressDayCountFormat takes the day count.
     */
    protected WeightProgressAdapter(String dateFormat, String progressDayCountFormat) {
        super(0);
        // The pattern is compiled once and uses the device's default locale for month and day
        // names.
        this.dateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        this.progressDayCountFormat = progressDayCountFormat;
    }
}
