/*
 * Supplies the three pages and titles of the friends pager, with getCount, getItem and
 * getPageTitle kept in step on positions 0, 1 and everything else.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleto.kdietitian.tnecesoc.friend.FriendListFragment;

/**
 * Pages of the friends tab: the latest conversations with friends (with unread marks), the
 * friend list split into dietitians and other users, and the group-chat page. The tab titles
 * come from the committed binding.
 */
public class FriendsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Package-private, so the binding object, which is in this same package, can write them; they
     * stay null until it does.
     */
    String new_str;
    String friends_str;
    String muc_str;

    public FriendsFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Built in the constructor, so the titles are in place before the pager asks for any page
        // or title.
        new FriendsFragmentPagerAdapter_ViewBinding(this, context);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FriendListFragment.newInstance();
            case 1:
                return FriendListExtFragment.Companion.newInstance();
            // Position 2 and any other value land here; the group page gets the same text as its
            // title.
            default:
                return TempFragment.newInstance(muc_str);
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return new_str;
            case 1:
                return friends_str;
            default:
                return muc_str;
        }
    }
}
