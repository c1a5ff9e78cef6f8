/*
 * Shows a list of articles in a Banner, one page per article with its cover image and title, and
 * hides the banner when the list is empty. setup does all the wiring before calling start: it sets
 * the height, style, images, titles, click and page listeners. The object is also the banner's
 * image loader, so displayImage loads each cover through Glide.
 */
package com.norleto.kdietitian.ralnolia.article.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.ArticleActivity
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import org.jetbrains.anko.AnkoLogger

object ArticleBannerHelper : ImageLoader(), AnkoLogger {

    // Width-to-height ratio of the banner
    private val ratio = 1.8

    fun setup(banner: Banner, article: List<Article>) {

        // Returning here skips start and all listeners, so an empty list never reaches the
        // position lookups below.
        if (article.isEmpty()) {
            // 这一种情况就不显示了
            banner.visibility = View.GONE
            return
        }

        banner.visibility = View.VISIBLE

        // Width is zero until layout, so the height is set in a posted runnable.
        banner.post(object : Runnable {
            override fun run() {
                banner.layoutParams.height = (banner.width / ratio).toInt()
            }
        })
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE)
        banner.setIndicatorGravity(BannerConfig.RIGHT)
        //设置图片集合
        banner.setImages(article.map { it.cover })

        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(article.map { it.title })

        //设置图片加载器
        banner.setImageLoader(this)

        //设置点击事件
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The position indexes the same list that was mapped into images, so it matches
                // the clicked page.
                ArticleActivity.launch(banner.context, article[position])
            }
        })
        // The as? cast yields null when the view is missing or not a TextView, and then page
        // changes leave no subtitle.
        val subtitle = banner.findViewById<View>(R.id.bannerSubtitle) as? TextView
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                subtitle?.text = article[position].brief
            }
        })
        banner.start()
    }

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // path is one cover value from setImages; the same drawable is shown while loading and on
        // failure.
        Glide.with(context).load(path).centerCrop()
                .placeholder(R.drawable.pic).error(R.drawable.pic).into(imageView)
    }
}
