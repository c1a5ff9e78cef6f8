/*
 * Hosts three customer fragments, home, friends and mine, under a bottom CustomerBar whose
 * callbacks swap the visible fragment. Fragment setup is posted 300 ms later when
 * AdvertisementUtil's gotoActivity returns true; otherwise it runs at once. A tab switch hides the
 * current fragment and then adds or shows the chosen one, so each fragment keeps its state. Back
 * presses and destruction go through Finisher.
 */
package com.norleto.kdietitian.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Finisher;
import com.norleto.kdietitian.ralnolia.util.AdvertisementUtil;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;

public class CustomerServiceActivity extends BaseActivity implements CustomerBar.OnNavigationItemClickedListener {
    CustomerBar customerBar;
    @BindView(R.id.customer_service_container)
    FrameLayout customerServiceMain;

    /**
     * Set in init and in switchFragment; it is the fragment hidden on the next switch.
     */
    private Fragment currentFragment;
    private CustomerFragment customerFragment;
    private CustomerPeopleFragment customerPeopleFragment;
    private CustomerMineFragment customerMineFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_service);
        //BottomBar
        customerBar = CustomerBar.newInstance(this, this);
        // When this returns true, init is posted 300 ms later on the container view, and until
        // then fragmentManager, the three fragments and currentFragment are null.
        if (AdvertisementUtil.getInstance().gotoActivity(this)) {
            //延时
            customerServiceMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 300);

        } else {
            init();
        }
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        customerFragment = CustomerFragment.newInstance();
        customerPeopleFragment = CustomerPeopleFragment.newInstance();
        customerMineFragment = CustomerMineFragment.newInstance();
        // replace puts only the home fragment in the container; the other two are added on their
        // first selection in switchFragment.
        fragmentManager.beginTransaction()
                .replace(R.id.customer_service_container, customerFragment)
                .commit();
        currentFragment = customerFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // customerBar is nulled in onKTDestroy, hence the check.
        if (customerBar != null) {
            customerBar.refreshNewMsg();
        }
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected void onKTDestroy() {
        super.onKTDestroy();
        customerBar = null;
        Finisher.realFinish(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment instanceof CustomerFragment) {

        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not run; Finisher handles the back press
        // instead.
        Finisher.quickImplPretendFinish(this);
    }

    private void switchFragment(Fragment fragment) {
        // Reselecting the current tab does nothing. Otherwise the current fragment is hidden
        // rather than removed, and a fragment not yet added is added once and afterwards only
        // shown.
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.customer_service_container, fragment)
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .show(fragment)
                        .commit();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onHomeSelected() {
        // Each tab first resets the immersion bar to fit system windows with a white colour, then
        // switches fragments.
        getImmersionBar().fitsSystemWindows(true).init();
        setImmersionBar(false, R.color.white);
        switchFragment(customerFragment);
    }

    @Override
    public void onFriendsSelected() {
        getImmersionBar().fitsSystemWindows(true).init();
        setImmersionBar(false, R.color.white);
        switchFragment(customerPeopleFragment);
    }

    @Override
    public void onMeSelected() {
        getImmersionBar().fitsSystemWindows(true).init();
        setImmersionBar(false, R.color.white);
        switchFragment(customerMineFragment);
    }
}
