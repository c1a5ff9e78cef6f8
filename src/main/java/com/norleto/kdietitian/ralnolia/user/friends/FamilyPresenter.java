/*
 * Sends habit requests to the server and routes each reply to a FamilyHabitInterFace callback. The
 * constructor stores the callback and then builds the Retrofit FamilyService, so requests can be
 * made right after construction. Each of the three request methods sends the stored auth token as
 * the Authorization header, runs the call on RxJava's io scheduler and delivers the result on the
 * Android main thread. A success goes to the callback that matches the request. Any failure is
 * printed and passed to onError as the throwable's toString text.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class FamilyPresenter {
    /**
     * This field is null until init runs, and a request method called before then throws a
     * NullPointerException.
     */
    FamilyService service;
    FamilyHabitInterFace habitInterFace;

    public FamilyPresenter(FamilyHabitInterFace habitInterFace){
        this.habitInterFace = habitInterFace;
        init();
    }



    /**
     * This method is public, so calling it again replaces the service with a new one created from
     * RetrofitHelper's default Retrofit.
     */
    public void init(){
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(FamilyService.class);
    }


    @SuppressLint("CheckResult")
    public void habitGetall(String username,String time){
        service.habitGetall(TokenStorer.getTokenHeaderValue(),username,time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HabitNewBean>>() {
                    @Override
                    public void accept(List<HabitNewBean> list) throws Exception {
                        habitInterFace.onSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        habitInterFace.onError( throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void renewHabit(String userName, String habitName, String watetNum){
        service.renewHabit(TokenStorer.getTokenHeaderValue(),userName, habitName,watetNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HabitNewBean>() {
                    @Override
                    public void accept(HabitNewBean list) throws Exception {
                        habitInterFace.renewHabit(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        habitInterFace.onError( throwable.toString());
                    }
                });

    }
    @SuppressLint("CheckResult")
    public void undomemsHabit(String id ){
        service.undomemsHabit(TokenStorer.getTokenHeaderValue(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HabitNewBean>() {
                    @Override
                    public void accept(HabitNewBean list) throws Exception {
                        habitInterFace.undomemsHabit(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        habitInterFace.onError( throwable.toString());
                    }
                });

    }

}
