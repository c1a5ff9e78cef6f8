/*
 * Sends the three set-up steps of a new profile as separate requests, each with the token stored
 * at call time, and reports each success or failure to one listener. Gender and birthday are
 * chained, so the birthday goes out only after the gender update has answered. The height-weight
 * and plan steps are independent; setPlan also reads the username from the cached profile. Every
 * subscription is kept in one CompositeDisposable, so detach cancels all pending ones together,
 * and the presenter stays usable because clear does not dispose the container.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.ProfileUpdateService;
import com.norleto.kdietitian.ralnolia.login.view.OnInitProfileFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the steps of initialising a profile: gender and birthday, height and weight (the first
 * health record) and the first diet plan. Results arrive on the main thread.
 */
public class InitProfilePresenter {

    private final OnInitProfileFeedbackListener listener;
    private final ProfileUpdateService service;
    /**
     * Holds every request in flight until it ends or detach clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public InitProfilePresenter(OnInitProfileFeedbackListener listener) {
        this.listener = listener;
        this.service = RetrofitHelper.getDefaultRetrofit().create(ProfileUpdateService.class);
    }

    /**
     * PATCH profile/update/gender, then profile/update/birthday.
     */
    public void setGenderBirthday(User.Gender gender, final long birthday) {
        // Read once and captured, so both requests of the chain use the same token.
        final String token = TokenStorer.getTokenHeaderValue();
        // If the gender update fails, flatMap never runs and no birthday is sent; the error goes
        // straight to errorConsumer.
        disposables.add(service.updateGender(token, gender)
                .flatMap(new Function<Wrapper<Profile>, ObservableSource<Wrapper<Profile>>>() {
                    @Override
                    public ObservableSource<Wrapper<Profile>> apply(Wrapper<Profile> profile) {
                        // The gender answer is ignored; only the birthday answer reaches the
                        // subscriber.
                        return service.updateBirthday(token, birthday);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profile) {
                        // Fires once, after both updates have succeeded.
                        listener.onSetGenderBirthdaySuccessful();
                    }
                }, errorConsumer()));
    }

    /**
     * POST health with the first height (cm) and weight (kg).
     */
    public void setHeightWeight(final float height, final float weight) {
        Health health = new Health().setHeight(height).setWeight(weight);
        disposables.add(service.initHeightWeight(TokenStorer.getTokenHeaderValue(), health)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Health>>() {
                    @Override
                    public void accept(Wrapper<Health> stored) {
                        // Reports the values that were sent, not the record the server returned.
                        listener.onSetHeightWeightSuccessful(height, weight);
                    }
                }, errorConsumer()));
    }

    /**
     * POST dietplan.
     *
     * @param startWeight kg, the weight just recorded
     * @param type        DietPlan type: 1 lose weight, 0 gain
     * @param aimWeight   kg
     * @param dietPerWeek planned change per week, kg
     */
    public void setPlan(float startWeight, int type, float aimWeight, float dietPerWeek) {
        DietPlan plan = new DietPlan();
        // Needs a cached profile; its username ties the plan to the account.
        plan.setUsername(ProfileCacheManager.getProfile().getUsername());
        plan.setType(type);
        plan.setStartWeight(startWeight);
        // A new plan starts with its current weight equal to its start weight; for example, a
        // start of 70 gives a current of 70.
        plan.setCurrentWeight(startWeight);
        plan.setAimWeight(aimWeight);
        plan.setDietPerWeek(dietPerWeek);
        // Stamped with the device clock, in epoch milliseconds.
        plan.setDate(System.currentTimeMillis());

        disposables.add(service.addDietPlan(TokenStorer.getTokenHeaderValue(), plan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietPlan>>() {
                    @Override
                    public void accept(Wrapper<DietPlan> stored) {
                        listener.onSetPlanSuccessful();
                    }
                }, errorConsumer()));
    }

    /** Drops pending answers; call when the view goes away. */
    public void detach() {
        // Disposes the pending subscriptions so that no listener callback fires afterwards; later
        // calls can still add new ones.
        disposables.clear();
    }

    /**
     * A new consumer is made for each request; getMessage can be null for some exceptions, and the
     * listener then receives null.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                listener.onError(throwable.getMessage());
            }
        };
    }
}
