/*
 * Binds each DietPlan to a row showing the start and goal weights, the start and end dates, a day
 * count, the latest recorded weight and a type label. The end date and the latest weight both come
 * from the plan's last progress entry. The row at position 0 gets a different heading from the
 * other rows.
 */
package com.norleto.kdietitian.ralnolia.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightProgressAdapterNew extends BaseQuickAdapter<DietPlan, BaseViewHolder> {

    private SimpleDateFormat dateFormat;
    private String progressDayCountFormat;

    public WeightProgressAdapterNew(String dateFormat, String progressDayCountFormat) {
        super(2131427734, new ArrayList<>());
        // The pattern comes from the caller and is applied with the device's default locale.
        this.dateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        this.progressDayCountFormat = progressDayCountFormat;
    }

    @Override
    protected void convert(BaseViewHolder helper, DietPlan item) {
        List<DietPlan.Progress> progressList = item.getProgressList();
        // Plans without progress are still bound so a recycled row does not keep stale values.
        if (progressList == null)
            progressList = new ArrayList<>();

        // The last progress entry's date is taken as the plan's end date; without progress, the start date.
        Date endDate = new Date(progressList.isEmpty() ? item.getDate() : progressList.get(progressList.size() - 1).getDate());
        // Reverse a copy so rebinding the same item does not flip the plan's own list
        progressList = new ArrayList<>(progressList);
        Collections.reverse(progressList);

        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.my_plans_text, "我的进度");
        } else {
            helper.setText(R.id.my_plans_text, "已结束")
                    .setText(R.id.second_text_title, 2131690295);
        }
        // The day count is the DateHelper.distance from start to end plus one. If that distance is
        // zero for a plan that ends on its start day, the row shows 1.
        helper
                .setText(R.id.start_weight_text, String.valueOf(item.getStartWeight()))
                .setText(R.id.tv_goal_weight, String.valueOf(item.getAimWeight()))
                .setText(R.id.start_day_text, dateFormat.format(item.getDate()))
                .setText(R.id.end_day_text, dateFormat.format(endDate))
                .setText(R.id.day_count_text,
                        String.format(progressDayCountFormat, DateHelper.distance(new Date(item.getDate()), endDate) + 1));

        // After the reverse, index 0 holds the plan's last entry. With entries dated A, B and C,
        // the weight shown is C's, which matches the end date. A plan with no progress shows 0.
        if (progressList.size() > 0) {
            helper.setText(R.id.new_weight_text, String.valueOf(progressList.get(0).getWeight()));
        } else {
            helper.setText(R.id.new_weight_text, "0");
        }

        // Only type 1 gets the first label; every other value, including 0, gets the second.
        if (item.getType() == 1) {
            helper.setText(R.id.type_text_2, 2131690296);
        } else {
            helper.setText(R.id.type_text_2, 2131690297);
        }
    }
}
