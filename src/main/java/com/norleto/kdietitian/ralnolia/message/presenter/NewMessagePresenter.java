/*
 * Serves NewMessageContract.View from NewMessageService with three server requests. Each is sent
 * with the stored token header, runs on the io scheduler and is answered on the main thread.
 * readMessage chains into getUnreadMessage when the server confirms, so the badge follows the read
 * marks without the view asking. All failures go through one shared consumer to view.onError.
 */
package com.norleto.kdietitian.ralnolia.message.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.message.bean.Message;
import com.norleto.kdietitian.ralnolia.message.contract.NewMessageContract;
import com.norleto.kdietitian.ralnolia.message.service.NewMessageService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The dietitian's message box: loads messages, the unread count, and marks messages as read.
 */
public class NewMessagePresenter implements NewMessageContract.Presenter {

    private NewMessageContract.View view;
    private NewMessageService service;

    /**
     * One consumer for every request, so failures of loading, counting and marking reach the view
     * the same way, as the throwable's toString.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            view.onError(throwable.toString());
        }
    };

    public NewMessagePresenter(NewMessageContract.View view) {
        this.view = view;
        service = RetrofitHelper.getDefaultRetrofit().create(NewMessageService.class);
    }

    /**
     * An empty type is left out of the request, so the server answers with every type.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getMessage(String type) {
        // TextUtils.isEmpty covers both null and "", so both end up as null here.
        service.getMessage(TokenStorer.getTokenHeaderValue(), TextUtils.isEmpty(type) ? null : type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Message>>>() {
                    @Override
                    public void accept(Wrapper<List<Message>> wrapper) {
                        List<Message> messages = wrapper.getContent();
                        // The view always gets a list, which is empty when the server sent none.
                        view.setMessageList(messages == null ? new ArrayList<Message>() : messages);
                    }
                }, onError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getUnreadMessage() {
        service.getUnreadMessage(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        // A null count shows as 0.
                        view.setUnreadMessage(count == null ? 0 : count);
                    }
                }, onError);
    }

    /**
     * After the server has marked them, the unread count is asked again so the view can update
     * its badge.
     */
    @SuppressLint("CheckResult")
    @Override
    public void readMessage(List<String> ids) {
        // The ids go out in a single request, as given, even when the list is empty.
        service.readMessage(TokenStorer.getTokenHeaderValue(), ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean read) {
                        // FALSE or null leaves the count as it was, with no follow-up request and
                        // no error.
                        if (Boolean.TRUE.equals(read)) getUnreadMessage();
                    }
                }, onError);
    }
}
