/*
 * Fetches one dietitian's consult sets using the stored token header. The request runs on an IO
 * thread, and each result, or the error text, goes to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.user.presenter

import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService
import com.norleto.kdietitian.ralnolia.user.model.ConsultSetsContract
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ConsultSetsPresenter(private val view: ConsultSetsContract.View) {

    /**
     * Created from the shared Retrofit instance the first time it is read, so nothing is built
     * until getConsultSets runs.
     */
    private val service: RelationService by lazy {
        return@lazy RestConfig.defaultRetrofit.create(RelationService::class.java)
    }

    fun getConsultSets(dietitian: String) {
        val observable = service.getConsultSets(TokenStorer.tokenHeaderValue, dietitian)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(onError = {
            it.printStackTrace()
            view.onError(it.toString())
        }, onNext = {
            view.onShowConsultSets(it)
        })
    }

}
