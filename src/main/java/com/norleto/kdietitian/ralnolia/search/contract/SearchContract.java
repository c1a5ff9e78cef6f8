/*
 * Defines the callback a search screen implements: onSearchResults for a result set, plus the
 * inherited onError for failures.
 */
package com.norleto.kdietitian.ralnolia.search.contract;

import com.norleto.kdietitian.ralnolia.search.bean.SearchBean;
import com.norleto.kdietitian.ralnolia.search.view.OnSearchFeedbackListener;

public interface SearchContract {

    interface View extends OnSearchFeedbackListener {
        void onSearchResults(SearchBean searchResultWrapper);
    }

}
