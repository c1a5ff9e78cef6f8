/*
 * Serializable record of one shopping order; every field has a default, so an empty order can be
 * built with no arguments.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import com.norleto.kdietitian.ralnolia.util.shrink

import java.io.Serializable

data class ShoppingOrder(
    val id: String = "",
    val creationTime: Long = 0,
    val paidTime: Long = 0,
    val paid: Boolean = false,
    val identifier: String = "",
    private val shoppingForm: List<BaseShoppingRequestForm> = listOf(),
    val commodities: List<CartItem> = listOf(),
    val totalPrice: Double = 0.toDouble(),
    val freight: Double = 0.toDouble(),
    val address: Address? = null,
    val note: String? = null,
    val waybill: String? = null
) : Serializable {

    /**
     * Label for lists: the identifier when there are no commodities, otherwise the first item's
     * commodity name passed through shrink(20).
     */
    fun previewName(): String =
            if (commodities.isEmpty()) identifier
            else commodities[0].commodity.name.shrink(20)
}
