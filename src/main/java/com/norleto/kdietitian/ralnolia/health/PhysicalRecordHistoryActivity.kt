/*
 * Hosts the physical record history screen, a ViewPager whose pages come from
 * PhysicalRecordHistoryFragmentPagerAdapter, linked to a TabLayout. launch starts it from any
 * Context through Anko.
 */
package com.norleto.kdietitian.ralnolia.health

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.health.adapter.PhysicalRecordHistoryFragmentPagerAdapter
import org.jetbrains.anko.startActivity

class PhysicalRecordHistoryActivity : AppCompatActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity<PhysicalRecordHistoryActivity>()
        }
    }

    @WbToolbar(R.string.physical_record_history)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_physical_record_history)

        // The adapter must be set before setupWithViewPager, which builds one tab per page from
        // the adapter's page titles; supportFragmentManager makes the pages this activity's
        // fragments.
        findViewById<ViewPager>(R.id.physical_record_history_view_pager).adapter = PhysicalRecordHistoryFragmentPagerAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.physical_record_history_tab_layout).setupWithViewPager(findViewById(R.id.physical_record_history_view_pager))
    }
}
