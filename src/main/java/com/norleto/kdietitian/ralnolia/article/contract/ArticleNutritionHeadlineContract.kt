/*
 * Connects a nutrition headline view to its presenter. Each of the three get calls answers through
 * the matching onShow callback, or through onError. None of them takes arguments, so the presenter
 * keeps any paging position.
 */
package com.norleto.kdietitian.ralnolia.article.contract

import com.norleto.kdietitian.ralnolia.article.bean.Article

interface ArticleNutritionHeadlineContract {

    interface View {

        fun onShowArticles(articles: List<Article>)

        fun onShowTopArticles(articles: List<Article>)

        fun onShowMoreArticles(articles: List<Article>)

        fun onError(message: String)

    }

    interface Presenter {

        fun getArticles()

        fun getTopArticles()

        fun getMoreArticles()

    }

}
