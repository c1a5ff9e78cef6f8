/*
 * Exercise log contract: history, added sports, add, remove, paged fuzzy search and a keyword
 * check that returns its answer directly. onNotifyUpdates carries no data.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.SportReq;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;

import java.util.List;

public interface SportsContract {
    interface Presenter {

        void getHistorySports();

        void getAddedSports();

        void addSport(SportReq sportReq);

        void removeSport(Sports sports);

        void fuzzySearchSports(String keyword);

        void loadMoreSearchResult();

        boolean validSearchParam(String s);

        /**
         * removeSport is overloaded for Sports and SportRecord, so passing a bare null literal is
         * ambiguous and will not compile without a cast.
         */
        void removeSport(SportRecord sportRecord);

    }

    interface View {

        void onShowHistorySports(List<Sports> content);

        void onShowAddedSports(List<Sports> sportsList);

        void onNotifyUpdates();

        void onError(String errMsg);

        void onSearchedSports(List<Sports> content);

        void onLoadMoreSearchedSports(List<Sports> content);
    }
}
