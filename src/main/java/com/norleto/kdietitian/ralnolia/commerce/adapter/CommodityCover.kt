/*
 * Loads a commodity cover URL into an ImageView with Glide, cropped square, showing the commodity
 * label drawable while loading and on failure.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform

fun loadCommodityCover(imageView: ImageView,url:String?) {
    Glide.with(imageView.context)
            .load(url).placeholder(R.drawable.commodity_label)
            .error(R.drawable.commodity_label)
            .transform(GlideSquareTransform(imageView.context))
            .into(imageView)
}
