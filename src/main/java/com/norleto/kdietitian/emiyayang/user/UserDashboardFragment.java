/*
 * Shows the user's personal dashboard: a header pushed below the status bar, counts of coupons and
 * collections, the aim weight, a daily diet goal, and buttons that open other screens. initView
 * creates two presenters and the CollectionService. After that, onResume refreshes everything: it
 * loads the counts directly through the service and asks both presenters to reload, and their
 * results come back through the display callbacks at the end of the class. Most click handlers
 * only start another activity, some passing the cached username or the cached health's weight and
 * height. The binding class fills the view fields and nulls them on unbind, so a late response can
 * find them null, which is why loadNormalTotal checks a field before writing.
 */
package com.norleto.kdietitian.emiyayang.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.HealthPeekActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeCollectionPreviewActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ShowWebActivity;
import com.norleto.kdietitian.ralnolia.dietitian.contract.HealthPeekContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.HealthPeekPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.health.SetPlanActivityTwo;
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew;
import com.norleto.kdietitian.ralnolia.health.presenter.DietplanBean;
import com.norleto.kdietitian.ralnolia.user.CouponsActivity;
import com.norleto.kdietitian.ralnolia.user.CurrentEntryActivity;
import com.norleto.kdietitian.ralnolia.user.DietPlanPostActivity;
import com.norleto.kdietitian.ralnolia.user.HealthActivity;
import com.norleto.kdietitian.ralnolia.user.NewCollectionActivity;
import com.norleto.kdietitian.ralnolia.user.WeightProgressActivity;
import com.norleto.kdietitian.ralnolia.user.bean.NormalTotalBean;
import com.norleto.kdietitian.ralnolia.user.model.CollectionService;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.presenter.HealthPresenter;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.user.view.OnHealthDisplayListener;
import com.norleto.kdietitian.ralnolia.util.ScreenUtil;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Objects;

public class UserDashboardFragment extends DashboardFragment implements HealthPeekContract.View, OnHealthDisplayListener {

    public static UserDashboardFragment newInstance() {
        return new UserDashboardFragment();
    }

    @BindView(R.id.fragment_info)
    RelativeLayout fragmentInfo;

    @BindView(R.id.setting_button)
    ImageView settingButton;

    @BindView(R.id.customer_button)
    ImageView cuctomerButton;

    @BindView(R.id.fragment_avatar)
    ImageView fragmentAvatar;


