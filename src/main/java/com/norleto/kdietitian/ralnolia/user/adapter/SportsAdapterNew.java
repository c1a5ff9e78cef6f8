/*
 * A base list adapter like SportsAdapter, but for SportRecord rows: it reads the name and cost
 * from each record's nested sport. Before binding, it normalizes the nested name's punctuation in
 * place. Subclasses add the per-row extras.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;

public abstract class SportsAdapterNew extends BaseQuickAdapter<SportRecord, BaseViewHolder> {

    protected SportsAdapterNew() {
        super(R.layout.view_sports_list_item_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportRecord item) {

        // Writes the normalized name back into the record's sport object, so the bound text and
        // the data list match.
        formatItem(item);

        helper
                .setText(R.id.sports_name, item.getSport().getName())
                .setText(R.id.sports_cost, String.valueOf(item.getSport().getCost()));
    }

    private void formatItem(SportRecord item) {

        // Records without a sport are left as they are here.
        if (item.getSport() != null) {
            item.getSport().setName(item.getSport().getName()
                    .replace("，", ", ")
                    .replace("（", "(")
                    .replace("）", ")"));
        }
    }

}
