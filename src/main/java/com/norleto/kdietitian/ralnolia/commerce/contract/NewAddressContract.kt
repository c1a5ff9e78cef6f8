/*
 * Callbacks reporting the outcome of creating an address: the resulting Address, or an error
 * message.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.Address

interface NewAddressContract {

    interface View {

        fun onError(errorMsg: String)

        fun onSuccess(address: Address)

    }
}
