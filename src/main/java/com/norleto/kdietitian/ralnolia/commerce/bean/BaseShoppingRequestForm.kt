/*
 * Serializable pair of a commodity id and an amount, both private and mutable.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import java.io.Serializable

data class BaseShoppingRequestForm(
    private var commodityId: String = "",
    private var amount: Int = 0
) : Serializable
