/*
 * Implements the commodity contract's like and unlike actions. Each calls CommodityService with
 * the stored token, runs the request on the io scheduler and delivers on the main thread. Results
 * and errors both go to no-op consumers, so the outcome never reaches the view.
 */
package com.norleto.kdietitian.ralnolia.dealer.presenter;

import com.norleto.kdietitian.ralnolia.dealer.contract.CommodityContract;
import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class CommodityPresenter implements CommodityContract.Presenter{

    private CommodityService service;

    private CommodityContract.View listener;

    /**
     * A shared no-op consumer for any emitted value. Being static, one instance serves every
     * subscription.
     */
    private static final Consumer<Object> IGNORE_RESULT = new Consumer<Object>() {
        @Override
        public void accept(Object result) {
        }
    };

    /**
     * Supplying an error consumer, even an empty one, keeps a failed request from being routed to
     * RxJavaPlugins as an undelivered error.
     */
    private static final Consumer<Throwable> IGNORE_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    public CommodityPresenter(CommodityContract.View listener) {
        this.listener = listener;
        init();
    }

    /**
     * Called from the constructor, so service is ready before any like or unlike call.
     */
    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(CommodityService.class);
    }

    @Override
    public void likeCommodity(String commodityId) {
        // A failed request is ignored and is not reported to the view.
        service.postLikeToCommodity(TokenStorer.getTokenHeaderValue(), commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IGNORE_RESULT, IGNORE_ERROR);
    }

    @Override
    public void cancelLikeCommodity(String commodityId) {
        // Mirrors likeCommodity against the DELETE endpoint; a failure is dropped here as well.
        service.removeLikeToCommodity(TokenStorer.getTokenHeaderValue(), commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IGNORE_RESULT, IGNORE_ERROR);
    }
}
