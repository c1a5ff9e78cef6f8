/*
 * Gathers what a dietitian sees about one user: profile, maximum food intake, health record,
 * recent diet plan and physical examination, each passed to the view. fetchEverything starts three
 * separate request chains. The first loads the profile and then the health record, and afterwards
 * derives BMI, body fat rate, their levels and intervals with the calculator. The diet plan and
 * examination chains run alongside it, so the view may receive these results in any order. A
 * one-element array carries the profile from the first step of the chain to its last.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.dietitian.contract.HealthPeekContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.HealthPeekService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculator;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl;
import com.norleto.kdietitian.ralnolia.util.DateHelper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import retrofit2.Retrofit;

public class HealthPeekPresenter implements HealthPeekContract.Presenter {

    private HealthPeekContract.View listener;

    private HealthPeekService service;

    /**
     * Computes BMI, body fat rate, their levels and intervals; created once in the constructor.
     */
    private HealthCalculator calculator;

    public HealthPeekPresenter(HealthPeekContract.View listener) {
        this.listener = listener;
        calculator = new HealthCalculatorImpl();
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(HealthPeekService.class);
    }

    @Override
    public void fetchEverything(final String username) {
        // A one-element array, because anonymous classes can only capture effectively final
        // locals; doOnNext fills it and the final consumer reads the profile back.
        final Profile[] profiles = new Profile[1];
        service.getProfile(TokenStorer.getTokenHeaderValue(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        profiles[0] = profileWrapper.getContent();
                        listener.displayFoodMaxIntake(new FoodMaxIntake(profiles[0]));
                        listener.displayProfile(profiles[0]);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Wrapper<Profile>, ObservableSource<Wrapper<Health>>>() {
                    @Override
                    public ObservableSource<Wrapper<Health>> apply(Wrapper<Profile> profileWrapper) throws Exception {
                        return service.getHealth(TokenStorer.getTokenHeaderValue(), username);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Health>>() {
                    @Override
                    public void accept(Wrapper<Health> healthWrapper) throws Exception {
                        Health health = healthWrapper.getContent();
                        listener.displayHealth(health);
                        User.Gender gender = profiles[0].getGender();
                        // The profile's birthday value is turned into a Date, and DateHelper
                        // derives the age used by the body fat formulas and levels.
                        int age = DateHelper.calAge(new Date(profiles[0].getBirthday()));
                        // Height is divided by 100 before it reaches the calculator, for example a
                        // height of 170 is passed as 1.7f.
                        float bmi = calculator.calBMI(health.getHeight() / 100f, health.getWeight());
                        float bfRate = calculator.calBodyFatRate(health.getHeight() / 100f, health.getWeight(), age, gender);
                        // The level and interval lookups depend on gender and age as well as the
                        // computed values, so the profile from the first request is needed here.
                        listener.displayBMIAndBFRate(bmi,
                                calculator.parseBMILevel(bmi),
                                bfRate,
                                calculator.parseBodyFatRateLevel(bfRate, gender, age),
                                calculator.getBodyFateRateIntervals(gender, age));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });

        // Called as soon as the first chain is subscribed, not when it finishes, so these requests
        // overlap with the profile and health requests.
        fetchRecentDietPlan(username);

        fetchPhysical(username);
    }

    private void fetchRecentDietPlan(String username) {
        service.getRecentDietPlan(TokenStorer.getTokenHeaderValue(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietPlan>>() {
                    @Override
                    public void accept(Wrapper<DietPlan> dietPlanWrapper) throws Exception {
                        listener.displayRecentDietPlan(dietPlanWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * The response type is PhysicalExaminationNew itself rather than a Wrapper, so it goes to the
     * view unchanged.
     */
    private void fetchPhysical(String username) {
        service.getPhysical(TokenStorer.getTokenHeaderValue(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhysicalExaminationNew>() {
                    @Override
                    public void accept(PhysicalExaminationNew physicalExaminationWrapper) throws Exception {
                        listener.displayPhysical(physicalExaminationWrapper);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
