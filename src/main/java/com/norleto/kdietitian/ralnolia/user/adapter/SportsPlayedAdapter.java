/*
 * A row adapter for sports already done that builds on SportsAdapter. It shows the extra info
 * block, a remove button, a fixed duration of 30, and the cost that SportsUtil.calCostToFloat1
 * computes from that duration, the sport's cost and the body weight given at construction.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.user.model.SportsUtil;

public class SportsPlayedAdapter extends SportsAdapter {
    /**
     * Body weight given to calCostToFloat1 for every row; it is fixed for the adapter's lifetime.
     */
    private float weight;

    public SportsPlayedAdapter(float weight) {
        super();
        this.weight = weight;
    }

    @Override
    protected void convert(BaseViewHolder helper, Sports item) {
        super.convert(helper, item);
        // The same 30 is both shown as the time and used in the cost calculation, so every row
        // reflects the same duration.
        helper
                .setVisible(R.id.layout_sports_played_extra_info, true)
                .setImageResource(R.id.sports_add_or_remove_button, R.drawable.ic_remove_icon_size_30)
                .setText(R.id.sports_played_time, String.valueOf(30))
                .setText(R.id.sports_played_cost, String.valueOf(
                        SportsUtil.calCostToFloat1(30, item.getCost(), weight))
                )
                .addOnClickListener(R.id.sports_add_or_remove_button);
    }
}
