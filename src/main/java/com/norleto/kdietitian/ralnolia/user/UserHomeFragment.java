/*
 * Runs the normal user's home tab from five presenters that all report back into this fragment.
 * refresh sends every request on resume and on pull-to-refresh, and the answers update the today
 * card and the banner pager. The first lunbo, food-preview or error callback stops the refresh
 * spinner. Intake totals and maxima are kept in fields, so showIntake can redraw from whichever
 * arrives first, and the meal lists are kept to hand to FoodActivity. Views exist only between
 * onCreateView and onDestroyView, while the presenters outlive them, so every view access is
 * guarded.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.model.MarketBean;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.adapter.MyBannerAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.FoodPreviewData;
import com.norleto.kdietitian.ralnolia.user.contract.FoodPreviewContract;
import com.norleto.kdietitian.ralnolia.user.contract.HabitPreviewContract;
import com.norleto.kdietitian.ralnolia.user.contract.LunboContract;
import com.norleto.kdietitian.ralnolia.user.contract.SportsPreviewContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FoodPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.HabitPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.HealthPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.LunboPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.SportsPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.view.OnHealthDisplayListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home tab of the normal user. A pager at the top shows the health score page (weight goal and
 * score, see MyBannerAdapter) followed by the market banners; below it a "today" card sums up
 * the day's intake per nutrient, the habit completion rate and the energy burnt by sports, with
 * entries to record meals, habits and weight. Everything is reloaded on resume and on
 * pull-to-refresh.
 */
