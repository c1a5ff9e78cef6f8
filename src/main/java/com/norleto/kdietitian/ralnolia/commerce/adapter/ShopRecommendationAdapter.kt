/*
 * Binds CommodityRecommendation rows: the recommendation message, then the nested commodity's
 * name, cover and default price, with the old price struck through using the strikeThrough
 * extension when it exists. As in the other shop adapters, the price pattern comes from a resource
 * that is read once in the companion object.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.commerce.bean.CommodityRecommendation
import com.norleto.kdietitian.ralnolia.util.strikeThrough

/**
 * 用来展示 commodity recommendation
 */
class ShopRecommendationAdapter :
    BaseQuickAdapter<CommodityRecommendation, BaseViewHolder>(R.layout.shop_commodity_recommendation_item) {
    override fun convert(helper: BaseViewHolder?, item: CommodityRecommendation?) {
        if (helper == null || item == null) {
            return
        }

        /// set the recommendation message
        helper.setText(R.id.commodity_recommendation_message, item.message)

        // The nested commodity must not be null: the !! throws NullPointerException here, after
        // the message has already been written to the row.
        helper.setText(R.id.commodity_name, item.commodity!!.name)
        // load image
        loadCommodityCover(helper.getView(R.id.commodity_image), item.commodity!!.cover())

        // set price
        val defaultPrice = item.commodity!!.defaultPrice()
        helper.setText(R.id.commodity_price, convertToPriceString(defaultPrice.price))
        // Both branches set visibility so that a recycled row never keeps a previous item's old
        // price.
        if (defaultPrice.oldPrice != null) {
            helper.setVisible(R.id.commodity_old_price, true)
            helper.setText(R.id.commodity_old_price, convertToPriceString(defaultPrice.oldPrice!!.toDouble()))
            // strikethrough
            helper.getView<TextView>(R.id.commodity_old_price).strikeThrough()
        } else {
            helper.setVisible(R.id.commodity_old_price, false)
        }
    }

    /**
     * Formats only with the resource pattern; unlike the main list, no cap is applied here.
     */
    private fun convertToPriceString(value: Double): String = PRICE_FORMAT.format(value)

    companion object {
        private val PRICE_FORMAT = KDApplication.getInstance().getString(R.string.shop_commodity_price_display)
    }
}
