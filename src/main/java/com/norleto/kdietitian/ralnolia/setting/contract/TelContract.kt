/*
 * Pairs a presenter that requests an SMS pin and submits a new phone number with view callbacks
 * for the outcomes.
 */
package com.norleto.kdietitian.ralnolia.setting.contract

interface TelContract {
    interface Presenter {

        fun changeTel(tel: String, pin: String)

        fun queryPin(tel: String)
    }

    interface View {
        fun onSuccess()

        fun onDuplicateTel()

        fun onInvalidPin()

        fun onError(msg:String)

        fun onSMSSuccess()

        fun onSMSTooOften()
    }
}
