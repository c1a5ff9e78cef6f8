/*
 * Defines the withdrawal screen's presenter, which reads the balance, withdraws an amount, and
 * binds, unbinds or checks an Alipay account. The view answers with the withdrawable maximum, the
 * finished amount, the bind state, or a specific error callback for an excess amount, a missing
 * binding or a failed transfer.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract

interface WithdrawContract {
    interface View {
        fun onError(message: String)

        fun onShowMaxWithdraw(maxWithdraw: Double)

        fun onWithdrawFinished(amount: Double)

        fun onWithdrawExceedMaxError(max: Double)

        fun onWithdrawAlipayNotBindError(alipayMax: Double)

        fun onWithdrawAlipayTransferError(amount: Double, error: String)

        fun onShowAlipayNotBind()

        fun onShowAlipayBind(alipayAccount: String?, alipayName: String?)

        fun onAlipayBindingFailed()
    }

    interface Presenter {
        fun getBalance()

        fun withdraw(amount: Double)

        fun bindAlipay(account: String, name: String)

        fun unbindAlipay()

        fun getCurrentAlipayBindState()
    }
}
