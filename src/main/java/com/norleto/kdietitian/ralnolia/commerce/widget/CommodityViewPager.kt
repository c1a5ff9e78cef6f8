/*
 * Pages through square commodity images. setup inflates one page view per URL, starts a Glide load
 * into each page's image, and hands the finished list to the nested Adapter. The adapter then adds
 * and removes those same views as pages come and go, so nothing is inflated while scrolling.
 * Calling setup again builds a new set of views and replaces the adapter.
 */
package com.norleto.kdietitian.ralnolia.commerce.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform

class CommodityViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The width spec is passed as the height spec, so the pager measures as tall as it is wide.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setup(urls: Iterable<String>) {
        val views = mutableListOf<View>()
        for (url in urls) {
            val view: View = View.inflate(context, 2131427788, null)
            Glide.with(context).load(url)
                    .placeholder(2131558470)
                    .error(2131558470)
                    .transform(GlideSquareTransform(context))
                    .into(view.findViewById<ImageView>(R.id.commodity_image))
            views.add(view)
        }
        adapter = Adapter(views)
    }

    class Adapter(private val views: List<View>) : PagerAdapter() {
        /**
         * Each page's key object is its view itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun getCount(): Int = views.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position], 0)
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(views[position])
        }
    }
}
