/*
 * Shows today's recorded values and lets the user jump to the screens that record them. Three
 * preview presenters and the shared HealthProxy push their results into this activity through the
 * view callbacks. The macro totals and daily maxima are kept in fields, so showIntake can work out
 * the remainder again whenever either side changes. onCreate draws the cached health record and
 * zero remainders at once, and onResume asks every source again. The meal lists that the food
 * presenter reports are the ones handed to FoodActivity on a tap. The proxy listener is registered
 * in onCreate and removed in onDestroy.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlanList;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.bean.FoodPreviewData;
import com.norleto.kdietitian.ralnolia.user.contract.FoodPreviewContract;
import com.norleto.kdietitian.ralnolia.user.contract.HabitPreviewContract;
import com.norleto.kdietitian.ralnolia.user.contract.SportsPreviewContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FoodPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.HabitPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.SportsPreviewPresenter;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * Today's entries: weight and ketonuria of today's health record, habit completion, energy burnt
 * by sports, and for each meal the carbohydrate / protein / fat eaten, plus what remains of the
 * day's maximum. Each block opens the screen that records it; the values are reloaded on resume.
 */
public class CurrentEntryActivity extends AppCompatActivity implements FoodPreviewContract.View,
        HabitPreviewContract.View, SportsPreviewContract.View, HealthProxy.OnHealthInfoChangedListener {

    /**
     * Some callbacks tolerate null view fields: showHealth stops while tvWeightValue is null, and
     * the habit and sports callbacks each check their own text view.
     */
    TextView tvWeightValue;
    TextView tvKetonuriaValue;
    TextView tvNotRecorded;
    TextView habitCompletionText;
    TextView sportsCostEnergyText;

    /**
     * Each array holds carbohydrate, protein and fat, in that order.
     */
    TextView[] breakfastIntakeInfo;
    TextView[] lunchIntakeInfo;
    TextView[] dinnerIntakeInfo;
    TextView[] extraIntakeInfo;
    TextView[] remainFoodIntakeInfo;

    /**
     * Format of one nutrient amount in grams, applied to a float (e.g. "%.1fg").
     */
    String foodInfoFormat;

    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it and skips that when it is still
     * null.
     */
    private Unbinder unbinder;

    private FoodPreviewPresenter foodPresenter;
    private HabitPreviewPresenter habitPresenter;
    private SportsPreviewPresenter sportsPresenter;
    /**
     * Shared instance; this activity registers itself on it as the health listener for its own
     * lifetime.
     */
    private HealthProxy healthProxy;

    /**
     * Daily maxima come from showMax and the totals eaten from showLose. All of them start at
     * zero, so every remainder shows as zero until the presenter reports.
     */
    private float maxCarbohydrate, maxProtein, maxFat;
    private float eatenCarbohydrate, eatenProtein, eatenFat;

    /**
     * Today's entries per meal, replaced whole by showListData and passed to FoodActivity on a
     * tap. They start empty, so a tap before the presenter answers still opens the screen with an
     * empty list.
     */
    private ArrayList<Eat> breakfastToday = new ArrayList<>();
    private ArrayList<Eat> lunchToday = new ArrayList<>();
    private ArrayList<Eat> dinnerToday = new ArrayList<>();
    private ArrayList<Eat> extraToday = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_entry);
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_current_entry);

        foodPresenter = new FoodPreviewPresenter(this);
        habitPresenter = new HabitPreviewPresenter(this);
        sportsPresenter = new SportsPreviewPresenter(this);
        // install adds this activity so that onHealthChanged receives later updates; uninstall in
        // onDestroy undoes it.
        healthProxy = HealthProxy.getInstance();
        healthProxy.install(this);

        // The cached record, possibly null, fills the health block right away, and a fresh one
        // arrives later through onHealthChanged. showIntake then paints the remainder block from
        // the zero maxima and totals.
        showHealth(HealthProxy.getHealthCache());
        showIntake();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each peek reports back through this activity's view callbacks, so returning from a
        // recording screen refreshes every block. A failed health fetch is passed to onError as
        // the throwable's text.
        foodPresenter.peek();
        habitPresenter.peek();
        sportsPresenter.peek();
        healthProxy.fetchHealthInfoForMe(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onError(throwable.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, so no health update is drawn into the activity
        // after its views are released.
        healthProxy.uninstall(this);
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Null when no profile is cached; the null then travels as the username argument to the next
     * screen.
     */
    private String myUsername() {
        Profile profile = ProfileCacheManager.getProfile();
        return profile == null ? null : profile.getUsername();
    }

    /**
     * Dispatches on the id of the tapped block; an id that matches none of the branches does
     * nothing.
     */
    void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.health_layout) {
            WeightRecorderActivity.startMe(this);
        } else if (id == R.id.sports_layout) {
            Intent intent = new Intent(this, SportsActivity.class).putExtra("username", myUsername());
            Health health = HealthProxy.getHealthCache();
            // The weight extra is added only for a cached record with a positive weight; otherwise
            // SportsActivity finds it missing rather than zero.
            if (health != null && health.getWeight() > 0) {
                intent.putExtra("weight", health.getWeight());
            }
            startActivity(intent);
        } else if (id == R.id.breakfast_layout) {
            // Each meal screen gets its type, the user and the list of today's entries for that
            // meal as last reported.
            FoodActivity.start(this, FoodIntake.Type.breakfast, myUsername(), breakfastToday);
        } else if (id == R.id.lunch_layout) {
            FoodActivity.start(this, FoodIntake.Type.lunch, myUsername(), lunchToday);
        } else if (id == R.id.dinner_layout) {
            FoodActivity.start(this, FoodIntake.Type.dinner, myUsername(), dinnerToday);
        } else if (id == R.id.extra_food_layout) {
            FoodActivity.start(this, FoodIntake.Type.extra, myUsername(), extraToday);
        }
    }

    /**
     * Formats with the device locale, so the decimal separator follows it; with "%.1fg", 29.46
     * gives "29.5g".
     */
    private String grams(float value) {
        return String.format(Locale.getDefault(), foodInfoFormat, value);
    }

    /**
     * Writes carbohydrate, protein and fat into slots 0, 1 and 2, so the array must hold at least
     * three views; a null array is ignored.
     */
    private void fill(TextView[] views, float carbohydrate, float protein, float fat) {
        if (views == null) return;
        views[0].setText(grams(carbohydrate));
        views[1].setText(grams(protein));
        views[2].setText(grams(fat));
    }

    /**
     * A missing preview for a meal shows as zero for all three nutrients.
     */
    private void fill(TextView[] views, FoodPreviewData data) {
        if (data == null) {
            fill(views, 0, 0, 0);
        } else {
            fill(views, data.getCarbohydrate(), data.getProtein(), data.getFat());
        }
    }

    /**
     * What remains of the day's maximum; never below zero.
     */
    private void showIntake() {
        // Worked example: a maximum of 50 with 20.5 eaten shows 29.5. With 62 eaten against 50 the
        // result would be negative, so it is clamped to 0.
        fill(remainFoodIntakeInfo,
                Math.max(0, maxCarbohydrate - eatenCarbohydrate),
                Math.max(0, maxProtein - eatenProtein),
                Math.max(0, maxFat - eatenFat));
    }

    /**
     * Compares the calendar year and day of year in the device's default time zone. The year test
     * matters because the same day number occurs in every year. A zero or negative time means
     * there is no modification time, and it counts as not today.
     */
    private static boolean isToday(long millis) {
        if (millis <= 0) return false;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private void showHealth(Health health) {
        // The health callback may arrive at any time while the listener is installed; without the
        // weight view nothing is drawn.
        if (tvWeightValue == null) return;
        // With no record, both values show "--" and the not-recorded hint is made visible.
        if (health == null) {
            tvWeightValue.setText("--");
            tvKetonuriaValue.setText("--");
            tvNotRecorded.setVisibility(View.VISIBLE);
            return;
        }
        // One decimal in the device locale, so a weight of 61 shows as "61.0kg"; the ketonuria
        // level is shown as its plain string value.
        tvWeightValue.setText(String.format(Locale.getDefault(), "%.1fkg", health.getWeight()));
        tvKetonuriaValue.setText(String.valueOf(health.getKetoneLevel()));
        // The hint shows while nothing has been recorded today.
        tvNotRecorded.setVisibility(isToday(health.getModificationTime()) ? View.GONE : View.VISIBLE);
    }

    // FoodPreviewContract.View

    @Override
    public void showPreview(FoodPreviewData breakfastFoodData, FoodPreviewData lunchFoodData,
                            FoodPreviewData dinnerFoodData, FoodPreviewData otherFoodData) {
        // Each meal block is filled on its own, so a null preview for one meal zeroes only that
        // block.
        fill(breakfastIntakeInfo, breakfastFoodData);
        fill(lunchIntakeInfo, lunchFoodData);
        fill(dinnerIntakeInfo, dinnerFoodData);
        fill(extraIntakeInfo, otherFoodData);
    }

    @Override
    public void showListData(ArrayList<Eat> breakfastEatToday, ArrayList<Eat> lunchEatToday,
                             ArrayList<Eat> dinnerEatToday, ArrayList<Eat> otherEatToday) {
        // The lists are stored as handed over, not copied, and later reach FoodActivity.
        breakfastToday = breakfastEatToday;
        lunchToday = lunchEatToday;
        dinnerToday = dinnerEatToday;
        extraToday = otherEatToday;
    }

    @Override
    public void showMax(float maxC, float maxP, float maxF) {
        // Storing the maxima and redrawing keeps the remainder right whichever of showMax and
        // showLose arrives first.
        maxCarbohydrate = maxC;
        maxProtein = maxP;
        maxFat = maxF;
        showIntake();
    }

    /**
     * The presenter passes the day's totals as carbohydrate, protein, fat.
     */
    @Override
    public void showLose(float carbohydrate, float protein, float fat) {
        eatenCarbohydrate = carbohydrate;
        eatenProtein = protein;
        eatenFat = fat;
        showIntake();
    }

    // HabitPreviewContract.View

    @Override
    public void onPreviewHabitCompletionRate(int rate) {
        // The rate is shown as given with a percent sign added, so 75 gives "75%"; no range check
        // is made.
        if (habitCompletionText != null) habitCompletionText.setText(rate + "%");
    }

    // SportsPreviewContract.View

    @Override
    public void onShowAddFat(float fatTemp) {
    }

    @Override
    public void onShowSportsCostEnergy(float costEnergyCount) {
        if (sportsCostEnergyText != null) {
            // One decimal in the device locale with no unit added, so 80 shows as "80.0".
            sportsCostEnergyText.setText(String.format(Locale.getDefault(), "%.1f", costEnergyCount));
        }
    }

    @Override
    public void getSportList(List<SportRecord> sportList) {
    }

    // HealthProxy.OnHealthInfoChangedListener

    @Override
    public void onHealthChanged(Health health) {
        // Called by HealthProxy while this activity is installed; showHealth also handles a null
        // record by showing the not-recorded state.
        showHealth(health);
    }

    @Override
    public void onRecentDietPlanChanged(DietPlanList planList) {
    }

    @Override
    public void onError(String errMsg) {
        // Presenter, proxy and health-fetch errors all end here and are passed on to Errors.error
        // unchanged.
        Errors.error(errMsg);
    }
}
