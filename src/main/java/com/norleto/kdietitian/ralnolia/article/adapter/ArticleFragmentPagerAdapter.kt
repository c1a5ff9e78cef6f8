/*
 * Supplies the tabbed pages of an article screen to a view pager, choosing one of two fixed tab
 * layouts by article type. Each layout pairs a tab title with a category fragment, and all
 * fragments are built up front when the adapter is created. The adapter keeps those instances for
 * its whole life, so getItem returns the same fragment for a position every time, and refresh
 * reaches every page at once. Pages leaving the pager are hidden through the fragment manager
 * instead of torn down, and instantiateItem shows them again when they return.
 */
package com.norleto.kdietitian.ralnolia.article.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.R
import com.norleto.kdietitian.ralnolia.article.ArticleCategoryFragment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCategory
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType

/**
 * The constructor is private, so instances come only from create; count must equal the length of
 * both arrays, because getItem and getPageTitle index them directly by position 0 to count-1.
 */
class ArticleFragmentPagerAdapter private constructor(
        private val fm: FragmentManager,
        private val count: Int,
        private val tabTitles: Array<String>,
        private val fragments: Array<ArticleCategoryFragment>)
    : FragmentPagerAdapter(fm) {

    companion object {
        fun create(fm: FragmentManager, type: ArticleType): ArticleFragmentPagerAdapter {
            // The when has no else branch and covers both types, so adding an ArticleType value
            // makes this stop compiling until it gets a layout.
            return when (type) {
                ArticleType.NUTRITION_HEADLINE -> createForNutritionHeadline(fm)
                ArticleType.DIETITIAN_RECOMMENDATION -> createForDietitianRecommendation(fm)
            }
        }

        private fun createForNutritionHeadline(fm: FragmentManager): ArticleFragmentPagerAdapter {
            // Titles are read from the application's resources at creation time; index i of titles
            // labels index i of fragments, so position 0 shows the new tab over
            // ARTICLE_CATEGORY_ALL.
            val tabTitles = arrayOf(
                    KDApplication.getInstance().getString(R.string.article_tab_new),
                    KDApplication.getInstance().getString(R.string.article_tab_hot),
                    KDApplication.getInstance().getString(R.string.article_tab_introduction),
                    KDApplication.getInstance().getString(R.string.article_tab_advance),
                    KDApplication.getInstance().getString(R.string.article_tab_science),
                    KDApplication.getInstance().getString(R.string.article_tab_expert),
                    KDApplication.getInstance().getString(R.string.article_tab_recipe),
                    KDApplication.getInstance().getString(R.string.article_tab_help)
            )
            val fragments = arrayOf(
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_ALL),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_HOT),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_INTRODUCTION),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_ADVANCE),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_SCIENCE),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_EXPERT),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_RECIPE),
                    ArticleCategoryFragment.newInstance(ArticleType.NUTRITION_HEADLINE, ArticleCategory.ARTICLE_CATEGORY_HELP)
            )
            // The 8 matches the eight entries in each array above.
            return ArticleFragmentPagerAdapter(fm, 8, tabTitles, fragments)
        }

        private fun createForDietitianRecommendation(fm: FragmentManager): ArticleFragmentPagerAdapter {
            // The order here is hot, new, all, so position 2 labels the ARTICLE_CATEGORY_ALL
            // fragment.
            val tabTitles = arrayOf(
                    KDApplication.getInstance().getString(R.string.article_tab_hot_dietitian),
                    KDApplication.getInstance().getString(R.string.article_tab_new_dietitian),
                    KDApplication.getInstance().getString(R.string.article_tab_all_dietitian)
            )
            val fragments = arrayOf(
                    ArticleCategoryFragment.newInstance(ArticleType.DIETITIAN_RECOMMENDATION, ArticleCategory.ARTICLE_CATEGORY_HOT_DIETITIAN),
                    ArticleCategoryFragment.newInstance(ArticleType.DIETITIAN_RECOMMENDATION, ArticleCategory.ARTICLE_CATEGORY_NEW_DIETITIAN),
                    ArticleCategoryFragment.newInstance(ArticleType.DIETITIAN_RECOMMENDATION, ArticleCategory.ARTICLE_CATEGORY_ALL)
            )
            // The 3 matches the three entries in each array above.
            return ArticleFragmentPagerAdapter(fm, 3, tabTitles, fragments)
        }
    }

    fun refresh() {
        // This reaches every held fragment, including pages the pager has currently hidden.
        fragments.forEach { it.refresh() }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return count
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass either reuses a fragment already added to the manager or calls getItem,
        // so the cast holds and the result is one of the held instances.
        val fragment = super.instantiateItem(container, position) as Fragment
        // This undoes the hide done in destroyItem; without it a page that scrolled away and came
        // back would stay invisible.
        fm.beginTransaction().show(fragment).commit()
        return fragment
    }

    // Pages are hidden rather than removed so their fragments keep their state
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The fragment is taken from the array rather than the passed object; it is the same
        // instance because getItem returns array entries. super.destroyItem is never called, so
        // the fragment stays attached to the manager.
        val fragment = fragments[position]
        fm.beginTransaction().hide(fragment).commit()
    }
}
