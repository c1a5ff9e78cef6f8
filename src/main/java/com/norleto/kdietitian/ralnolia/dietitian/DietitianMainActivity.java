/*
 * Runs the dietitian's main screen: a navigation bar whose callbacks swap four tab fragments in
 * one container, hiding the current fragment and then adding or showing the chosen one. Fragment
 * setup runs in init, either at once or 300 ms later when AdvertisementUtil.gotoActivity returns
 * true, and switchFragment needs init to have set fragmentManager, the tab fragments and
 * currentFragment first. The action screen, started for a result, and the two send-to-friend
 * callbacks all end on the friends tab.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Finisher;
import com.norleto.kdietitian.ralnolia.commerce.ShopWebFragment;
import com.norleto.kdietitian.ralnolia.dietitian.myService.MyServiceFragment;
import com.norleto.kdietitian.ralnolia.util.AdvertisementUtil;
import com.norleto.kdietitian.ralnolia.util.KDNavigationBar;
import com.norleto.kdietitian.emiyayang.dietitian.DietitianDashboardFragmentNew;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

public class DietitianMainActivity extends BaseActivity implements
        DietitianHomeFragment.OnFragmentInteractionListener,
        KDNavigationBar.OnNavigationItemClickedListener, DietitianDashboardFragmentNew.OnFragmentInteractionListener {

    /**
     * The fragment now visible in the container; switchFragment hides it before showing another,
     * so it must name the fragment last committed.
     */
    private Fragment currentFragment;

    /**
     * Created once in init and reused; each is added on its first selection and afterwards only
     * hidden or shown, so its state survives tab switches.
     */
    private NewDietitianHomeFragment homeFragment;
    private MyServiceFragment friendsFragment;
    private ShopWebFragment shopFragment;
    private DietitianDashboardFragmentNew meFragment;

    private FragmentManager fragmentManager;

    private KDNavigationBar kdNavigationBar;
    private RelativeLayout activityDietitianMain;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(2131427406);

        activityDietitianMain = findViewById(R.id.activity_dietitian_main);

        kdNavigationBar = KDNavigationBar.newInstance(this, this);

        //ad--
        if (AdvertisementUtil.getInstance().gotoActivity(this)) {
            // Setup is posted to the root layout's queue and runs 300 ms later; the navigation bar
            // already exists, but the fragments and fragmentManager are still null until then.
            activityDietitianMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 300L);
        } else {
            init();
        }
        //--
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onKTDestroy sets the bar to null, so this guard skips the refresh once teardown has
        // begun.
        if (kdNavigationBar != null) {
            //新消息
            kdNavigationBar.refreshNewMsg();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void init(){
        fragmentManager = getSupportFragmentManager();

        homeFragment = NewDietitianHomeFragment.newInstance();
        friendsFragment = MyServiceFragment.newInstance();
        shopFragment = ShopWebFragment.newInstance();
        meFragment = DietitianDashboardFragmentNew.newInstance();

        // replace removes any fragment already in the container, so home is the only one attached
        // when tab switching starts.
        fragmentManager.beginTransaction()
                .replace(R.id.dietitian_main_container, homeFragment)
                .commit();

        currentFragment = homeFragment;

        kdNavigationBar.setFriendsText(2131690199);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, DietitianMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes to Finisher instead of super, so the framework's default back handling does
        // not run here.
        Finisher.quickImplPretendFinish(this);
    }

    @Override
    protected void onKTDestroy() {
        try {
            super.onDestroy();
            kdNavigationBar = null;
            Finisher.realFinish(this);
        }catch (Exception e ){

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void switchFragment(Fragment fragment) {
        // Reselecting the visible tab does nothing. Example: on Home, choosing Shop the first time
        // hides home and adds shopFragment; choosing Home again finds it already added and only
        // shows it.
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.dietitian_main_container, fragment)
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
        // Request code 25252 must match the check in onActivityResult, where result code 25253
        // from the action screen sends the user to the friends tab.
        startActivityForResult(new Intent(this, DietitianActionActivity.class), 25252);
    }

    @Override
    public void onMomentsSelected() {
        startActivity(new Intent(this, MomentsActivity.class));
    }

    @Override
    public void onNewMomentMsg() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair is acted on; any other outcome, including a cancelled
        // action screen, is ignored.
        if (requestCode == 25252 && resultCode == 25253) {
            onSendDiagnosisToFriend();
        }
    }

    @Override
    public void onSendDiagnosisToFriend() {
        // The bar's selection is moved to friends first, then onFriendsSelected swaps in the
        // friends fragment, so the bar and the container both end on the same tab.
        kdNavigationBar.singleSelectFriends();
        onFriendsSelected();
    }

    @Override
    public void onSendRecipeToFriend() {
        // Recipes take the same route as diagnoses: both end on the friends tab.
        onSendDiagnosisToFriend();
    }
}
