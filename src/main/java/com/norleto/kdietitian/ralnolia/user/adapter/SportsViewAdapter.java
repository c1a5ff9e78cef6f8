/*
 * A row adapter for picking sports: it hides the played-time block and shows an add button whose
 * taps reach the child-click listener.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;

public class SportsViewAdapter extends SportsAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Sports item) {
        super.convert(helper, item);
        // Rows are recycled, so the extra info block must be hidden on each bind.
        helper
                .setVisible(R.id.layout_sports_played_extra_info, false)
                .setImageResource(R.id.sports_add_or_remove_button, R.drawable.ic_add_icon_size_30)
                .addOnClickListener(R.id.sports_add_or_remove_button);
    }
}
