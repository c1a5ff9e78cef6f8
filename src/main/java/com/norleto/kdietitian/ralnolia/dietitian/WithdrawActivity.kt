/*
 * Shows a dietitian's withdrawable balance and Alipay binding, and lets them withdraw the balance
 * to Alipay. The activity acts as the View of WithdrawContract: onCreate asks the presenter for
 * the bind state and balance, and the presenter answers through the on* callbacks. Those callbacks
 * fill the bindAlipay and maxWithdraw fields, which withdraw() reads to check an amount before
 * asking for confirmation. A confirmed withdrawal opens a loading dialog, and each withdrawal
 * outcome callback dismisses it; all of them except onError also refresh the shown maximum.
 */
package com.norleto.kdietitian.ralnolia.dietitian

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.alipay.AlipayAuth
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.dietitian.contract.WithdrawContract
import com.norleto.kdietitian.ralnolia.dietitian.presenter.WithdrawPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.restrictAsPriceInput
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import android.support.v7.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_withdraw_layout.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textResource

class WithdrawActivity : AppCompatActivity(), View.OnClickListener, WithdrawContract.View {
    /**
     * Set only by onShowAlipayNotBind and onShowAlipayBind; withdraw() refuses to proceed while it
     * is false.
     */
    private var bindAlipay: Boolean = false
    /**
     * Last maximum reported by the presenter; until the first report it is 0.0, so withdraw()
     * rejects any positive amount as exceeding the maximum.
     */
    private var maxWithdraw: Double = 0.0
    /**
     * Kept so that whichever presenter callback ends a withdrawal can dismiss the dialog; it stays
     * null until the first confirmed withdrawal, hence the safe calls.
     */
    private var withdrawingDialog: LoadingDialog? = null

    /**
     * Lazy, so the presenter is built on first use in onCreate and is handed this activity as its
     * view.
     */
    private val presenter: WithdrawContract.Presenter by lazy { WithdrawPresenter(this) }

