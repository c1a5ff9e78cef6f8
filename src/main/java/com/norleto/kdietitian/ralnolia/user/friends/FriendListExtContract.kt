package com.norleto.kdietitian.ralnolia.user.friends

import com.norleto.kdietitian.ralnolia.bean.Profile

interface FriendListExtContract {
    interface Presenter {
        fun install()
        /**
         * Drops the requests still running, so that none answers a view that is gone.
         */
        fun uninstall()
        /**
         * Asks for the next page; the view receives it through addDietitianList or
         * addNormalUserList.
         */
        fun loadMoreDietitians()
        fun loadMoreUsers()
    }

    interface View {
        /**
         * isEnd tells the view that no further page exists.
         */
        fun loadDietitianList(list: List<Profile>, isEnd: Boolean)
        fun loadNormalUserList(list: List<Profile>, isEnd: Boolean)
        /**
         * The add methods append a page after the list given by the matching load method.
         */
        fun addDietitianList(list: List<Profile>, isEnd: Boolean)
        fun addNormalUserList(list: List<Profile>, isEnd: Boolean)
        fun onError(message: String)
    }
}
