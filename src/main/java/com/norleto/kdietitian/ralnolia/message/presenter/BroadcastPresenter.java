/*
 * Feeds BroadcastContract.View from NewMessageService. Broadcasts are fetched as the
 * SYSTEM_NOTIFICATION type of the message list, and marking one as read uses the same readMessage
 * endpoint as other messages. Each call builds a fresh chain that runs on the io scheduler and
 * delivers on the main thread. Nothing is cached, so every getRecentBroadcasts is a new request.
 */
package com.norleto.kdietitian.ralnolia.message.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.Broadcast;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.message.contract.BroadcastContract;
import com.norleto.kdietitian.ralnolia.message.service.NewMessageService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the broadcasts (system notifications of the message box) and marks them as read.
 */
public class BroadcastPresenter implements BroadcastContract.Presenter {

    private BroadcastContract.View view;
    private NewMessageService service;

    public BroadcastPresenter(BroadcastContract.View view) {
        this.view = view;
        // One service per presenter, built from RetrofitHelper's default Retrofit.
        service = RetrofitHelper.getDefaultRetrofit().create(NewMessageService.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getRecentBroadcasts() {
        // The type is sent as the enum constant's name, "SYSTEM_NOTIFICATION", so renaming the
        // constant changes the request.
        service.getBroadcasts(TokenStorer.getTokenHeaderValue(), NewMessageService.Type.SYSTEM_NOTIFICATION.name())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Broadcast>>>() {
                    @Override
                    public void accept(Wrapper<List<Broadcast>> wrapper) {
                        List<Broadcast> broadcasts = wrapper.getContent();
                        // A missing content becomes an empty list, so the view never receives null
                        // and can show its empty state.
                        view.showBroadcastList(broadcasts == null ? new ArrayList<Broadcast>() : broadcasts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // toString rather than getMessage is passed on, so the view gets the
                        // exception class along with its message, and never null.
                        view.onError(throwable.toString());
                    }
                });
    }

    /**
     * Fire and forget: a failure is only logged, the list stays as shown.
     */
    @SuppressLint("CheckResult")
    @Override
    public void markAsRead(String id) {
        // The single id is wrapped in a one-element immutable list to reuse the batch endpoint.
        service.readMessage(TokenStorer.getTokenHeaderValue(), Collections.singletonList(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    // The server's answer is ignored, whether TRUE, FALSE or null.
                    @Override
                    public void accept(Boolean read) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
