/*
 * Fetches the unread moment-notification count on an IO thread and hands it to the view on the
 * main thread. The view is fixed at construction and receives either the count or an error text.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.user.contract.FriendsContract;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks how many moment notifications (likes, comments) the user has not seen yet.
 */
public class FriendsPresenter implements FriendsContract.Presenter {

    private FriendsContract.View view;
    private MomentService service;

    public FriendsPresenter(FriendsContract.View view) {
        this.view = view;
        // The service is made once per presenter from the shared default Retrofit.
        service = RetrofitHelper.getDefaultRetrofit().create(MomentService.class);
    }

    /**
     * The Disposable returned by subscribe is not kept; the annotation silences lint's warning
     * about the unused result.
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkNewMomentMsg() {
        service.getUnreadMomentCount(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        // A null count in the response is passed on as 0.
                        view.onNewMomentMsg(count == null ? 0 : count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are printed to the log and passed to the view as the
                        // exception's toString text.
                        throwable.printStackTrace();
                        view.onError(throwable.toString());
                    }
                });
    }
}
