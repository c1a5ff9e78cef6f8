/*
 * A base list adapter for Sports rows that shows the name and cost in the shared sports item
 * layout. Before binding, it normalizes the name's punctuation, and subclasses add the extra parts
 * of each row.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;

public abstract class SportsAdapter extends BaseQuickAdapter<Sports, BaseViewHolder> {

    protected SportsAdapter() {
        super(R.layout.view_sports_list_item_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sports item) {

        // Changes the item itself, so the normalized name stays in the data list; running it again
        // leaves the name unchanged.
        formatItem(item);

        helper
                .setText(R.id.sports_name, item.getName())
                .setText(R.id.sports_cost, String.valueOf(item.getCost()));
    }

    private void formatItem(Sports item) {


        // Turns full-width comma and parentheses into ASCII ones, for example "跑步（慢）" becomes
        // "跑步(慢)".
        item.setName(item.getName()
                .replace("，", ", ")
                .replace("（", "(")
                .replace("）", ")"));
    }

}
