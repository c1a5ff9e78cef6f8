package com.norleto.kdietitian.ralnolia.dealer.presenter;

import com.norleto.kdietitian.ralnolia.dealer.contract.CommodityContract;
import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Sends like and unlike requests for a commodity without waiting for or reporting the result.
 */
public class CommodityPresenter implements CommodityContract.Presenter{

    private CommodityService service;

    private CommodityContract.View listener;

    public CommodityPresenter(CommodityContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(CommodityService.class);
    }

    @Override
    public void likeCommodity(String commodityId) {
        // subscribe() with no error consumer, so a failed request is passed to the RxJava global
        // error handler rather than to the view.
        service.postLikeToCommodity(TokenStorer.getTokenHeaderValue(), commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void cancelLikeCommodity(String commodityId) {
        service.removeLikeToCommodity(TokenStorer.getTokenHeaderValue(), commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
