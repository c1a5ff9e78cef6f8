/*
 * Adapter for commodity rows that keeps the base adapter's binding and also sets each item's
 * description text. The constructor passes a fixed layout and no initial data.
 */
package com.norleto.kdietitian.tnecesoc.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.tnecesoc.dealer.adapter.BaseCommoditiesAdapter;

public class UserShopAdapter extends BaseCommoditiesAdapter {
    public UserShopAdapter() {
        super(2131427683, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_commodity_desc, item.getDescription());
    }
}