public class UserHomeFragment extends Fragment implements LunboContract.View,
        HabitPreviewContract.View, FoodPreviewContract.View, SportsPreviewContract.View,
        OnHealthDisplayListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = UserHomeFragment.class.getSimpleName();

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private SwipeRefreshLayout refreshLayout;
    private ViewPager bannerPager;
    private TextView dateText;
    private TextView carbohydrateText;
    private TextView proteinText;
    private TextView fatText;
    private TextView habitRateText;
    private TextView sportsEnergyText;

    /**
     * Null until onCreateView runs, hence the null checks in every callback that uses it.
     */
    private MyBannerAdapter bannerAdapter;

    private LunboPresenter lunboPresenter;
    private HabitPreviewPresenter habitPresenter;
    private FoodPreviewPresenter foodPresenter;
    private SportsPreviewPresenter sportsPresenter;
    private HealthPresenter healthPresenter;

    /**
     * Both start at zero, so the card reads "0.0/0.0g" until the food presenter reports.
     */
    private float maxCarbohydrate, maxProtein, maxFat;
    private float eatenCarbohydrate, eatenProtein, eatenFat;

    /**
     * Replaced by showListData and handed to FoodActivity. They start empty, so a meal tap before
     * any answer opens an empty list.
     */
    private ArrayList<Eat> breakfastToday = new ArrayList<>();
    private ArrayList<Eat> lunchToday = new ArrayList<>();
    private ArrayList<Eat> dinnerToday = new ArrayList<>();
    private ArrayList<Eat> extraToday = new ArrayList<>();

    public static UserHomeFragment newInstance() {
        return new UserHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters live as long as the fragment; their callbacks check the views for null.
        lunboPresenter = new LunboPresenter(this);
        habitPresenter = new HabitPreviewPresenter(this);
        foodPresenter = new FoodPreviewPresenter(this);
        sportsPresenter = new SportsPreviewPresenter(this);
        healthPresenter = new HealthPresenter(this, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_home, container, false);

        refreshLayout = view.findViewById(R.id.user_home_refresh_layout);
        bannerPager = view.findViewById(R.id.user_home_banner);
        dateText = view.findViewById(R.id.user_home_date);
        carbohydrateText = view.findViewById(R.id.user_home_carbohydrate);
        proteinText = view.findViewById(R.id.user_home_protein);
        fatText = view.findViewById(R.id.user_home_fat);
        habitRateText = view.findViewById(R.id.user_home_habit_rate);
        sportsEnergyText = view.findViewById(R.id.user_home_sports_energy);

        // Pulling down calls onRefresh, which runs the same refresh as onResume.
        refreshLayout.setOnRefreshListener(this);

        // The adapter casts its context to Activity for its click targets.
        bannerAdapter = new MyBannerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);

        view.findViewById(R.id.user_home_search).setOnClickListener(v ->
                startActivity(new Intent(getContext(), SearchActivity.class)));
        view.findViewById(R.id.user_home_card).setOnClickListener(v ->
                CardActivity.startMe(getContext()));
        view.findViewById(R.id.user_home_today_layout).setOnClickListener(v ->
                startActivity(new Intent(getContext(), CurrentEntryActivity.class)));
        view.findViewById(R.id.user_home_breakfast).setOnClickListener(v ->
                openMeal(FoodIntake.Type.breakfast, breakfastToday));
        view.findViewById(R.id.user_home_lunch).setOnClickListener(v ->
                openMeal(FoodIntake.Type.lunch, lunchToday));
        view.findViewById(R.id.user_home_dinner).setOnClickListener(v ->
                openMeal(FoodIntake.Type.dinner, dinnerToday));
        view.findViewById(R.id.user_home_extra).setOnClickListener(v ->
                openMeal(FoodIntake.Type.extra, extraToday));
        view.findViewById(R.id.user_home_habits).setOnClickListener(v -> openHabits());
        view.findViewById(R.id.user_home_weight).setOnClickListener(v ->
                WeightRecorderActivity.startMe(getContext()));

        // Draws the stored totals at once, so a recreated view shows the last known values instead
        // of empty text.
        showIntake();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the tab reloads all sources, so values recorded on other screens show up
        // here.
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        if (dateText != null) {
            // The header shows today's date as year-month-day in the device locale.
            dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        }
        lunboPresenter.loadHomeLunbo();
        // The health presenter reports the cached values first, then the fetched ones. Its BMI
        // and body-fat part needs the birthday for the age.
        Profile profile = ProfileCacheManager.getProfile();
        // Without a cached birthday the dashboard request is skipped, but the recent plan and the
        // previews are still loaded.
        if (profile != null && profile.getBirthday() != null) {
            healthPresenter.initHealthDashboardInfo();
        }
        healthPresenter.initRecentPlan();
        habitPresenter.peek();
        foodPresenter.peek();
        sportsPresenter.peek();
        // Redraws the score from what is cached now; the habit and BMI callbacks redraw it again
        // as fresh values arrive.
        if (bannerAdapter != null) {
            bannerAdapter.displayScore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters outlive the view, so the references are dropped here and later answers
        // skip the views.
        refreshLayout = null;
        bannerPager = null;
        dateText = null;
        carbohydrateText = null;
        proteinText = null;
        fatText = null;
        habitRateText = null;
        sportsEnergyText = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the health presenter's reports to this fragment, matching its creation in
        // onCreate.
        healthPresenter.stopInforming();
    }

    private String myUsername() {
        Profile profile = ProfileCacheManager.getProfile();
        return profile == null ? null : profile.getUsername();
    }

    /**
     * getActivity is null once the fragment is detached, and the tap is then ignored. The list
     * passed is the one last reported for that meal.
     */
    private void openMeal(FoodIntake.Type type, ArrayList<Eat> today) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FoodActivity.start(activity, type, myUsername(), today);
        }
    }

    private void openHabits() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Habits are opened for today, using the same year-month-day text as the header.
            HabitsActivityNew.startMe(activity, myUsername(),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        }
    }

    private void stopRefreshing() {
        // Called by the first answers of a refresh; does nothing while there is no view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows eaten / daily maximum per nutrient in grams, one decimal.
     */
    private void showIntake() {
        if (carbohydrateText == null) return;
        // For example, 12.34 eaten of 50 shows "12.3/50.0g". Unlike the entry screen, this shows
        // the eaten total, not the remainder.
        carbohydrateText.setText(String.format(Locale.getDefault(), "%.1f/%.1fg", eatenCarbohydrate, maxCarbohydrate));
        proteinText.setText(String.format(Locale.getDefault(), "%.1f/%.1fg", eatenProtein, maxProtein));
        fatText.setText(String.format(Locale.getDefault(), "%.1f/%.1fg", eatenFat, maxFat));
    }

    // LunboContract.View

    @Override
    public void setHomeLunboData(List<MarketBean> markets) {
        // The banner answer ends the pull-to-refresh spinner.
        stopRefreshing();
        if (bannerAdapter != null) {
            // A fresh list: the adapter inserts the score page slot at index 0 of it.
            bannerAdapter.setImgIds(markets == null ? new ArrayList<MarketBean>() : new ArrayList<>(markets));
        }
    }

    // HabitPreviewContract.View

    @Override
    public void onPreviewHabitCompletionRate(int rate) {
        if (habitRateText != null) {
            // Shown as the raw rate with a percent sign, so 75 gives "75%".
            habitRateText.setText(rate + "%");
        }
        // The habit rate is part of the health score shown on the first banner page.
        if (bannerAdapter != null) {
            bannerAdapter.displayScore();
        }
    }

    // FoodPreviewContract.View

    @Override
    public void showPreview(FoodPreviewData breakfastFoodData, FoodPreviewData lunchFoodData,
                            FoodPreviewData dinnerFoodData, FoodPreviewData otherFoodData) {
        // Used only to end the refresh spinner; the card shows the daily totals from showLose, not
        // per-meal previews.
        stopRefreshing();
    }

    @Override
    public void showListData(ArrayList<Eat> breakfastEatToday, ArrayList<Eat> lunchEatToday,
                             ArrayList<Eat> dinnerEatToday, ArrayList<Eat> otherEatToday) {
        breakfastToday = breakfastEatToday;
        lunchToday = lunchEatToday;
        dinnerToday = dinnerEatToday;
        extraToday = otherEatToday;
    }

    @Override
    public void showMax(float maxC, float maxP, float maxF) {
        // The card redraws on either the maxima or the totals, so the order of the two answers
        // does not matter.
        maxCarbohydrate = maxC;
        maxProtein = maxP;
        maxFat = maxF;
        showIntake();
    }

    /**
     * The presenter passes the day's totals in the order carbohydrate, protein, fat.
     */
    @Override
    public void showLose(float carbohydrate, float protein, float fat) {
        eatenCarbohydrate = carbohydrate;
        eatenProtein = protein;
        eatenFat = fat;
        showIntake();
    }

    // SportsPreviewContract.View

    @Override
    public void onShowAddFat(float fatTemp) {
    }

    @Override
    public void onShowSportsCostEnergy(float costEnergyCount) {
        if (sportsEnergyText != null) {
            // One decimal in the device locale without a unit, so 80 gives "80.0".
            sportsEnergyText.setText(String.format(Locale.getDefault(), "%.1f", costEnergyCount));
        }
    }

    @Override
    public void getSportList(List<SportRecord> sportList) {
    }

    // OnHealthDisplayListener

    /**
     * The health presenter passes the plan's aim weight first and the distance still to go
     * second.
     */
    @Override
    public void showWeights(double aimWeight, double loseWeight, double currentWeight) {
        // Only the aim weight and the remaining distance reach the banner.
        if (bannerAdapter != null) {
            bannerAdapter.setWeights(aimWeight, loseWeight);
        }
    }

    @Override
    public void displayBMIAndBFRate(float bmi, int bmiLevel, float bfRate, int bfRateLevel, String[] bfLevelIntervals) {
        // BMI and body-fat levels change the score; the banner reads it from HealthProxy.
        if (bannerAdapter != null) {
            bannerAdapter.displayScore();
        }
    }

    @Override
    public void displayMaxIntake(float fat, float protein, float carbohydrate) {
    }

    /**
     * Several presenters report "nothing recorded yet" here (no health record, no plan), so the
     * message is only logged, as on the dashboard.
     */
    @Override
    public void onError(String errMsg) {
        stopRefreshing();
        Log.w(TAG, "onError: " + errMsg);
    }
}
