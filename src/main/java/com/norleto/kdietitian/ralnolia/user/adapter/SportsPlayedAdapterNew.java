/*
 * The SportRecord version of the played-sports row: it shows the extra info block and a remove
 * button. Time and cost come from each record's own planTime, the nested sport's cost and the body
 * weight given at construction, all through SportsUtil.calCostToFloat1.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.user.model.SportsUtil;

public class SportsPlayedAdapterNew extends SportsAdapterNew {
    /**
     * Body weight used in every row's cost calculation.
     */
    private float weight;

    public SportsPlayedAdapterNew(float weight) {
        super();
        this.weight = weight;
    }

    @Override
    protected void convert(BaseViewHolder helper, SportRecord item) {
        super.convert(helper, item);
        // Unlike SportsPlayedAdapter, the displayed time and the cost input both come from the
        // record's planTime.
        helper
                .setVisible(R.id.layout_sports_played_extra_info, true)
                .setImageResource(R.id.sports_add_or_remove_button, R.drawable.ic_remove_icon_size_30)
                .setText(R.id.sports_played_time, String.valueOf(item.getPlanTime()))
                .setText(R.id.sports_played_cost, String.valueOf(
                        SportsUtil.calCostToFloat1(item.getPlanTime(), item.getSport().getCost(), weight))
                )
                .addOnClickListener(R.id.sports_add_or_remove_button);
    }
}
