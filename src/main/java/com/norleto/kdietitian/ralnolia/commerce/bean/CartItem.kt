/*
 * Cart line whose price is amount times the commodity's default unit price.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import java.io.Serializable

data class CartItem(val commodity: Commodity = Commodity(), var amount: Int = 0) : Serializable {

    fun price(): Double = amount * commodity.defaultPrice().price
}
