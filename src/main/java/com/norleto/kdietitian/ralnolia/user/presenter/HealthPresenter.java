/*
 * Turns the user's stored health data and recent diet plan into values for a health dashboard.
 * Each init method first shows the value cached in HealthProxy and then asks the proxy to fetch
 * fresh data. The fresh data returns through the OnHealthInfoChangedListener callbacks when this
 * presenter is installed. Health processing computes BMI and body-fat rate with a
 * HealthCalculator, classifies both into levels, and charges a health-score penalty from those
 * levels before notifying the view. stopInforming unregisters from the proxy.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.DietPlanList;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculator;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.user.view.OnHealthDisplayListener;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import io.reactivex.functions.Consumer;

import java.util.Date;

public class HealthPresenter implements HealthProxy.OnHealthInfoChangedListener{
    private OnHealthDisplayListener listener;
    /**
     * When false, the presenter is not registered with the proxy and receives no change callbacks.
     */
    private boolean useProxy;
    private HealthProxy proxy;
    private HealthCalculator calculator;
    private FoodMaxIntake foodMaxIntake;
    public HealthPresenter(OnHealthDisplayListener listener, boolean useProxy){
        this.listener=listener;
        this.useProxy = useProxy;
        calculator = new HealthCalculatorImpl();
        foodMaxIntake = new FoodMaxIntake();
        init();
    }

    private void init(){
        // The proxy is a shared singleton, so cached data and registrations are visible to other
        // users of it.
        proxy = HealthProxy.getInstance();
        if(useProxy){
            proxy.install(this);
        }
    }

    /**
     * used for health score calculating
     * @param BMILevel BMI分层系数
     * @param BFRLevel 体脂率分层系数
     * @return points to lose
     */
    public int losePointsAccordingToBMIAndBFRate(int BMILevel,int BFRLevel){
    // Each level step away from zero costs 7 points, regardless of sign, e.g. BMILevel -1 and
    // BFRLevel 2 give (1+2)*7 = 21.
    return (Math.abs(BMILevel) + Math.abs(BFRLevel)) * 7;

    }

    public void initHealthDashboardInfo(){
        // The cache is shown immediately; a null cache reports an error but the fetch below is
        // still started.
        Health health = HealthProxy.getHealthCache();
        parseHealthInfoToValidInfoAndNotifyListener(health);
        // The consumer only handles fetch failures; successful results arrive through
        // onHealthChanged.
        proxy.fetchHealthInfoForMe(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                listener.onError(throwable.toString());
            }
        });
    }

    public void initFoodMaxIntake(){
        listener.displayMaxIntake(foodMaxIntake.getMaxCarbohydrate(),
                foodMaxIntake.getMaxProtein(), foodMaxIntake.getMaxFat());
    }

    /**
     * Runs for both cached and refreshed data, so the weight penalty is applied each time it
     * succeeds.
     */
    private void parseHealthInfoToValidInfoAndNotifyListener(Health health){
        if(health==null){
            listener.onError("no health information found for current user");
            return;
        }
        // Gender and age come from the cached profile, with age derived from the birthday
        // timestamp.
        Profile profile = ProfileCacheManager.getProfile();
        User.Gender gender = profile.getGender();
        int age = DateHelper.calAge(new Date(profile.getBirthday()));
        // Height is divided by 100 before the calculations, e.g. 175 becomes 1.75.
        float BMI = calculator.calBMI(health.getHeight()/100.0f, health.getWeight());
        float BFRate = calculator.calBodyFatRate(health.getHeight()/100.0f, health.getWeight(),
                age, gender);
        int BMILevel = calculator.parseBMILevel(BMI);
        int BFRLevel = calculator.parseBodyFatRateLevel(BFRate, gender, age);

        //health score concerned
        HealthProxy.loseScoreDueToWeight(losePointsAccordingToBMIAndBFRate(BMILevel, BFRLevel));

        listener.displayBMIAndBFRate(BMI, BMILevel, BFRate, BFRLevel,
                calculator.getBodyFateRateIntervals(gender, age));
    }

    private void parseRecentDietPlanToValidInfoAndNotifyListener(DietPlanList plan){
        if(plan==null){
            listener.onError("No diet plan found for current user");
            return;
        }
        // The second value is the distance between start and aim regardless of direction, e.g.
        // start 80 and aim 70 give 10.
        listener.showWeights(plan.getAimWeight(),
                Math.abs(plan.getAimWeight()-plan.getStartWeight()), plan.getCurrentWeight());
    }

    public void initRecentPlan(){
        // Follows the same show-cache-then-fetch order as initHealthDashboardInfo.
        DietPlanList cache = HealthProxy.getRecentDietPlanCache();
        parseRecentDietPlanToValidInfoAndNotifyListener(cache);
        proxy.fetchRecentDietPlanForMe(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                listener.onError(throwable.toString());
            }
        });
    }

    @Override
    public void onHealthChanged(Health health) {
        parseHealthInfoToValidInfoAndNotifyListener(health);
    }

    @Override
    public void onRecentDietPlanChanged(DietPlanList plan) {
        parseRecentDietPlanToValidInfoAndNotifyListener(plan);
    }

    public void stopInforming(){
        // Called whatever useProxy was, so it is also invoked when nothing was installed.
        proxy.uninstall(HealthPresenter.this);
    }
}
