/*
 * Binds Commodity rows for the main shop list, the same way as the category list, except that
 * price text is capped. Any price, old or current, above a threshold read from resources shows a
 * fixed overflow string instead of a formatted number. The threshold, the format pattern and the
 * overflow text are all read once, when the companion is first initialised.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform

/**
 * 用于显示主界面的商品列表
 */
class ShopMainCommodityAdapter(private val context: Context) : BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.shop_main_commodity_item) {
    override fun convert(helper: BaseViewHolder?, item: Commodity?) {
        if (helper == null || item == null) {
            return
        }

        // set name
        helper.setText(R.id.commodity_name, item.name)

        // set price
        val minPrice = item.defaultPrice()
        helper.setText(R.id.commodity_price, convertToPriceString(minPrice.price))
        // The old price goes through the same cap, so it can show the overflow text even when the
        // current price is formatted normally.
        if (minPrice.oldPrice != null) {
            helper.setVisible(R.id.commodity_old_price, true)
            helper.setText(R.id.commodity_old_price, convertToPriceString(minPrice.oldPrice!!.toDouble()))
            // strikethrough
            (helper.getView(R.id.commodity_old_price) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            helper.setVisible(R.id.commodity_old_price, false)
        }

        // image
        Glide.with(context)
            .load(item.cover())
            .placeholder(R.drawable.shop_main_commodity_placeholder)
            .error(R.drawable.shop_main_commodity_placeholder)
            .transform(GlideSquareTransform(context))
            .into(helper.getView(R.id.commodity_image) as ImageView)
    }

    /**
     * The comparison is strict, so a value equal to the threshold is still formatted. With a
     * threshold of 9999, a price of 10000.0 gives the overflow text and 9999.0 gives the formatted
     * number.
     */
    private fun convertToPriceString(value: Double): String = if (value > MAX_PRICE_DISPLAY) {
        PRICE_OVERFLOW_DISPLAY
    } else {
        PRICE_FORMAT.format(value)
    }

    companion object {
        // this is used to stop price from becoming too long
        private val MAX_PRICE_DISPLAY = KDApplication.getInstance().getString(R.string.shop_main_max_price_display).toDouble()

        private val PRICE_FORMAT = KDApplication.getInstance().getString(R.string.shop_commodity_price_display)

        private val PRICE_OVERFLOW_DISPLAY = KDApplication.getInstance().getString(R.string.shop_price_overflow_display)
    }
}
