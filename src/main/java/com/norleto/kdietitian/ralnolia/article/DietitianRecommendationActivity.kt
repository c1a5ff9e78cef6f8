/*
 * Shows dietitian-recommended articles as a tabbed pager, with one tab per page supplied by
 * ArticleFragmentPagerAdapter for the DIETITIAN_RECOMMENDATION type. launch opens it through
 * Anko's startActivity, and onCreate binds the pager and then the tabs.
 */
package com.norleto.kdietitian.ralnolia.article

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleFragmentPagerAdapter
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar

import kotlinx.android.synthetic.main.activity_dietitian_recommendation.*
import org.jetbrains.anko.startActivity

class DietitianRecommendationActivity : AppCompatActivity() {

    companion object {

        fun launch(context: Context) {
            context.startActivity<DietitianRecommendationActivity>()
        }
    }

    /**
     * Built lazily on first use in onCreate, when supportFragmentManager is ready.
     */
    private val articleFragmentPagerAdapter by lazy {
        ArticleFragmentPagerAdapter.create(supportFragmentManager, ArticleType.DIETITIAN_RECOMMENDATION)
    }

    @WbToolbar(R.string.dietitian_recommendation)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dietitian_recommendation)
        article_pager.adapter = articleFragmentPagerAdapter
        // Runs after the adapter is set, so the tabs take their titles from the pager adapter's
        // pages.
        article_tab.setupWithViewPager(article_pager)
    }
}
