/*
 * Callbacks a screen implements to receive address lists, the list after a default change, a
 * removal by list position, and error messages.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.Address

interface AddressContract {

    interface View {

        fun onError(errorMsg: String)

        fun onLoadAddresses(addresses: List<Address>)

        fun onSetToDefaultDone(addresses: List<Address>)

        fun onRemovedAddress(position: Int)

    }
}
