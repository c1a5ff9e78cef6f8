/*
 * Records today's clock-in for the signed-in user and loads the current streak, reporting both to
 * an OnClockInFeedbackListener. clockIn uses a Retrofit Call with enqueue, while get uses an
 * RxJava stream subscribed on the io scheduler and observed on the main thread; both send the
 * stored token header.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.model.ClockInService;
import com.norleto.kdietitian.ralnolia.user.view.OnClockInFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ClockInPresenter {

    private OnClockInFeedbackListener listener;

    private ClockInService service;

    public ClockInPresenter(OnClockInFeedbackListener listener) {
        this.listener = listener;

        // The service has to exist before clockIn or get is called, so it is built during
        // construction.
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(ClockInService.class);
    }

    public void clockIn() {
        // The server answers with a boolean: true for a new clock-in, false when today is already
        // recorded.
        Call<Boolean> call = service.clockIn(TokenStorer.getTokenHeaderValue());
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // A non-2xx reply is reported as status code and message, e.g. "404: Not Found".
                if (!response.isSuccessful()) {
                    listener.onError(response.code() + ": " + response.message());
                } else {
                    if (response.body()) {
                        listener.onClockInSuccessful();
                    } else {
                        listener.onAlreadyClockedIn();
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Network or conversion failure; the listener gets the throwable's message, which
                // can be null.
                t.printStackTrace();
                listener.onError(t.getMessage());
            }
        });
    }

    public void get() {
        service.get(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<ClockInService.ClockInResponse>>() {
                    @Override
                    public void accept(Wrapper<ClockInService.ClockInResponse> clockInResponseWrapper) throws Exception {
                        // Unwraps the Wrapper envelope and passes on the streak count and whether
                        // today is already checked.
                        ClockInService.ClockInResponse response = clockInResponseWrapper.getContent();
                        listener.onShowClockInInfo(response.getStreak(), response.isCheckedToday());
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
