/*
 * FragmentPagerAdapter for the dealer shop's three fixed pages. Construction runs the binding
 * class, which is expected to fill the three title strings that getPageTitle returns. getItem
 * builds a fresh fragment per position, and position 2 falls through to the default branch, the
 * categories page.
 */
package com.norleto.kdietitian.ralnolia.dealer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleto.kdietitian.tnecesoc.dealer.CommoditiesCategoriesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.OnSellCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.WithdrawalCommoditiesFragment;

/**
 * Pages of the dealer's shop tab: commodities on sale, withdrawn commodities, categories. The tab
 * titles come from the committed binding.
 */
public class DealerShopFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Package-private fields, left for the binding to assign. Until they are assigned,
     * getPageTitle returns null for that tab.
     */
    String on_str;
    String off_str;
    String category_str;

    public DealerShopFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The new object is not kept; only its effect on this adapter's fields is used.
        new DealerShopFragmentPagerAdapter_ViewBinding(this, context);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the fragment for that position does not
        // exist yet, so each fragment is normally created once.
        switch (position) {
            case 0:
                return OnSellCommoditiesFragment.newInstance();
            case 1:
                return WithdrawalCommoditiesFragment.newInstance();
            default:
                return CommoditiesCategoriesFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Fixed at three. It must stay in step with the cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return on_str;
            case 1:
                return off_str;
            default:
                return category_str;
        }
    }
}
