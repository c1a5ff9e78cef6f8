/*
 * Builds the customer-service agent's "Mine" tab and turns its taps into other screens, a state
 * popup or network calls. The Retrofit CustomerService is created once in initView, and the
 * state-change methods depend on it. CustomerPopWindow is created on first use and reports the
 * chosen state back through the CustomerPopListener callbacks. Each callback sends the new state
 * to the server asynchronously, and the label changes only when the reply body is TRUE. Log out
 * clears the token, the IM session and the cached profile before the login screen opens.
 */
package com.norleto.kdietitian.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.InfoActivity;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.im.service.CustomerPopListener;
import com.norleto.kdietitian.im.service.CustomerService;
import com.norleto.kdietitian.im.view.CustomerPopWindow;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.TIMDestroyer;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Mine" tab of the customer-service console: the agent's avatar and nickname (tap to edit the
 * profile), the working state (online / busy / offline, sent to profile/state/change), the quick
 * replies, settings in the toolbar, and log out.
 */
public class CustomerMineFragment extends BaseFragment implements CustomerPopListener {

    /**
     * These strings are the exact values passed to stateChange; onLine, onBusy and outLine each
     * send one of them.
     */
    public static final String STATE_ONLINE = "online";
    public static final String STATE_BUSY = "busy";
    public static final String STATE_OFFLINE = "offline";

    TextView mToolbarTitle;
    TextView mCustomerNickName;
    ImageView mToolbarRightNonMenuButton2;
    ImageView mToolbarRightNonMenuButton1;
    ImageView mCustomerHead;
    ImageView mCustomerChoose1;
    TextView mCustomerChoose1_text;
    ImageView mCustomerChoose2;
    TextView mCustomerChoose2_text;
    RelativeLayout mCustomerOne;
    RelativeLayout mCustomerInfo;
    RelativeLayout mCustomerTwo;
    LinearLayout mFragmentUserHome;
    Button customerButton;

    /**
     * Assigned in initView. changeState dereferences it without a null check, so it must not be
     * reached before initView has run.
     */
    private CustomerService service;
    /**
     * Null until the state row is first tapped, then kept and reused for every later tap, so
     * init() and the listener are set up only once.
     */
    private CustomerPopWindow popWindow;

    public static CustomerMineFragment newInstance() {
        return new CustomerMineFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_customer_mine;
    }

    @Override
    public void initView() {
        // Built from the app's default Retrofit, so requests use whatever base URL and converters
        // RetrofitHelper configures.
        service = RetrofitHelper.getDefaultRetrofit(getContext()).create(CustomerService.class);
        mToolbarTitle.setText(R.string.title_customer_mine);
        // Only the first right-hand toolbar button is used here; it opens settings, and the second
        // is hidden.
        mToolbarRightNonMenuButton1.setVisibility(View.VISIBLE);
        mToolbarRightNonMenuButton2.setVisibility(View.GONE);
        mCustomerChoose1_text.setText(R.string.customer_state_choose);
        mCustomerChoose2_text.setText(R.string.customer_quick_reply);
    }

    @Override
    protected void initListener() {
        mToolbarRightNonMenuButton1.setOnClickListener(v ->
                startActivity(new Intent(getContext(), SettingActivity.class)));
        mCustomerInfo.setOnClickListener(v ->
                startActivity(new Intent(getContext(), InfoActivity.class)));
        mCustomerOne.setOnClickListener(v -> showStatePopup());
        // Opened without the "chat" type, the quick-reply screen manages the replies.
        mCustomerTwo.setOnClickListener(v ->
                startActivity(new Intent(getContext(), QuickReplyActivity.class)));
    }

    /**
     * Reads the cached profile every time the tab comes back to the front, not only on creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so edits made in the profile screen show up.
        Profile profile = ProfileCacheManager.getProfile();
        // If there is no cached profile, the previous nickname and avatar stay as they are. The
        // view check stops this running when the nickname view has not been assigned.
        if (profile != null && mCustomerNickName != null) {
            mCustomerNickName.setText(profile.getNickname());
            AvatarHelper.loadAvatar(getContext(), mCustomerHead, profile.getAvatarUrl());
        }
    }

    /**
     * The popup drops down under the state label text, not under the whole row.
     */
    private void showStatePopup() {
        if (popWindow == null) {
            popWindow = new CustomerPopWindow(getContext());
            popWindow.init();
            popWindow.setEventListener(this);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
        }
        // showAsDropDown is called on every tap, including the first, once the lazy setup above is
        // done.
        popWindow.showAsDropDown(mCustomerChoose1_text);
    }

    @Override
    public void onLine() {
        changeState(STATE_ONLINE, R.string.customer_state_online);
    }

    @Override
    public void onBusy() {
        changeState(STATE_BUSY, R.string.customer_state_busy);
    }

    @Override
    public void outLine() {
        changeState(STATE_OFFLINE, R.string.customer_state_offline);
    }

    /**
     * The label changes only after the server accepted the new state.
     */
    private void changeState(String state, final int labelRes) {
        // The popup closes before the request goes out, so it disappears at once even if the
        // network is slow or fails.
        if (popWindow != null) popWindow.dismiss();
        // The token header goes with each call. labelRes is final because the anonymous callback
        // captures it.
        service.stateChange(TokenStorer.getTokenHeaderValue(), state).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Both conditions must hold. An HTTP success whose body is false or null counts as
                // a rejection and reaches the error branch.
                if (response.isSuccessful() && Boolean.TRUE.equals(response.body())) {
                    // The callback can run after the fragment's views are gone, so a missing label
                    // view is skipped rather than dereferenced.
                    if (mCustomerChoose1_text != null) mCustomerChoose1_text.setText(labelRes);
                } else {
                    // The label keeps its previous state text when the server rejects the change.
                    Errors.error(response.toString());
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // A transport failure leaves the label unchanged, just like a rejection.
                Errors.error(t.toString());
            }
        });
    }

    /**
     * The dialog needs a context, and requireContext throws if the fragment is not attached. Only
     * the positive button leads to logOut.
     */
    void onLogOutClick() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(R.string.display_yes, (dialog, which) -> logOut())
                .setNegativeButton(R.string.display_no, null)
                .show();
    }

    /**
     * Same steps as the settings screen: drop the token, the IM session and the cached profile,
     * then go back to the login screen with every other screen closed.
     */
    private void logOut() {
        Activity activity = getActivity();
        // A detached fragment has no activity to close or start from, so nothing is cleared in
        // that case.
        if (activity == null) return;
        TokenStorer.clearToken();
        TIMDestroyer.destroy();
        // finishAffinity only schedules the activities to close. The activity captured above is
        // still usable for the toast and the startActivity call that follow.
        activity.finishAffinity();
        ProfileCacheManager.logout();
        WbToastFactory.toast(R.string.logged_out);
        // The login screen is started from the captured activity, which is already finishing. By
        // then it is the only screen left to open.
        startActivity(new Intent(activity, LoginActivity.class));
    }
}
