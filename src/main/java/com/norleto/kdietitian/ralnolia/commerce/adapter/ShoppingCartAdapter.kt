/*
 * Shows the cart's CartItem rows with name, unit price, an unavailable marker, a cover, and a
 * number picker for amounts 1 to 99. A finished pick writes the new amount back into the CartItem
 * held in the adapter's data, then calls demandRefreshTotalPrice. That method sums price() over
 * all items and hands the total to onRefreshTotalPrice. Each picker keeps its current listener in
 * its tag, so rebinding a recycled row replaces the listener instead of stacking another.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView

import kotlin.jvm.functions.Function1

/**
 * 用来展示购物车中所有物品
 * 当使用者更改购物车物品数量时应当调用 [onRefreshTotalPrice] 以便外面展示正确的价格
 * 如果不想外面使用 [Function1] 可以使用 [demandRefreshTotalPrice]
 */
class ShoppingCartAdapter : BaseQuickAdapter<CartItem, BaseViewHolder>(R.layout.shopping_cart_item) {
    /**
     * The total arrives as the lambda's receiver (this), not as a parameter; while this is null,
     * refreshes are skipped.
     */
    var onRefreshTotalPrice: (Double.() -> Unit)? = null

    /**
     * Callers can also call this directly after changing data, for example after removeCommodity,
     * since removal does not trigger it.
     */
    fun demandRefreshTotalPrice() {
        onRefreshTotalPrice?.invoke(totalPrice(data))
    }

    /**
     * Linear scan that removes only the first item whose commodity id matches; an unknown id
     * changes nothing.
     */
    fun removeCommodity(commodityId: String) {
        for (idx in data.indices) {
            if (data[idx].commodity.id == commodityId) {
                remove(idx)
                break
            }
        }
    }

    /**
     * Returns at the first unavailable commodity; an empty cart gives false.
     */
    fun hasUnavailableItem(): Boolean {
        for (cartItem in data) {
            if (!cartItem.commodity.available) {
                return true
            }
        }
        return false
    }

    fun isEmpty(): Boolean = data.isEmpty()

    override fun convert(helper: BaseViewHolder?, item: CartItem?) {
        if (helper == null || item == null) {
            return
        }
        // 名字
        helper.setText(R.id.cart_commodity_name, item.commodity.name)
        // 单价
        helper.setText(
            R.id.cart_commodity_price,
            convertToPriceString(item.commodity.defaultPrice().price)
        )
        // 物品是否还存在
        helper.setVisible(R.id.cart_commodity_not_available, !item.commodity.available)
        // 物品展示的图片
        val commodityCover: ImageView = helper.getView(R.id.cart_commodity_image)
        // Uses the image view's own context, since this adapter takes no Context in its
        // constructor.
        Glide.with(commodityCover.context)
            .load(item.commodity.cover())
            .placeholder(R.drawable.shop_main_commodity_placeholder)
            .error(R.drawable.shop_main_commodity_placeholder)
            .transform(GlideSquareTransform(commodityCover.context))
            .into(commodityCover)
        // 使用 picker 显示物品数量
        helper.getView<WbNumberPickerView>(R.id.cart_commodity_amount).apply {
            setDisplayValues(
                WbNumberPickerView.generateDisplayList(1, MAX_CART_ITEM_AMOUNT, null))
            // Picker index 0 stands for amount 1, so an amount of 3 starts at index 2.
            setStartIndex(item.amount - 1)
            // A recycled picker drops the listener of the row it showed before, which the tag
            // keeps.
            (tag as? WbNumberPickerView.OnPickListener)?.let { removeOnPickListener(it) }
            val listener = object : WbNumberPickerView.OnPickListener {
                override fun onScrollChanged(curIndex: Int) {
                    // do nothing
                }

                override fun onScrollFinished(curIndex: Int) {
                    // Maps back from index to amount, for example index 4 becomes amount 5, and
                    // changes the shared item in place before the total is recomputed.
                    item.amount = curIndex + 1
                    demandRefreshTotalPrice()
                }
            }
            tag = listener
            addOnPickListener(listener)
        }
    }

    /**
     * Sums each item's price(); an empty cart gives 0.0.
     */
    private fun totalPrice(items: List<CartItem>): Double =
        items.sumByDouble { it.price() }

    private fun convertToPriceString(price: Double): String = PRICE_FORMAT.format(price)

    companion object {
        private const val MAX_CART_ITEM_AMOUNT: Int = 99

        // Two decimals in the default locale, for example 3.456 becomes "3.46" and 0.0 becomes
        // "0.00".
        private val PRICE_FORMAT = "%.2f"
    }
}
