/*
 * Computes today's habit completion percentage for a preview widget. peek reads the locally known
 * habit names and asks the server for those habits. It reports the share checked today as an
 * integer percent to the view. The same ratio also feeds a health-score penalty through
 * HealthProxy.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.Habit;
import com.norleto.kdietitian.ralnolia.user.contract.HabitPreviewContract;
import com.norleto.kdietitian.ralnolia.user.model.HabitDisplayValues;
import com.norleto.kdietitian.ralnolia.user.model.HabitService;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;

public class HabitPreviewPresenter implements HabitPreviewContract.Presenter{

    private HabitPreviewContract.View listener;
    /**
     * Source of the habit names that peek asks about.
     */
    private HabitDisplayValues values;
    private HabitService service;

    public HabitPreviewPresenter(HabitPreviewContract.View view){
        this.listener=view;
        init();
    }

    private void init(){
        this.values = new HabitDisplayValues();
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(HabitService.class);
    }

    @Override
    public void peek() {
        // Names are taken from the local model each time, so the request reflects its current
        // contents.
        final List<String> names = Arrays.asList(values.getHabitNames());
        // With no habits the rate is reported as 0 without a request, which also avoids dividing
        // by zero below. In this path no health-score penalty is applied.
        if(names.size()==0){
            listener.onPreviewHabitCompletionRate(0);
            return;
        }
        Observable<List<Habit>> responseObservable=service.getSpecifiedHabits(TokenStorer.getTokenHeaderValue(),names);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Habit>>() {
                    @Override
                    public void accept(List<Habit> habits) throws Exception {
                        // Counts are taken from the returned habits, while the divisor is the
                        // number of requested names.
                        int checkedToday = countToday(habits);
                        int all=names.size();
                        // Truncating integer percent, e.g. 1 of 3 checked gives 33.33, reported as
                        // 33.
                        listener.onPreviewHabitCompletionRate((int)(checkedToday*100.0/all));
                        //take health score into account
                        HealthProxy.loseScoreDueToHabit((int)((1-checkedToday*1.0/all)*20));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * A null or empty response counts as zero checked, which peek turns into a 0% rate and a
     * 20-point penalty.
     */
    private int countToday(List<Habit> list){
        if(list==null || list.isEmpty())
            return 0;
        int checkedToday=0;
        for(Habit habit:list){
            if(habit.isCheckedToday()){
                checkedToday+=1;
            }
        }
        return checkedToday;
    }
}
