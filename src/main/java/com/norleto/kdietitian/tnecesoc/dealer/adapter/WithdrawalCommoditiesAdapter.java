/*
 * Row adapter for withdrawn commodities: the shared binding plus child-click listeners on the
 * put-on-sale and delete areas, which the host tells apart by view id.
 */
package com.norleto.kdietitian.tnecesoc.dealer.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;

import java.util.List;

public class WithdrawalCommoditiesAdapter extends BaseCommoditiesAdapter {

    public WithdrawalCommoditiesAdapter(@Nullable List<Commodity> data) {
        super(R.layout.item_commodity_withdrawal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        super.convert(helper, item);

        helper.addOnClickListener(R.id.layout_commodity_put_on_sale)
                .addOnClickListener(R.id.layout_commodity_delete);
    }
}
