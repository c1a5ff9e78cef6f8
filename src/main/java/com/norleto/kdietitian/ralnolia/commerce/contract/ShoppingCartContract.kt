/*
 * Cart screen callbacks covering loaded items, removals by commodity id, freight information,
 * order creation and errors.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.FreightInfo
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder

interface ShoppingCartContract {

    interface View {

        fun onError(errorMsg: String)

        fun onLoadedCart(items: List<CartItem>)

        fun onRemovedFromCart(commodityId: String)

        fun onPerceiveFreightInfo(freightInfo: FreightInfo)

        /**
         * The order parameter is nullable, so an implementation must cope with a creation callback
         * that carries no order.
         */
        fun onShoppingOrderCreated(order: ShoppingOrder?)

    }
}
