/*
 * Shows a user's profile as tabs. The Profile restored from the arguments bundle goes to a pager
 * adapter built on the child fragment manager. The tab layout is then bound to that same pager, so
 * each tab tracks its page.
 */
package com.norleto.kdietitian.ralnolia.profile

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.profile.adapter.ProfileFragmentPagerAdapter

class ProfileMyselfFragment : Fragment() {

    private lateinit var profile: Profile

    companion object {
        fun newInstance(profile: Profile): ProfileMyselfFragment {
            return ProfileMyselfFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("profile", profile)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            profile = it.getSerializable("profile") as Profile
        }
        val root = inflater.inflate(R.layout.fragment_profile_myself, container, false)
        init(root)
        return root
    }

    private fun init(root: View) {
        val viewPager = root.findViewById<ViewPager>(R.id.profile_view_pager)
        // childFragmentManager is used because the pages are fragments nested inside this one, and
        // profile must already be restored by onCreateView.
        viewPager.adapter = ProfileFragmentPagerAdapter.create(childFragmentManager, profile)
        val tabLayout = root.findViewById<TabLayout>(R.id.profile_tab_layout)
        // This looks up the same pager by id again, and setupWithViewPager builds the tabs from
        // the pager's adapter, so the adapter has to be set first, as on the line above.
        tabLayout.setupWithViewPager(root.findViewById(R.id.profile_view_pager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
