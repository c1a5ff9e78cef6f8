/*
 * Hosts the user's four tabs in one container and keeps a single reference, currentFragment, to
 * the one on screen. onKTCreate builds the navigation bar and then runs init, either at once or
 * 300 ms after a pending advertisement was opened. init creates all four fragments but commits
 * only home. Each tab callback goes through switchFragment, which hides the shown fragment and
 * adds or shows the chosen one, so hidden tabs keep their state. The action and moments entries
 * start separate activities instead of switching tabs.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.emiyayang.user.UserDashboardFragment;
import com.norleto.kdietitian.ralnolia.Finisher;
import com.norleto.kdietitian.ralnolia.commerce.ShopWebFragment;
import com.norleto.kdietitian.ralnolia.user.friends.UserFriendsFragment;
import com.norleto.kdietitian.ralnolia.util.AdvertisementUtil;
import com.norleto.kdietitian.ralnolia.util.KDNavigationBar;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

/**
 * Main screen for the normal user role (state 781): one container swaps the home, friends, shop
 * and me fragments picked from the navigation bar; the action button opens the quick-record
 * panel and the moments entry opens the moments feed.
 */
public class UserMainActivity extends BaseActivity implements KDNavigationBar.OnNavigationItemClickedListener {

    /**
     * The fragment now visible; switchFragment hides it before showing another, so it must always
     * be one already in the container.
     */
    private Fragment currentFragment;

    /**
     * All four are null until init has run; the tab callbacks pass them on unchecked, and
     * switchFragment drops the null ones.
     */
    private UserHomeFragment homeFragment;
    private UserFriendsFragment friendsFragment;
    private ShopWebFragment shopFragment;
    private UserDashboardFragment meFragment;

    private FragmentManager fragmentManager;

    private KDNavigationBar kdNavigationBar;
    private RelativeLayout activityUserMain;

    public static void startMe(Activity activity) {
        activity.startActivity(new Intent(activity, UserMainActivity.class));
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, UserMainActivity.class));
    }

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_main);

        activityUserMain = findViewById(R.id.activity_user_main);

        // The activity is passed both as host and as the listener that receives the bar's
        // callbacks below.
        kdNavigationBar = KDNavigationBar.newInstance(this, this);

        // When the splash advertisement leads somewhere, the tabs are set up 300 ms later, the
        // same way as on the dietitian screen.
        if (AdvertisementUtil.getInstance().gotoActivity(this)) {
            // Posting on the root view runs init on the main thread after the delay; until then
            // fragmentManager is null, so tab clicks in that window do nothing.
            activityUserMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 300L);
        } else {
            init();
        }
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();

        homeFragment = UserHomeFragment.newInstance();
        friendsFragment = UserFriendsFragment.newInstance();
        shopFragment = ShopWebFragment.newInstance();
        meFragment = UserDashboardFragment.newInstance();

        // Only home goes in now; the other tabs are added on their first selection.
        fragmentManager.beginTransaction()
                .replace(R.id.user_main_container, homeFragment)
                .commit();
        // Home was put in with replace, so it is the fragment the first switch hides.
        currentFragment = homeFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so returning from another screen, such as the moments feed,
        // updates the bar.
        if (kdNavigationBar != null) {
            kdNavigationBar.refreshNewMsg();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the default finish does not run here; Finisher handles it
        // instead.
        Finisher.quickImplPretendFinish(this);
    }

    @Override
    protected void onKTDestroy() {
        kdNavigationBar = null;
        Finisher.realFinish(this);
    }

    private void switchFragment(Fragment fragment) {
        // Nothing happens before init has run (advertisement delay) or for the tab already shown.
        if (fragmentManager == null || fragment == null || currentFragment == fragment) {
            return;
        }
        // A tab is added the first time it is chosen; afterwards it stays in the container hidden
        // and is only shown again. For example home, friends, home: hide home and add friends,
        // then hide friends and show home.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(currentFragment)
                    .add(R.id.user_main_container, fragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .hide(currentFragment)
                    .show(fragment)
                    .commit();
        }
        // Set after the transaction is queued, so the next switch hides this one.
        currentFragment = fragment;
    }

    @Override
    public void onHomeSelected() {
        switchFragment(homeFragment);
    }

    @Override
    public void onFriendsSelected() {
        switchFragment(friendsFragment);
    }

    @Override
    public void onShopSelected() {
        switchFragment(shopFragment);
    }

    @Override
    public void onMeSelected() {
        switchFragment(meFragment);
    }

    @Override
    public void onActionSelected() {
        startActivity(new Intent(this, UserActionActivity.class));
    }

    @Override
    public void onMomentsSelected() {
        startActivity(new Intent(this, MomentsActivity.class));
    }

    /**
     * The friends tab shows its own dot too, once it has been opened.
     */
    @Override
    public void onNewMomentMsg() {
        // Before the friends tab has been opened the fragment is not added, and before init it is
        // null, so the call is skipped in both cases.
        if (friendsFragment != null && friendsFragment.isAdded()) {
            friendsFragment.addNewMomentsMsgIndicator();
        }
    }
}
