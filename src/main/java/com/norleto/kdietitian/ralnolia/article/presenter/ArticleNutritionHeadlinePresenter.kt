/*
 * Loads article lists for one article type, with an optional category, from ArticleService on an
 * IO thread and hands each result to the view on the Android main thread. Top and recent articles
 * both go to onShowTopArticles. The paged list keeps a page counter: getArticles restarts it and
 * shows a fresh list, and getMoreArticles asks for the following page and passes it to
 * onShowMoreArticles. Every request reports a failure by printing its stack trace and passing the
 * throwable's text to view.onError.
 */
package com.norleto.kdietitian.ralnolia.article.presenter

import com.norleto.kdietitian.ralnolia.article.bean.ArticleCategory
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.article.contract.ArticleNutritionHeadlineContract
import com.norleto.kdietitian.ralnolia.article.model.ArticleService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ArticleNutritionHeadlinePresenter(
        private val view: ArticleNutritionHeadlineContract.View,
        private val type: ArticleType,
        private val category: ArticleCategory? = null
) : ArticleNutritionHeadlineContract.Presenter {

    companion object {
        /**
         * Number of articles asked for in each page request, used by both the first-page and
         * next-page loads.
         */
        private var SIZE_PER_PAGE = 6
    }

    private val service by ArticleService

    /**
     * Index of the next page to request; it is advanced when a request is sent, before any result
     * arrives.
     */
    private var page = 0

    override fun getTopArticles() {
        service.getTopArticles(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = view::onShowTopArticles
                )
    }

    /**
     * Unlike getTopArticles, this unwraps the response's content and reuses the view's
     * top-articles callback, so the view cannot tell recent articles from top ones.
     */
    fun getRecentArticles() {
        service.getRecentArticles(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    view.onError(it.toString())
                },
                onNext = {
                    view.onShowTopArticles(it.content)
                }
            )
    }

    override fun getArticles() {
        // Resetting here means a refresh always starts from the first page, whatever earlier
        // getMoreArticles calls did.
        page = 0
        // The post-increment asks for page 0 and leaves page at 1, so the next getMoreArticles
        // asks for page 1.
        service.getArticles(type, category, page++, SIZE_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onShowArticles(it.content)
                        }
                )
    }

    override fun getMoreArticles() {
        // Asks for the current page and then increments, so successive calls after getArticles ask
        // for pages 1, 2, 3 and so on.
        service.getArticles(type, category, page++, SIZE_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onShowMoreArticles(it.content)
                        }
                )
    }

}
