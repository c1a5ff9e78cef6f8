/*
 * Carries out the phone-change requests for TelContract.View. It calls the sign-up and SMS
 * services built from the default Retrofit instance on the io scheduler and reports each outcome
 * on the main thread. Both flows share one error handler that prints the stack trace and passes
 * the throwable's text to the view.
 */
package com.norleto.kdietitian.ralnolia.setting

import com.norleto.kdietitian.ralnolia.global.SMSService
import com.norleto.kdietitian.ralnolia.login.model.SignUpService
import com.norleto.kdietitian.ralnolia.setting.contract.TelContract
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class TelPresenter(private val view: TelContract.View) : TelContract.Presenter {
    private val smsService = RetrofitHelper.getDefaultRetrofit().create(SMSService::class.java)
    private val telService = RetrofitHelper.getDefaultRetrofit().create(SignUpService::class.java)
    private val onError = { throwable: Throwable ->
        throwable.printStackTrace()
        view.onError(throwable.toString())
    }

    override fun queryPin(tel: String) {
        telService.checkIfTelAvailable(tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    if (!it) view.onDuplicateTel()
                    it
                }
                .observeOn(Schedulers.io())
                .flatMap { smsService.sendSMSVerificationCode(tel) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            if (it) view.onSMSSuccess() else view.onSMSTooOften()
                        }
                )
    }

    override fun changeTel(tel: String, pin: String) {
        telService.changeTel(TokenStorer.getTokenHeaderValue(), tel, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            if ("true".equals(it, true)) view.onSuccess() else view.onInvalidPin()
                        }
                )
    }
}
