/*
 * Callbacks for the order page: the default address, which may be null, the order after payment,
 * or an error message.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder

interface ShoppingOrderContract {

    interface View {

        fun onError(errorMsg: String)

        fun onDefaultAddress(address: Address?)

        fun onAfterPaid(order: ShoppingOrder)

    }
}