    @BindView(R.id.tv_coupons)
    TextView tvCoupons;

    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.tv_lose_weight)
    TextView tvLoseWeight;

    @BindView(R.id.tv_today_goal)
    TextView tvTodayGoal;
    /**
     * Retrofit client for the count and customer-service calls. It is created in initView, so
     * initView must have run before onResume or any click uses it.
     */
    private CollectionService service;
    /**
     * Asked on every resume to fetch everything for the cached username.
     */
    private HealthPeekContract.Presenter presenter;

    /**
     * Built with this fragment as its listener; initRecentPlan is called on every resume.
     */
    private HealthPresenter healthPresenter;


    @Override
    public int getLayoutResource() {
        return 2131427592;
    }

    @Override
    public void initView() {

        healthPresenter = new HealthPresenter(this, true);
        presenter = new HealthPeekPresenter(this);
        // Push the header content below the status bar once the layout is measured
        fragmentInfo.post(new Runnable() {
            @Override
            public void run() {
                // Worked example: with a 72 px header and a 24 px status bar, the header becomes
                // 96 px. The avatar's top margin becomes the dimension plus 24 px, and the setting
                // and customer buttons get a top margin of exactly 24 px.
                int statusH = ScreenUtil.getStatusBarHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragmentInfo.getLayoutParams();
                // Adds the bar height to the existing height rather than replacing it, so the
                // content keeps its own height below the bar.
                lp.height = lp.height + statusH;
                fragmentInfo.setLayoutParams(lp);
                RelativeLayout.LayoutParams fragmentAvatarLayoutParams = (RelativeLayout.LayoutParams) fragmentAvatar.getLayoutParams();
                fragmentAvatarLayoutParams.setMargins(0, getResources().getDimensionPixelSize(2131165347) + statusH, 0, 0);
                RelativeLayout.LayoutParams rlTitleLayoutParams = (RelativeLayout.LayoutParams) settingButton.getLayoutParams();
                rlTitleLayoutParams.setMargins(0, statusH, 0, 0);
                RelativeLayout.LayoutParams rlTitleLayoutParamsC = (RelativeLayout.LayoutParams) cuctomerButton.getLayoutParams();
                rlTitleLayoutParamsC.setMargins(0, statusH, 0, 0);
            }
        });

        service = RetrofitHelper.getDefaultRetrofit().create(CollectionService.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the counts for any request and result code, including a cancelled result.
        loadNormalTotal();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back, so the counts, the recent plan and the peek data
        // are refetched without a manual refresh.
        loadNormalTotal();
        healthPresenter.initRecentPlan();
        // Needs a cached profile; the answers arrive through the HealthPeekContract.View callbacks
        // below.
        presenter.fetchEverything(ProfileCacheManager.getProfile().getUsername());
    }

    @OnClick
    void onOrderClick() {
        // Opens a web page by its relative page name; the cart and address list use the same
        // route.
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "orders.php");
    }

    @OnClick
    void onShoppingCartClick() {
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "gwc.php");
    }

    @OnClick
    void onSettingClick() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    @OnClick
    @SuppressLint("CheckResult")
    void onCustomerClick() {
        // Asks for the customer-service account's username with the stored token header. The
        // request runs on an io thread and the answer is handled on the main thread.
        service.getCustomerUserName(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // An empty name opens no chat, so the click then has no visible effect.
                        if (!TextUtils.isEmpty(s))
                            C2CChatActivity.start(UserDashboardFragment.this.getActivity(), s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only printed here; unlike loadNormalTotal, nothing is
                        // passed to Errors.
                        throwable.printStackTrace();
                    }
                });
    }


    @OnClick
    void onPostDietPlan() {

        // The plan starts from the cached health's current weight; tvLoseWeight shows the aim
        // weight, not the weight now. Request code 11 is what comes back to onActivityResult.
        Health health = HealthProxy.getHealthCache();
        DietPlanPostActivity.startMeForResult(getActivity(), health, health.getWeight(), 11);
    }



    @OnClick
    void onPostDietPlan2() {
        try {
            DietplanBean dp = new DietplanBean();
            // Uses the text tvLoseWeight currently shows. For example, after showWeights rounds
            // 64.96 the aim weight sent is "65.0".
            dp.setAimWeight(tvLoseWeight.getText().toString());
            dp.setType(String.valueOf(0));
            // The start weight comes from the profile cache's health, not from the HealthProxy
            // cache used by onPostDietPlan.
            dp.setStartWeight(String.valueOf(ProfileCacheManager.getProfile().getHealth().getWeight()));
            dp.setUsername(ProfileCacheManager.getProfile().getUsername());
            SetPlanActivityTwo.start(Objects.requireNonNull(getActivity()), dp);
        } catch (Exception e) {
        }
    }

    @OnClick
    void onHealthReport() {
        startActivity(new Intent(getContext(), HealthActivity.class));
    }

    @OnClick
    void onWeightRecords() {
        Health health = HealthProxy.getHealthCache();
        // Passes the current username plus the cached health's weight and height to the progress
        // screen.
        WeightProgressActivity.start(Objects.requireNonNull(getActivity()), ProfileCacheManager.getProfile().getUsername(),
                health.getWeight(), health.getHeight());
    }

    @OnClick
    void onDiagnosisHistory() {
        ServiceHistoryActivity.startMe(Objects.requireNonNull(getActivity()), true);
    }

    @OnClick
    void onPhysical() {
        HealthPeekActivity.startMe(Objects.requireNonNull(getContext()), ProfileCacheManager.getProfile().getUsername());
    }

    @OnClick
    void onRecipe() {
        startActivity(new Intent(getContext(), RecipeCollectionPreviewActivity.class));
    }

    @OnClick
    void onCollection() {
        NewCollectionActivity.start(Objects.requireNonNull(getActivity()), true);
    }

    @OnClick
    void onAddress() {
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "addresslist.php");
    }

    @OnClick
    void onCoupons() {
        startActivity(new Intent(getContext(), CouponsActivity.class));
    }

    @OnClick
    void onCurrentEntry() {
        startActivity(new Intent(getContext(), CurrentEntryActivity.class));
    }

    @SuppressLint("CheckResult")
    private void loadNormalTotal() {
        // Fetches the coupon and collection counts with the token header off the main thread, then
        // writes them on the main thread.
        service.getNormalTotal(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<NormalTotalBean>>() {
                    @Override
                    public void accept(Wrapper<NormalTotalBean> wrapper) {
                        // The response can arrive after unbind has nulled the view fields.
                        // Checking tvCoupons also covers tvCollect, because both are bound and
                        // cleared together.
                        if (tvCoupons != null) {
                            tvCoupons.setText(String.valueOf(wrapper.getContent().getCouponNum()));
                            tvCollect.setText(String.valueOf(wrapper.getContent().getCollectionNum()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Besides printing, it reports the failure text through Errors.
                        Errors.error(throwable.toString());
                    }
                });

    }

    // Rounds to one decimal place
    private double double1(double f) {
        // Example: 72.46 becomes 724.6, Math.round gives 725, and dividing by 10.0 yields 72.5.
        // Halves round upward, so -0.25 gives -0.2.
        return Math.round(f * 10) / 10.0;
    }

    @Override
    public void showWeights(double aimWeight, double loseWeight, double currentWeight) {
        // Only the aim weight is shown; loseWeight and currentWeight are ignored. "%s" prints the
        // double's own text, so 72.0 shows as "72.0".
        tvLoseWeight.setText(String.format("%s", double1(aimWeight)));

    }

    @Override
    public void displayProfile(Profile profile) {

        // The daily goal is the weekly amount divided by seven, shown with two decimals and a kg
        // suffix. For example, 0.5 per week gives 0.0714… and shows "0.07kg".
        DecimalFormat df = new DecimalFormat("0.00");
        DietPlan drp = profile.getRecentDietPlan();
        // Without a recent plan, the goal text is left as it was.
        if (drp != null) {
            tvTodayGoal.setText(df.format(drp.getDietPerWeek() / 7.0F) + "kg");
        }
    }

    /**
     * This screen ignores health, BMI, intake and physical data, so these callbacks are empty.
     */
    @Override
    public void displayHealth(Health health) {

    }

    @Override
    public void displayRecentDietPlan(DietPlan recentDietPlan) {

        // Shows the completed label when the aim weight equals the weight in the first progress
        // entry. Because displayProfile also writes tvTodayGoal, whichever runs last decides the
        // text.
        if (recentDietPlan.getAimWeight() == recentDietPlan.getProgressList().get(0).getWeight()) {
            tvTodayGoal.setText("已完成");
        } else {
            // Here the daily value is the float's full text with no rounding or unit; 0.5 per week
            // prints as roughly 0.0714 with every digit.
            tvTodayGoal.setText(String.format("%s", recentDietPlan.getDietPerWeek() / 7.0F));
        }

    }

    @Override
    public void displayBMIAndBFRate(float bmi, int BMILevel, float bfRate, int bfRateLevel, String[] info) {

    }

    /**
     * Presenter errors are dropped here; only loadNormalTotal reports its own failures.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void displayFoodMaxIntake(FoodMaxIntake foodMaxIntake) {

    }

    @Override
    public void displayPhysical(PhysicalExaminationNew physical) {

    }

    @Override
    public void displayMaxIntake(float cMax, float pMax, float fMax) {

    }
}
