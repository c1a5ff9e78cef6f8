/*
 * Connects a recommended-articles view to a presenter whose one getArticles call, which takes no
 * arguments, answers through onShowArticles or onError.
 */
package com.norleto.kdietitian.ralnolia.article.contract

import com.norleto.kdietitian.ralnolia.article.bean.Article

interface ArticleDietitianRecommendationContract {

    interface View {

        fun onShowArticles(articles: List<Article>)
        fun onError(message: String)

    }

    interface Presenter {

        fun getArticles()

    }

}
