/*
 * Loads and saves diet plans for the weight progress screen. getDietplanByUserName fetches all
 * plans of a user and hands the list to onShowHistoryPlans. postDietplan sends a new plan and
 * shows the plan the server returns as the recent one. Both requests carry the stored token, run
 * on the io scheduler and report to the listener on the main thread. Any failure becomes onError
 * with the throwable's text.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.health.presenter.DietplanBean;
import com.norleto.kdietitian.ralnolia.user.model.WeightProgressService;
import com.norleto.kdietitian.ralnolia.user.view.OnShowWeightProgressListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class WeightProgressPresenter {
    private WeightProgressService service;
    /**
     * Receives every result and error. The presenter never checks it for null, so it must be set.
     */
    private OnShowWeightProgressListener listener;

    public WeightProgressPresenter(OnShowWeightProgressListener listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        // The service is ready once the constructor returns, which both request methods rely on.
        service = retrofit.create(WeightProgressService.class);
    }

    @SuppressLint("CheckResult")
    public void getDietplanByUserName(String username) {
        // The reply is a bare list, not a Wrapper, so it goes to the view unchanged.
        service.getDietplanByUserName(TokenStorer.getTokenHeaderValue(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DietPlan>>() {
                    @Override
                    public void accept(List<DietPlan> weightBean) {
                        if (weightBean == null) {
                            listener.onError("nothing fetched.");
                        } else {
                            listener.onShowHistoryPlans(weightBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void postDietplan(DietplanBean bean) {
        service.postDietplan(TokenStorer.getTokenHeaderValue(), bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietPlan>>() {
                    @Override
                    public void accept(Wrapper<DietPlan> weightProgressBeans) {
                        if (weightProgressBeans == null) {
                            listener.onError("nothing fetched.");
                        } else {
                            // Only the wrapped plan is passed on; the Wrapper itself is dropped.
                            listener.onShowRecentPlan(weightProgressBeans.getContent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
