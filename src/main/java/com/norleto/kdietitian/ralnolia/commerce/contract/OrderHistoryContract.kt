/*
 * Order history callbacks: initial and additional ShoppingOrder lists arrive through separate
 * methods, removals are reported by order id, and failures as messages.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder

interface OrderHistoryContract {

    interface View {

        fun onError(errorMsg: String)

        fun onLoadedOrderHistory(orders: List<ShoppingOrder>)

        fun onLoadedMoreOrderHistory(orders: List<ShoppingOrder>)

        fun onOrderRemoved(orderId: String)

    }
}
