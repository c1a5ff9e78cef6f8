/*
 * Loads the top articles of the dietitian-recommendation type from ArticleService for a view,
 * fetching on the io scheduler and delivering the result on the Android main thread.
 */
package com.norleto.kdietitian.ralnolia.article.presenter

import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.article.contract.ArticleDietitianRecommendationContract
import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ArticleDietitianRecommendationPresenter(
        private val view: ArticleDietitianRecommendationContract.View) : ArticleDietitianRecommendationContract.Presenter {
    
    private val service: ArticleService by ArticleService
    
    /**
     * The whole response goes to onShowArticles, not a content field of it; on failure the stack
     * trace is printed before the view receives the error text.
     */
    override fun getArticles() {
        service.getTopArticles(ArticleType.DIETITIAN_RECOMMENDATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onShowArticles(it)
                        }
                )
    }
    
}