    @WbToolbar(R.string.dietitian_income)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_layout)


        alipay_unbind.setOnClickListener(this)
        alipay_bind_info_content_error.setOnClickListener(this)
        withdraw_clear_text.setOnClickListener(this)
        withdraw_all.setOnClickListener(this)
        withdraw_button.setOnClickListener(this)

        withdraw_amount.restrictAsPriceInput()

        // Both requests are fired together; the screen fills in as
        // onShowAlipayBind/onShowAlipayNotBind and onShowMaxWithdraw arrive.
        presenter.getCurrentAlipayBindState()
        presenter.getBalance()
    }

    override fun onBackPressed() {
        // Any back press reports RESULT_OK to the activity that started this one through
        // startForResult.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.alipay_unbind -> confirmAndUnbindAlipay()
            // alipay_bind_status gets this listener only in the unbound state, so this branch is
            // reachable only while no account is bound.
            R.id.alipay_bind_status -> bindAlipay()
            R.id.alipay_bind_info_content_error -> displayAlipayInfoContentError()
            R.id.withdraw_clear_text -> clearWithdrawText()
            R.id.withdraw_all -> setToMaxWithdrawAmount()
            R.id.withdraw_button -> withdraw()
        }
    }

    override fun onShowAlipayNotBind() {
        bindAlipay = false
        alipay_bind_info_layout.visibility = LinearLayout.GONE
        alipay_bind_status.textResource = R.string.dietitian_withdraw_no_alipay
        // Registered here rather than in onCreate so that tapping the status text starts binding
        // only while unbound.
        alipay_bind_status.setOnClickListener(this@WithdrawActivity)
    }

    override fun onShowAlipayBind(nickname: String?, avatar: String?) {
        bindAlipay = true
        alipay_bind_info_layout.visibility = LinearLayout.VISIBLE
        alipay_bind_status.textResource = R.string.dietitian_withdraw_change_alipay

        alipay_bind_nickname.text = nickname
        // When bound, the status text is no longer clickable; changing accounts goes through
        // alipay_unbind instead.
        alipay_bind_status.setOnClickListener(null)

        AvatarHelper.loadAvatar(alipay_bind_avatar, avatar)

        // With neither nickname nor avatar, the clickable error row replaces the info row; a tap
        // on it opens displayAlipayInfoContentError.
        if (nickname == null && avatar == null) {
            alipay_bind_info_content.visibility = LinearLayout.GONE
            alipay_bind_info_content_error.visibility = LinearLayout.VISIBLE
        } else {
            alipay_bind_info_content.visibility = LinearLayout.VISIBLE
            alipay_bind_info_content_error.visibility = LinearLayout.GONE
        }
    }

    override fun onShowMaxWithdraw(maxWithdraw: Double) {
        this.maxWithdraw = maxWithdraw
        // Display uses the device locale and may show a decimal comma; the editable amount uses
        // Locale.US instead so it parses back.
        max_withdraw_text.text = String.format(Locale.getDefault(), "%.2f", maxWithdraw)
    }

    override fun onAlipayBindingFailed() {
        WbToastFactory.create(R.string.dietitian_withdraw_alipay_auth_failed).show()
    }

    override fun onWithdrawFinished(maxWithdraw: Double) {
        onShowMaxWithdraw(maxWithdraw)

        withdrawingDialog?.dismiss()
        // A successful request is followed by a notice that the transfer is not instant.
        alert(Appcompat) {
            titleResource = R.string.dietitian_withdraw_is_not_done_instantly
            messageResource = R.string.dietitian_withdraw_wait_half_hour
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    override fun onWithdrawExceedMaxError(maxWithdraw: Double) {
        onShowMaxWithdraw(maxWithdraw)

        withdrawingDialog?.dismiss()
        WbToastFactory.create(R.string.dietitian_withdraw_exceed_max).show()
    }

    override fun onWithdrawAlipayNotBindError(maxWithdraw: Double) {
        onShowMaxWithdraw(maxWithdraw)
        // The server reported no bound account, so the screen is switched back to the unbound
        // state as well.
        onShowAlipayNotBind()

        withdrawingDialog?.dismiss()
        WbToastFactory.create(R.string.dietitian_withdraw_no_alipay_not_alipay).show()
    }

    override fun onWithdrawAlipayTransferError(maxWithdraw: Double, msg: String) {
        onShowMaxWithdraw(maxWithdraw)

        withdrawingDialog?.dismiss()
        alert(Appcompat) {
            titleResource = R.string.dietitian_withdraw_failed
            // Appends a full-width period, a line break, and the retry hint to the server message.
            message = msg + "。\n" + getString(R.string.dietitian_withdraw_try_again)
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    override fun onError(msg: String) {
        withdrawingDialog?.dismiss()
        Errors.error(msg)
    }

    private fun setToMaxWithdrawAmount() {
        // Two decimals with a dot, whatever the device locale, so that withdraw() can parse the
        // amount back. The cursor is then moved to the end so the user can keep typing.
        withdraw_amount.setText(String.format(Locale.US, "%.2f", maxWithdraw))
        withdraw_amount.setSelection(withdraw_amount.text.length)
    }

    private fun confirmAndUnbindAlipay() {
        alert(Appcompat) {
            titleResource = R.string.dietitian_withdraw_confirm_change_alipay
            messageResource = R.string.dietitian_withdraw_confirm_change_alipay_msg
            positiveButton(android.R.string.ok) {
                presenter.unbindAlipay()
            }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    private fun bindAlipay() {
        // Authorization runs on the io scheduler, and its result is delivered on the main thread
        // so toasts and presenter calls happen there.
        val alertObservable = AlipayAuth.authObservable(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        alertObservable
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            onError(it.toString())
                        }, onNext = {
                    if (it == null || !it.successful || it.userId == null || it.authCode == null) {
                        WbToastFactory.create(R.string.dietitian_withdraw_alipay_auth_cancel).show()
                    } else {
                        // The null checks in the condition above come first, so both values are
                        // non-null here.
                        presenter.bindAlipay(it.userId!!, it.authCode!!)
                    }
                })
    }

    private fun displayAlipayInfoContentError() {
        alert(Appcompat) {
            messageResource = R.string.dietitian_withdraw_nick_name_not_found
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    private fun clearWithdrawText() {
        withdraw_amount.setText(null)
    }

    private fun withdraw() {
        // The checks run in this order: empty, not a number, below 0.1, above maxWithdraw, no
        // Alipay bound. Each failure shows its own toast and stops. For example, with maxWithdraw
        // 12.50, "0.05" gives the minimum toast, "20" gives the exceed toast, and "10" with a
        // bound account opens the confirmation.
        if (TextUtils.isEmpty(withdraw_amount.text)) {
            WbToastFactory.create(R.string.dietitian_withdraw_please_input).show()
            return
        }

        val withdrawAmount = withdraw_amount.text.toString().toDoubleOrNull()
        if (withdrawAmount == null) {
            WbToastFactory.create(R.string.dietitian_withdraw_amount_not_valid).show()
            return
        } else if (withdrawAmount < 0.1) {
            WbToastFactory.create(R.string.dietitian_withdraw_amount_less_than_min).show()
        } else if (withdrawAmount > maxWithdraw) {
            WbToastFactory.create(R.string.dietitian_withdraw_exceed_max).show()
            return
        } else if (!bindAlipay) {
            WbToastFactory.create(R.string.dietitian_withdraw_no_alipay_not_alipay).show()
            return
        } else {
            alert(Appcompat) {
                titleResource = R.string.dietitian_withdraw_confirm_withdraw
                // The resource string is a format pattern that receives the amount as a Double,
                // formatted in the device locale.
                message = String.format(
                        Locale.getDefault(),
                        getString(R.string.dietitian_withdraw_alipay_confirm_msg),
                        withdrawAmount
                )
                positiveButton(android.R.string.ok) {
                    // The loading dialog is shown before the request is sent, so the presenter's
                    // callbacks always find it in place to dismiss.
                    withdrawingDialog = LoadingDialog.create(this@WithdrawActivity, R.string.dietitian_withdrawing)
                            .show()
                    presenter.withdraw(withdrawAmount)
                }
                negativeButton(android.R.string.cancel) {}
            }.show()
        }
    }

    companion object {
        /**
         * Uses Anko's reified startActivityForResult; the caller receives RESULT_OK when the user
         * leaves with back.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult<WithdrawActivity>(requestCode)
        }
    }
}
