/*
 * Changes a state value and loads a user's quick and recent consultations page by page for the
 * view. Two independent cursors are kept, quickPage with quickTotalPage and page with totalPage,
 * so paging one list never moves the other. Both lists reach the view through
 * setRecentConsultation, with the boolean argument true for quick and false for recent. Each
 * requests follows the same rule: a fresh load starts at page 0 and records the total pages, and
 * load-more advances until it passes that total. Requests use the token header, run on io and
 * report on the main thread.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.NewConsultContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.NewConsultService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class NewConsultPresenter implements NewConsultContract.Presenter{

    private NewConsultService service;
    private NewConsultContract.View listener;
    private int page, totalPage;
    private int quickPage, quickTotalPage;
    /**
     * Page size for the recent consultation requests; 10 unless the three-argument constructor is
     * given another value.
     */
    private int size = 10;
    private int quickSize = 10;

    public NewConsultPresenter(NewConsultContract.View listener, int quickSize, int size) {
        this.size = size;
        this.quickSize = quickSize;
        this.listener = listener;
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(NewConsultService.class);
    }

    public NewConsultPresenter(NewConsultContract.View listener){
        // Uses 10 for both sizes.
        this(listener, 10, 10);
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateStates(final String state) {
        // The view hears only about a true result; a false response produces no callback at all.
        service.updateStates(TokenStorer.getTokenHeaderValue(), state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean wrapper) {
                        if(wrapper)
                            listener.updateStatesSucceed(state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getQuickConsultation(String username, final boolean loadMore) {
        if(!loadMore){
            quickPage = 0;
        }else{
            quickPage ++;
            // The cursor advances before the check; with quickTotalPage 2, load-more requests
            // pages 1 and 2, and the third call gets a null list flagged as quick.
            if(quickPage > quickTotalPage){
                listener.setRecentConsultation(null, true, loadMore);
                return;
            }
        }
        // Quick consultations are always requested two per page.
        service.getQuickConsultation(TokenStorer.getTokenHeaderValue(), username, quickPage, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Consultation>>() {
                    @Override
                    public void accept(Page<Consultation> page) {
                        if(!loadMore){
                            // The total page count is taken only from a fresh load's response.
                            quickTotalPage = page.getTotalPages();
                        }
                        listener.setRecentConsultation(page.getContent(), true, loadMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The cursor is not moved back here, so after a failed load-more the next
                        // call requests the following page.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getRecentConsultation(String username, final boolean loadMore) {
        if(!loadMore){
            page = 0;
        }else{
            page ++;
            if(page > totalPage){
                // Null with the false flag tells the view the recent list has no more pages.
                listener.setRecentConsultation(null, false, loadMore);
                return;
            }
        }
        // Uses the configured size, unlike the quick request above.
        service.getRecentConsultation(TokenStorer.getTokenHeaderValue(), username, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Consultation>>() {
                    @Override
                    public void accept(Page<Consultation> page) {
                        if(!loadMore){
                            totalPage = page.getTotalPages();
                        }
                        listener.setRecentConsultation(page.getContent(), false, loadMore);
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
