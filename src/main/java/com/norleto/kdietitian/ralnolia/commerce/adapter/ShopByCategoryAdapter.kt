/*
 * Binds each Commodity to a category-list row: the name, the default price, an old price that is
 * shown struck through only when present, and a square cover loaded by Glide with a placeholder on
 * load or error. The price pattern is read once from app resources into the companion object, so
 * KDApplication.getInstance() must be ready before this class is first used.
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

class ShopByCategoryAdapter(private val context: Context) : BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.shop_by_category_commodity_item) {
    override fun convert(helper: BaseViewHolder?, item: Commodity?) {
        // A null holder or item leaves the row unbound, so a recycled view keeps what it showed
        // before.
        if (helper == null || item == null) {
            return
        }

        // set name
        helper.setText(R.id.commodity_name, item.name)

        // set price
        val minPrice = item.defaultPrice()
        helper.setText(R.id.commodity_price, convertToPriceString(minPrice.price))
        // Visibility is set in both branches because rows are recycled; without the hide branch, a
        // commodity with no old price could show the old price of an earlier row.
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
     * Applies the resource pattern through Kotlin's String.format, which uses the default locale
     * for number formatting.
     */
    private fun convertToPriceString(value: Double): String = PRICE_FORMAT.format(value)

    companion object {
        private val PRICE_FORMAT = KDApplication.getInstance().getString(R.string.shop_commodity_price_display)
    }
}
