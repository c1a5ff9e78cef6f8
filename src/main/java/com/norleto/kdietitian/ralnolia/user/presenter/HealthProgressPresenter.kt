/*
 * Loads the user's weight history on an IO thread and gives it to the view on the main thread. A
 * short history is shown as an empty list.
 */
package com.norleto.kdietitian.ralnolia.user.presenter

import com.norleto.kdietitian.ralnolia.user.contract.HealthProgressContract
import com.norleto.kdietitian.ralnolia.user.model.HealthService
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HealthProgressPresenter(private val view: HealthProgressContract.View) {

    /**
     * Histories of 0 to 6 entries count as too short.
     */
    private val minSize = 7

    private val service: HealthService by lazy {
        return@lazy RestConfig.defaultRetrofit.create(HealthService::class.java)
    }

    fun getWeightProgress(){
        val observable = service.getWeightProgress(TokenStorer.tokenHeaderValue)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(onError = {
            it.printStackTrace()
            view.onShowWeightProgressError()
        }, onNext = {
            if (it.size < minSize){
                view.showWeightProgress(emptyList())
            }else{
                // The first entry's date becomes the current time. The reversed view then places
                // that entry last, so entries A to G are shown G to A, with A stamped now.
                it[0].date = System.currentTimeMillis()
                view.showWeightProgress(it.asReversed())
            }
        })
    }

}
