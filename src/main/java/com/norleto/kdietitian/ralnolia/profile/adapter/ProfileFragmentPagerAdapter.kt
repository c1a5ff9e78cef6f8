/*
 * Builds the view pager for a profile screen. The companion's create gives ordinary users two tabs
 * and dietitians three, and pairs each tab with a fragment made from the same profile. The adapter
 * hands out fragments from the fixed array it was given, so each page keeps one fragment for the
 * adapter's whole life. Pages are shown when instantiated and hidden rather than detached when
 * destroyed. Tab titles are read from the application's strings when the companion is first used,
 * so the application instance must already exist by then.
 */
package com.norleto.kdietitian.ralnolia.profile.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.profile.ProfileDietitianArticleFragment
import com.norleto.kdietitian.ralnolia.profile.ProfileDietitianConsultFragment
import com.norleto.kdietitian.ralnolia.profile.ProfileMomentsFragment
import com.norleto.kdietitian.ralnolia.profile.ProfileUserConsultFragment

/**
 * count, tabTitles and fragments are all indexed by the same position, so count must not exceed
 * either array's length or getItem and getPageTitle throw; the factories pass the title array's
 * size, which matches the fragment array (2 or 3).
 */
class ProfileFragmentPagerAdapter(private val fm: FragmentManager,
                                  private val count: Int,
                                  private val tabTitles: Array<String>,
                                  private val fragments: Array<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return count
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class supplies the fragment for this position, calling getItem when it needs
        // one; the extra show undoes the hide left by destroyItem when the page scrolls back into
        // range.
        val fragment = super.instantiateItem(container, position) as Fragment
        fm.beginTransaction().show(fragment).commit();
        return fragment
    }

    // Pages are only hidden, so the fragments keep their state
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // super is not called, so the fragment stays attached; it is fetched from the array again
        // rather than cast from the object argument.
        val fragment = getItem(position)
        fm.beginTransaction().hide(fragment).commit()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    companion object {
        private val tabTitlesUser = arrayOf(KDApplication.getInstance().getString(R.string.tab_profile_user_moments),
                KDApplication.getInstance().getString(R.string.tab_profile_user_consults))

        private val tabTitlesDietitian = arrayOf(KDApplication.getInstance().getString(R.string.tab_profile_dietitian_moments),
                KDApplication.getInstance().getString(R.string.tab_profile_dietitian_articles),
                KDApplication.getInstance().getString(R.string.tab_profile_dietitian_consults))

        fun create(fm: FragmentManager, profile: Profile): ProfileFragmentPagerAdapter {
            // Only the dietitian role gets the three-tab layout; every other role falls back to
            // the user tabs.
            return if (profile.role === User.Role.dietitian)
                createForDietitian(fm, profile)
            else
                createForUser(fm, profile)
        }

        private fun createForUser(fm: FragmentManager, profile: Profile): ProfileFragmentPagerAdapter {
            return ProfileFragmentPagerAdapter(fm,
                    tabTitlesUser.size,
                    tabTitlesUser,
                    arrayOf<Fragment>(ProfileMomentsFragment.Companion.newInstance(profile),
                            ProfileUserConsultFragment.Companion.newInstance(profile)))
        }

        private fun createForDietitian(fm: FragmentManager, profile: Profile): ProfileFragmentPagerAdapter {
            return ProfileFragmentPagerAdapter(fm,
                    tabTitlesDietitian.size,
                    tabTitlesDietitian,
                    arrayOf<Fragment>(ProfileMomentsFragment.Companion.newInstance(profile),
                            ProfileDietitianArticleFragment.Companion.newInstance(profile),
                            ProfileDietitianConsultFragment.Companion.newInstance(profile)))
        }
    }
}
