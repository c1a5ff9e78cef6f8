/*
 * Backs the dietitian's service screen: it loads the client list, a paged consultation history and
 * a page of quick consultations, and switches commenting on or off for an item by id. Every
 * request sends the stored token header value, runs on io and reports on the main thread, and
 * failures reach the view's onError as text. Only the history request keeps state between calls:
 * page and totalPage form a cursor, where a fresh load restarts at page 0 and records the total
 * page count, and a load-more call advances the cursor. @SuppressLint("CheckResult") silences the
 * lint warning about the unused Disposable that subscribe returns.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.MyServiceContract;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class MyServicePresenter implements MyServiceContract.Presenter{

    private MyServiceContract.View listener;
    private DietitianVService service;
    /**
     * page is the last history page index requested, starting at zero; totalPage comes from the
     * latest fresh load; both are 0 until the first response.
     */
    private int page, totalPage;

    public MyServicePresenter(MyServiceContract.View listener) {
        this.listener = listener;
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(DietitianVService.class);
    }

    @Override
    public void loadMyCustomer() {
        // The client list arrives as a plain List, without a Wrapper, and is handed to the view
        // unchanged.
        service.myClient(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MyClientData>>() {
                    @Override
                    public void accept(List<MyClientData> wrapper) {
                        listener.setMyClientData(wrapper);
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
    public void loadServiceHistory(final boolean loadMore) {
        // A fresh load restarts at the first page; totalPage is replaced when its response
        // arrives.
        if(!loadMore){
            page = 0;
        }else{
            // The cursor advances before the check, so a page equal to totalPage is still
            // requested; with totalPage 3, load-more asks for pages 1, 2 and 3, and the fourth
            // call is refused.
            page++;
            if(page > totalPage){
                // A null list tells the view there is nothing more; page stays past totalPage, so
                // later load-more calls keep getting null until a fresh load.
                listener.setConsultingHistoryData(null, loadMore);
                return;
            }
        }
        // Captures the index sent with this request so the error handler can tell whether another
        // call has moved page since.
        final int requestedPage = page;
        // History pages are always requested with a page size of 10.
        service.getConsultationHistory(TokenStorer.getTokenHeaderValue(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<ConsultationHistory>>() {
                    @Override
                    public void accept(Page<ConsultationHistory> page) {
                        if(!loadMore){
                            // Only a fresh load updates totalPage; load-more responses leave it
                            // unchanged.
                            totalPage = page.getTotalPages();
                        }
                        listener.setConsultingHistoryData(page.getContent(), loadMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Rolls a failed load-more back so the next call asks for the same page
                        // again, but only if no newer call has moved the cursor; for example, a
                        // failure on page 2 with page still 2 sets page to 1.
                        if(loadMore && page == requestedPage){
                            page = requestedPage - 1;
                        }
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * Requests a single page of quick consultations with no cursor and passes only its content
     * list to the view.
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadQuickly() {
        service.getQuicky(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Consultation>>() {
                    @Override
                    public void accept(Page<Consultation> page) {
                        listener.setQuick(page.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * The Boolean content of the response goes straight to the view's commentEnable.
     */
    @Override
    @SuppressLint("CheckResult")
    public void commentEnable(String id) {
        service.commentEnable(TokenStorer.getTokenHeaderValue(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Boolean>>() {
                    @Override
                    public void accept(Wrapper<Boolean> wrapper) {
                        listener.commentEnable(wrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * Mirrors commentEnable, reporting the response through the view's commentUnable.
     */
    @Override
    @SuppressLint("CheckResult")
    public void commentUnable(String id) {
        service.commentUnable(TokenStorer.getTokenHeaderValue(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Boolean>>() {
                    @Override
                    public void accept(Wrapper<Boolean> wrapper) {
                        listener.commentUnable(wrapper.getContent());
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
