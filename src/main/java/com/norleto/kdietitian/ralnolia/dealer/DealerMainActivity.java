/*
 * Hosts a dealer's four tab fragments in one container and switches among them when the navigation
 * bar reports a selection. onCreate builds the navigation bar with this activity as its listener.
 * It then calls init, which creates all four fragments once but places only the home fragment.
 * Each tab handler hides the visible fragment and either adds the target on its first visit or
 * shows it on later visits, so fragments keep their views across switches. currentFragment records
 * which fragment is visible and is updated after every switch, while the action and moments
 * choices open separate activities instead.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Finisher;
import com.norleto.kdietitian.ralnolia.user.friends.UserFriendsFragment;
import com.norleto.kdietitian.ralnolia.util.KDNavigationBar;
import com.norleto.kdietitian.emiyayang.dealer.DealerDashboardFragment;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

public class DealerMainActivity extends AppCompatActivity implements KDNavigationBar.OnNavigationItemClickedListener,
        DealerDashboardFragment.OnFragmentInteractionListener {

    /**
     * Set to null in onDestroy; onResume checks for null before using it.
     */
    private KDNavigationBar kdNavigationBar;

    private FragmentManager fragmentManager;
    private DealerHomeFragment homeFragment;
    private UserFriendsFragment friendsFragment;
    private DealerShopFragment shopFragment;
    private DealerDashboardFragment meFragment;

    /**
     * The fragment now visible in the container, which every tab handler hides before showing
     * another, so it must be non-null once init has run.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_main);

        kdNavigationBar = KDNavigationBar.newInstance(this, this);

        // init must follow setContentView, because its transaction targets dealer_main_container
        // from this layout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (kdNavigationBar != null) {
            // Runs on every resume, so coming back from another activity refreshes the bar's
            // new-message state.
            kdNavigationBar.refreshNewMsg();
        }
    }

    /**
     * Starts this activity with an explicit intent that carries no extras.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, DealerMainActivity.class);
        context.startActivity(intent);
    }

    private void init() {

        fragmentManager = getSupportFragmentManager();

        homeFragment = DealerHomeFragment.newInstance();
        friendsFragment = UserFriendsFragment.newInstance();
        shopFragment = DealerShopFragment.newInstance();
        meFragment = DealerDashboardFragment.newInstance();

        // replace clears anything already in the container, so only home is attached at start, and
        // the other three are added the first time they are selected.
        fragmentManager.beginTransaction()
                .replace(R.id.dealer_main_container, homeFragment)
                .commit();
        currentFragment = homeFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        kdNavigationBar = null;
        // Hands final cleanup to Finisher once the activity is destroyed.
        Finisher.realFinish(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Finisher's handling replaces the default back behaviour.
        Finisher.quickImplPretendFinish(this);
    }

    @Override
    public void onHomeSelected() {
        // Reselecting the visible tab does nothing, which avoids hiding and reshowing the same
        // fragment.
        if (currentFragment != homeFragment) {
            // For example, the first tap on Shop from Home finds shopFragment not yet added, so
            // Home is hidden and Shop is added. A later tap on Home finds it added and only shows
            // it again.
            if (!homeFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .add(R.id.dealer_main_container, homeFragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .show(homeFragment)
                        .commit();
            }
            currentFragment = homeFragment;
        }
    }

    /**
     * Same hide, then add-or-show pattern as onHomeSelected, applied to the friends fragment.
     */
    @Override
    public void onFriendsSelected() {
        if (currentFragment != friendsFragment) {
            if (!friendsFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .add(R.id.dealer_main_container, friendsFragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .show(friendsFragment)
                        .commit();
            }
            currentFragment = friendsFragment;
        }
    }

    @Override
    public void onShopSelected() {
        if (currentFragment != shopFragment) {
            if (!shopFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .add(R.id.dealer_main_container, shopFragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .show(shopFragment)
                        .commit();
            }
            currentFragment = shopFragment;
        }
    }

    @Override
    public void onMeSelected() {
        if (currentFragment != meFragment) {
            if (!meFragment.isAdded()) {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .add(R.id.dealer_main_container, meFragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment)
                        .show(meFragment)
                        .commit();
            }
            currentFragment = meFragment;
        }
    }

    @Override
    public void onActionSelected() {
        // currentFragment is left unchanged, so returning from the launched activity shows the
        // same tab.
        startActivity(new Intent(this, DealerActionActivity.class));
    }

    @Override
    public void onMomentsSelected() {
        startActivity(new Intent(this, MomentsActivity.class));
    }

    @Override
    public void onNewMomentMsg() {
        // If the friends tab has never been selected, its fragment is not added and the indicator
        // call is skipped.
        if (friendsFragment.isAdded()) friendsFragment.addNewMomentsMsgIndicator();
    }
}
