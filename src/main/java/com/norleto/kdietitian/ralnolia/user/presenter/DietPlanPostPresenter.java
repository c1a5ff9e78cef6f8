/*
 * Builds a diet plan step by step and posts it for the signed-in user. The constructor seeds the
 * plan with the start weight, uses the same value as the current weight and adds the cached
 * profile's username. setGoal adds the type and target weight, and post adds the weekly rate and
 * sends the plan, handing the server's returned copy to OnPostDietPlanListener. setGoal has to
 * come before post, because post sends whatever the plan holds at that moment.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.model.DietPlanService;
import com.norleto.kdietitian.ralnolia.user.view.OnPostDietPlanListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class DietPlanPostPresenter {

    private DietPlanService service;
    private OnPostDietPlanListener listener;

    /**
     * A single plan object is kept and changed by every setter call, so repeated posts send its
     * latest state.
     */
    private DietPlan dietPlan;

    public DietPlanPostPresenter(OnPostDietPlanListener listener, float startWeight) {
        this.listener = listener;

        init(startWeight);
    }


    private void init(float startWeight) {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(DietPlanService.class);

        dietPlan = new DietPlan();
        dietPlan.setStartWeight(startWeight);
        // A new plan starts at its starting weight, so both weights are equal.
        dietPlan.setCurrentWeight(startWeight);
        // Needs a cached profile at construction time.
        dietPlan.setUsername(ProfileCacheManager.getProfile().getUsername());
    }

    public void setGoal(int type, float aimWeight) {
        dietPlan.setType(type);
        dietPlan.setAimWeight(aimWeight);
    }

    public void post(float dietPerWeek) {
        dietPlan.setDietPerWeek(dietPerWeek);
        // The result arrives on the main thread; the Wrapper's content is the plan as returned by
        // the server.
        service.postDietPlan(TokenStorer.getTokenHeaderValue(), dietPlan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietPlan>>() {
                    @Override
                    public void accept(Wrapper<DietPlan> dietPlanWrapper) throws Exception {
                        listener.onPosted(dietPlanWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.getMessage());
                    }
                });
    }
}
