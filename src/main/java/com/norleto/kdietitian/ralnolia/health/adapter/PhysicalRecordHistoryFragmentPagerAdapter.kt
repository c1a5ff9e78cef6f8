/*
 * Supplies a five-tab pager over record history: an unfiltered tab followed by one tab per record
 * type. Tab titles and fragments are built eagerly at construction as two parallel lists, and the
 * same index in each refers to the same tab. Pages leaving the window are hidden instead of
 * destroyed, and they are shown again when re-instantiated, so each fragment instance keeps its
 * state for the adapter's lifetime.
 */
package com.norleto.kdietitian.ralnolia.health.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.R
import com.norleto.kdietitian.ralnolia.health.PhysicalRecordHistoryFragment
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordType

class PhysicalRecordHistoryFragmentPagerAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Ordered to match fragments: index i of both lists describes the same tab.
     */
    private val tabStrings = listOf(
        KDApplication.getInstance().getString(R.string.physical_record_history_tab_all),
        KDApplication.getInstance().getString(R.string.physical_record_history_tab_am),
        KDApplication.getInstance().getString(R.string.physical_record_history_tab_km),
        KDApplication.getInstance().getString(R.string.physical_record_history_tab_pp),
        KDApplication.getInstance().getString(R.string.physical_record_history_tab_mr)
    )
    /**
     * The first fragment is given null instead of a type, to pair with the first tab title.
     */
    private val fragments = listOf<Fragment>(
        PhysicalRecordHistoryFragment.newInstance(null),
        PhysicalRecordHistoryFragment.newInstance(PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT),
        PhysicalRecordHistoryFragment.newInstance(PhysicalRecordType.KETOGENIC_MONITORING),
        PhysicalRecordHistoryFragment.newInstance(PhysicalRecordType.PERSONAL_PHOTO),
        PhysicalRecordHistoryFragment.newInstance(PhysicalRecordType.MEDICAL_REPORT)
    )

    /**
     * Always returns the pre-built instance, so no new fragment is made per call.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Fixed at five and must match the sizes of both lists, or getItem and getPageTitle will go
     * out of range.
     */
    override fun getCount() = 5

    // Fragments are shown and hidden rather than recreated
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // The show undoes the hide applied by destroyItem when a page scrolls back into range;
        // each call commits its own transaction.
        fm.beginTransaction().show(fragment).commit()
        return fragment
    }

    /**
     * Does not call super, so the fragment is only hidden and stays attached and in memory;
     * the fragment hidden is the one instantiateItem returned for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        fm.beginTransaction().hide(fragment).commit()
    }

    /**
     * Titles come from the same position index as the fragments.
     */
    override fun getPageTitle(position: Int): CharSequence = tabStrings[position]
}
