/*
 * Binds each past search string into the history list layout, one text per row.
 */
package com.norleto.kdietitian.ralnolia.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;

public class HistorySearchAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public HistorySearchAdapter() {
        // Starts with no rows; history entries are added later.
        super(R.layout.search_history_layout,null);
    }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.setText(R.id.history_search, item);

        }
}
