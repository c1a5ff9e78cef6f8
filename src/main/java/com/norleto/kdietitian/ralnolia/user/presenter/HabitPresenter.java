/*
 * Manages the user's habit list against the server. It keeps a local HabitDisplayValues copy that
 * the view reads through getDisplayValues. syncHabitsFromServer requests the habits named in that
 * copy, writes the response into it, and then tells the listener. renewHabit and uncheckHabit send
 * one-off updates whose responses are ignored, so the local copy only changes on the next sync.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.Habit;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.bean.HabitListItem;
import com.norleto.kdietitian.ralnolia.user.model.HabitDisplayValues;
import com.norleto.kdietitian.ralnolia.user.model.HabitService;
import com.norleto.kdietitian.ralnolia.user.view.OnHabitFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HabitPresenter {
    private OnHabitFeedbackListener listener;
    /**
     * Local display model; its habit names drive the sync request and its data backs the view.
     */
    private HabitDisplayValues values;
    private HabitService service;

    public HabitPresenter(OnHabitFeedbackListener listener){
        this.listener=listener;
        values = new HabitDisplayValues();
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        // The Retrofit service is created once per presenter and reused for every call.
        service = retrofit.create(HabitService.class);
    }

    /**
     * Returns whatever the local model holds; this is only fresh after onSynchronized has fired.
     */
    public List<HabitListItem> getDisplayValues(){
        return values.data();
    }

    public void syncHabitsFromServer(){
        // The token header is read on every call, so a token change between calls is picked up.
        Observable<List<Habit>> requestObservable = service.getSpecifiedHabits(TokenStorer.getTokenHeaderValue(),
                Arrays.asList(values.getHabitNames()));
        requestObservable
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<Habit>>() {
                    @Override
                    public void accept(List<Habit> habits) throws Exception {
                        // Runs on the io thread before the switch to main, so the model is already
                        // updated when onSynchronized reaches the view.
                        values.updateData(habits);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Habit>>() {
                    @Override
                    public void accept(List<Habit> habits) throws Exception {
                        // The list is not passed on; the view is expected to re-read it through
                        // getDisplayValues.
                        listener.onSynchronized();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    public void renewHabit(String habitName){
        // Fire-and-forget: the returned wrapper is discarded and the local values are not touched.
        Call<Wrapper<Habit>> call = service.renewHabit(TokenStorer.getTokenHeaderValue(), new Habit(habitName));
        call.enqueue(new NoCallback<Wrapper<Habit>>());
    }

    public void uncheckHabit(String habitName){
        Call<Void> call = service.uncheckHabit(TokenStorer.getTokenHeaderValue(),
                new Habit(habitName));
        call.enqueue(new NoCallback<Void>());
    }

    /**
     * Callback that drops successful responses and only prints the stack trace on transport
     * failure; the listener is never told.
     */
    private class NoCallback<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {

        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            t.printStackTrace();
        }
    }
}
