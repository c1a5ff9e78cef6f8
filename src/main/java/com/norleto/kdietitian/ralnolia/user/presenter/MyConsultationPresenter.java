/*
 * Backs the "my consultations" screen with four independent loads: the user's dietitians, quick
 * consultations, and a paged consultation history. The history can be all of it or filtered by an
 * id. Both history loads share one page cursor and one page count. A refresh resets the cursor to
 * 0 and records the total pages from its response. Each load-more advances the cursor before
 * requesting. Every result and error is pushed to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.user.contract.MyConsultationContract;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyConsultationPresenter implements MyConsultationContract.Presenter {
    private MyConsultationContract.View listener;
    private DietitianVService service;

    /**
     * Zero-based index of the last requested history page, shared by both history overloads.
     */
    private int page;
    /**
     * Set only by a refresh response and stays 0 until the first one arrives.
     */
    private int totalPage;

    public MyConsultationPresenter(MyConsultationContract.View listener) {
        this.listener = listener;
        service = RetrofitHelper.getDefaultRetrofit().create(DietitianVService.class);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadMyDietitian() {
        service.myDietitian(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<NewDietitianV>>>() {
                    @Override
                    public void accept(Wrapper<List<NewDietitianV>> wrapper) {
                        // Only the wrapper's content list is forwarded.
                        listener.setMyDietitianData(wrapper.getContent());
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
    public void loadConsultingHistory(boolean loadMore) {
        // Refresh restarts at page 0. Load-more advances first and stops once the cursor passes
        // totalPage, e.g. with 3 total pages, load-more requests pages 1, 2 and 3, and the next
        // call reports null.
        if (!loadMore) {
            page = 0;
        } else {
            page++;
            if (page > totalPage) {
                // A null list with loadMore true tells the view there is nothing more to append.
                // The cursor stays advanced, so later calls also end here until a refresh.
                listener.setConsultingHistoryData(null, loadMore);
                return;
            }
        }
        // Requests pages of 10 entries.
        service.getConsultationHistory(TokenStorer.getTokenHeaderValue(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<ConsultationHistory>>() {
                    @Override
                    public void accept(Page<ConsultationHistory> page) {
                        // Only a refresh updates the page count, so load-more relies on the count
                        // from the last refresh.
                        if (!loadMore) {
                            totalPage = page.getTotalPages();
                        }
                        listener.setConsultingHistoryData(page.getContent(), loadMore);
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
    public void loadConsultingHistory(String id, boolean loadMore) {
        if (!loadMore) {
            page = 0;
        } else {
            page++;
            if (page > totalPage) {
                listener.setConsultingHistoryData(null, loadMore);
                return;
            }
        }
        service.getConsultationHistoryBySimple(TokenStorer.getTokenHeaderValue(), id, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<ConsultationHistory>>() {
                    @Override
                    public void accept(Page<ConsultationHistory> page) {
                        if (!loadMore) {
                            totalPage = page.getTotalPages();
                        }
                        listener.setConsultingHistoryData(page.getContent(), loadMore);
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
    public void loadQuickly() {
        // Not paged: only the content of the single returned page is shown.
        service.getNormalQuicky(TokenStorer.getTokenHeaderValue())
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
}
