/*
 * Supplies the three pages of the health records pager. Position 0 is the daily record, 1 is the
 * examinations, and every other position is the registration data, each as a fresh fragment from
 * its companion newInstance. The titles are read once from the application's string resources when
 * the adapter is built, and their count sets the number of pages.
 */
package com.norleto.kdietitian.ralnolia.health.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthDailyTabFragment;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthExaminationTabFragment;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthRegistrationTabFragment;

/**
 * Pages of the health records screen: daily record, examinations (AM / KM / MR / PP) and the
 * registration data (gender, birthday, height and weight). The screen opens on page 1,
 * the examinations.
 */
public class PhysicalHealthFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the positions in getItem, because getPageTitle indexes this array
     * directly.
     */
    private final String[] titles = {
            KDApplication.getInstance().getString(R.string.physical_health_tab_daily),
            KDApplication.getInstance().getString(R.string.physical_health_tab_examination),
            KDApplication.getInstance().getString(R.string.physical_health_tab_registration)
    };

    public PhysicalHealthFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PhysicalHealthDailyTabFragment.Companion.newInstance();
            case 1:
                return PhysicalHealthExaminationTabFragment.Companion.newInstance();
            // Reached only by position 2, because getCount returns 3.
            default:
                return PhysicalHealthRegistrationTabFragment.Companion.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
