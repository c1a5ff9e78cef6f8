/*
 * Loads one article by id on the IO scheduler, then opens ArticleActivity with its content on the
 * main thread. Failures print their stack trace and go to Errors.
 */
package com.norleto.kdietitian.ralnolia.article

import android.content.Context
import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import com.norleto.kdietitian.ralnolia.global.Errors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

object ShowArticleProxy {

    /**
     * The service instance is supplied by ArticleService acting as a property delegate.
     */
    private val service by ArticleService

    fun showArticle(context: Context, articleId: String) {
        // Each article emitted launches one ArticleActivity with that article's content.
        service.getArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {
                            ArticleActivity.launch(context, it.content)
                        },
                        onError = {
                            it.printStackTrace()
                            Errors.error(it.toString())
                        }
                )
    }
}
