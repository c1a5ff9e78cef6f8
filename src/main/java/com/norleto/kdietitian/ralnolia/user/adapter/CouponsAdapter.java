package com.norleto.kdietitian.ralnolia.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.util.DateUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponsAdapter extends BaseQuickAdapter<Coupons, BaseViewHolder> {

    public CouponsAdapter(int layoutResId, @Nullable List<Coupons> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupons item) {

        // Only unused coupons show the use button and the days-left hint. A null depict throws
        // here.
        boolean unused = item.getDepict().equals("UNUSED");
        helper.setVisible(R.id.tv_use, unused);
        if (unused) {
            helper.addOnClickListener(R.id.tv_use);
        }
        helper.setText(R.id.tv_discount_type, item.getTitle());
        if ("DISCOUNT".equals(item.getPreferentialType())) {
            // For a discount coupon, the rebate is divided by 10 and ".0" is appended; if rebate
            // is an integer type, a rebate of 85 shows as "8.0".
            helper.setText(R.id.tv_discount, String.format("%s%s", item.getRebate() / 10, ".0"));
            // The money unit is cleared, as a recycled row may still show it.
            helper.setText(R.id.tv_discount_tips, "");
        } else {
            helper.setText(R.id.tv_discount, String.format("%s%s", item.getMoney(), ".0"));
            helper.setText(R.id.tv_discount_tips, "元");
        }
        helper.setText(R.id.tv_endTime, String.format("%s%s", DateUtils.parseString(item.getEndTime(), "yyyy.MM.dd"), "到期"));
        if (unused) {
            // Converts the remaining milliseconds to days, a day begun counting whole. The hint
            // shows only when the coupon has not expired and that value is 3 or less.
            long remaining = item.getEndTime() - System.currentTimeMillis();
            long lastDay = (remaining + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1);
            helper.setText(R.id.tv_last_day, remaining >= 0 && lastDay <= 3 ? String.format("(仅剩%s天)", lastDay) : "");
        } else {
            helper.setText(R.id.tv_last_day, "");
        }
    }
}
