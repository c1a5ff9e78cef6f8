/*
 * Drives the withdrawal screen: it reports whether an Alipay account is bound, shows the balance
 * as the most that can be withdrawn, submits withdrawals, and binds or unbinds the account. Each
 * public method starts one request on the IO scheduler and calls the view back on the Android main
 * thread. Any failed request is printed and passed to view.onError as text. Alipay calls go
 * through the AlipayAuthService instance, and salary calls go through a Retrofit-created
 * SalaryService that is sent the stored token header; the presenter keeps no other state between
 * calls.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter

import com.norleto.kdietitian.ralnolia.alipay.AlipayAuthService
import com.norleto.kdietitian.ralnolia.dietitian.contract.WithdrawContract
import com.norleto.kdietitian.ralnolia.dietitian.model.SalaryService
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class WithdrawPresenter(private val view: WithdrawContract.View) : WithdrawContract.Presenter {

    /**
     * Both services are created on first use, so constructing the presenter starts no requests and
     * does no Retrofit setup.
     */
    private val serviceAlipay: AlipayAuthService by lazy {
        AlipayAuthService.getInstance()
    }

    private val serviceSalary: SalaryService by lazy {
        RetrofitHelper.getDefaultRetrofit().create(SalaryService::class.java)
    }

    override fun getCurrentAlipayBindState() {
        serviceAlipay
                .currentBinding()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            val bindingRes = it.content
                            if (bindingRes != null && bindingRes.bind) {
                                // A reply with no binding content is shown as an unbound account
                                // rather than reported as an error.
                                view.onShowAlipayBind(bindingRes.nickname, bindingRes.avatarUrl)
                            } else {
                                view.onShowAlipayNotBind()
                            }
                        }

                )
    }

    /**
     * The balance in the reply is passed straight to the view as the withdrawal ceiling.
     */
    override fun getBalance() {
        serviceSalary
                .getBalance(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onShowMaxWithdraw(it.content)
                        }

                )
    }

    /**
     * The amount is sent as given; the server decides whether it exceeds the balance, and
     * handleWithdrawResult maps its verdict to a view callback.
     */
    override fun withdraw(withdrawAmount: Double) {
        serviceSalary
                .settleSalary(TokenStorer.getTokenHeaderValue(), withdrawAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            handleWithdrawResult(it.content)
                        }

                )
    }

    /**
     * Tests the outcomes in a fixed order and calls the view for the first one that matches,
     * passing along the balance the server returned. If none of the four checks matches, the view
     * gets no callback.
     */
    private fun handleWithdrawResult(result: SalaryService.SettleSalaryResult) {
        if (result.isSuccessful()) {
            view.onWithdrawFinished(result.balance)
        } else if (result.isExceedBalanceError()) {
            view.onWithdrawExceedMaxError(result.balance)
        } else if (result.isAlipayNotBindError()) {
            view.onWithdrawAlipayNotBindError(result.balance)
        } else if (result.isAlipayTransferError()) {
            // This is the only outcome that also passes the server's message to the view.
            view.onWithdrawAlipayTransferError(result.balance, result.msg)
        }
    }

    /**
     * userId and authCode are forwarded unchanged; a reply with missing binding content or bind
     * set to false is reported as a failed binding, not through onError.
     */
    override fun bindAlipay(userId: String, authCode: String) {
        serviceAlipay
                .bindAlipayAccount(userId, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            val bindingRes = it.content
                            if (bindingRes != null && bindingRes.bind) {
                                view.onShowAlipayBind(bindingRes.nickname, bindingRes.avatarUrl)
                            } else {
                                view.onAlipayBindingFailed()
                            }

                        }

                )
    }

    /**
     * Any successful reply switches the view to the unbound state without its content being
     * inspected.
     */
    override fun unbindAlipay() {
        serviceAlipay
                .unbindAlipayAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onShowAlipayNotBind()
                        }

                )
    }

}
