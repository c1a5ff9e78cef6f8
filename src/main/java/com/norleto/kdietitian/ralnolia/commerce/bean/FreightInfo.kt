/*
 * Freight charge with a free-shipping threshold, which by default only Double.MAX_VALUE reaches.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

data class FreightInfo(
    val freightCharge: Double = 0.0,
    val freightFreeThreshold: Double = Double.MAX_VALUE
)
{
    fun isFree(price: Double): Boolean = price >= freightFreeThreshold
}
