/*
 * Shows description image URLs, one per row, loading each into the row's image view with Glide,
 * with no placeholder, error image or transform.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R

class CommodityDescImagesAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_desc_image) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null item skips the load, so a recycled row keeps whatever image it last showed.
        if (helper != null && item != null) {
            val imageView = helper.getView<ImageView>(R.id.commodity_desc_image)
            Glide.with(imageView.context)
                    .load(item)
                    .into(imageView)
        }

    }
}
