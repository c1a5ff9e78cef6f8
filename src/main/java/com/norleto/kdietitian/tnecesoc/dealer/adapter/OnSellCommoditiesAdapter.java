/*
 * Row adapter for commodities on sale: the shared binding plus child-click listeners on the
 * advertise, share and withdraw areas, which the host tells apart by view id.
 */
package com.norleto.kdietitian.tnecesoc.dealer.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;

import java.util.List;

public class OnSellCommoditiesAdapter extends BaseCommoditiesAdapter {

    public OnSellCommoditiesAdapter(List<Commodity> data) {
        super(R.layout.item_commodity_on_sell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        super.convert(helper, item);

        helper.addOnClickListener(R.id.layout_commodity_advertise)
                .addOnClickListener(R.id.layout_commodity_share)
                .addOnClickListener(R.id.layout_commodity_withdraw);
    }
}
