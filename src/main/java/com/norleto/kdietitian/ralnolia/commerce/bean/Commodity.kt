/*
 * Serializable product record that feeds its name, first image, description and formatted default
 * price to CollectionInterface list display.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import com.norleto.kdietitian.ralnolia.Interface.CollectionInterface
import java.io.Serializable

data class Commodity(
    val id: String = "",
    val name: String = "",
    val desc: String = "",
    val images: List<String> = emptyList(),
    val descImages: List<String> = emptyList(),
    private val categories: List<Any> = emptyList(),
    private val prices: List<Price> = emptyList(),
    val available: Boolean = false,
    var collected: Boolean = false
) : Serializable, CollectionInterface {

    override fun getTitleName() = name
    override fun getImgUrl() = cover()
    override fun getHint() = desc
    /**
     * Formats with two decimals in the JVM default locale, so 12.5 gives "12.50".
     */
    override fun getPrice() = String.format("%.2f", defaultPrice().price)

    private val fakePrice = Price()

    /**
     * The first entry in prices is the default; with no prices a zero-priced Price is returned, so
     * callers never get null.
     */
    fun defaultPrice(): Price = if (prices.isNotEmpty()) prices[0] else fakePrice

    fun cover(): String? = if (images.isNotEmpty()) images[0] else null

    data class Price(
        val price: Double = 0.0,
        val oldPrice: Double? = null,
        private val desc: String? = null
    ) : Serializable
}
