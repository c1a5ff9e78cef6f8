/*
 * Shows the cart items chosen for an order: name, unit price, amount, a square cover, and a marker
 * when the commodity is no longer available. Name and image are registered as child-click targets,
 * so a listener set on the adapter receives taps on either. OrderHistoryAdapter uses this to open
 * the commodity page. hasUnavailableItem checks the current data, letting a caller find out
 * whether any row shows the marker.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform

class SelectedCommodityAdapter : BaseQuickAdapter<CartItem, BaseViewHolder>(R.layout.layout_item_selected_commodity) {
    override fun convert(helper: BaseViewHolder?, item: CartItem?) {
        if (helper != null && item != null) {
            helper.setText(R.id.commodity_name, item.commodity.name)
            helper.setText(R.id.commodity_price, priceDisplayString(item))
            helper.setText(R.id.commodity_amount, amountDisplayString(item))

            // The marker is set to shown or hidden on every bind, so a recycled row never keeps a
            // stale marker.
            helper.setVisible(R.id.commodity_not_available, !item.commodity.available)
            helper.addOnClickListener(R.id.commodity_name)
            helper.addOnClickListener(R.id.commodity_image)
            val imageView = helper.getView<ImageView>(R.id.commodity_image)
            Glide.with(imageView.context)
                    .load(item.commodity.cover())
                    .placeholder(R.drawable.commodity_label)
                    .error(R.drawable.commodity_label)
                    .transform(GlideSquareTransform(imageView.context))
                    .into(imageView)
        }
    }

    private fun priceDisplayString(item: CartItem): String {
        // Uses the default price per unit, so an item with amount 3 still shows the single-unit
        // price.
        return String.format(PRICE_FORMAT, item.commodity.defaultPrice().price)
    }

    private fun amountDisplayString(item: CartItem): String {
        return String.format(AMOUNT_FORMAT, item.amount)
    }

    fun hasUnavailableItem(): Boolean {
        // Scans the list and stops at the first unavailable commodity. An empty list returns
        // false.
        return data.find {
            !it.commodity.available
        } != null
    }

    companion object {
        private val PRICE_FORMAT = KDApplication.getInstance().getString(R.string.commodity_items_price)
        private val AMOUNT_FORMAT = KDApplication.getInstance().getString(R.string.commodity_items_amount)
    }

}
