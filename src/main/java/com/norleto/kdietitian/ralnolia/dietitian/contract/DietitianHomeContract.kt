/*
 * Pairs a home screen view with its presenter. Each of the three presenter load calls has a
 * matching view callback, and all three share onError for failures.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract

import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.dietitian.model.DietitianService
import com.norleto.kdietitian.ralnolia.user.bean.FriendPreviewItem

interface DietitianHomeContract {
    interface View {
        fun onError(message: String)

        /**
         * Besides the preview items, the view also gets remaining and total counts.
         */
        fun onLoadedSpecialFriendGroups(friendGroups: List<FriendPreviewItem>, remaining: Int, total: Int)

        fun onLoadedRelatedArticles(articles: List<Article>)

        fun onLoadedGeneralInfo(generalInfo: DietitianService.GeneralInfo)
    }

    interface Presenter {
        fun loadSpecialFriendGroups()

        fun loadRelatedArticles()

        fun loadGeneralInfo()
    }
}
