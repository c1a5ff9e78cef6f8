/*
 * An optional commodity paired with an optional message; both default to null.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

data class CommodityRecommendation(val commodity: Commodity? = null, val message: String? = null)
