/*
 * Fetches the home-screen carousel items for the view. A single token-authenticated request runs
 * on the io scheduler, and either the list or an error string is delivered on the main thread.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.login.model.MarketBean;
import com.norleto.kdietitian.ralnolia.user.contract.LunboContract;
import com.norleto.kdietitian.ralnolia.user.model.LunboService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LunboPresenter {
    private LunboContract.View listener;
    private LunboService service;

    public LunboPresenter(LunboContract.View listener) {
        this.listener = listener;
        service = RetrofitHelper.getDefaultRetrofit().create(LunboService.class);
    }

    /**
     * The Disposable returned by subscribe is not kept, so the request cannot be cancelled from
     * here; the annotation silences the lint warning about that.
     */
    @SuppressLint("CheckResult")
    public void loadHomeLunbo() {
        // "home" selects which market entries the service returns.
        service.getHomeMarket(TokenStorer.getTokenHeaderValue(), "home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketBean>>() {
                    @Override
                    public void accept(List<MarketBean> wrapper) {
                        // The list is passed through unchanged, including when it is empty.
                        listener.setHomeLunboData(wrapper);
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
