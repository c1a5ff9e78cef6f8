/*
 * Hosts a ViewPager whose pages come from PhysicalHealthFragmentPagerAdapter and binds a
 * SlidingTabLayout to it. The adapter is assigned first and the tabs are linked afterwards, so the
 * tab row is built from pages that already exist.
 */
package com.norleto.kdietitian.ralnolia.health

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import com.flyco.tablayout.SlidingTabLayout
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.health.adapter.PhysicalHealthFragmentPagerAdapter

import org.jetbrains.anko.startActivity

class PhysicalHealthActivity : AppCompatActivity() {
    @WbToolbar(2131690279)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427449)

        val physicalHealthViewPager = findViewById<ViewPager>(R.id.physical_health_view_pager)
        physicalHealthViewPager.adapter =
                PhysicalHealthFragmentPagerAdapter(supportFragmentManager)

        val tabLayout = findViewById<SlidingTabLayout>(R.id.tl_tab)
        // setViewPager builds the tabs from the pager's adapter, so the adapter has to be assigned
        // before this call.
        tabLayout.setViewPager(physicalHealthViewPager)
        tabLayout.setTextBold(1)
        // The index is zero-based, so the screen opens on the second page; the adapter has to
        // supply at least two pages.
        tabLayout.setCurrentTab(1)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity<PhysicalHealthActivity>()
        }
    }
}
