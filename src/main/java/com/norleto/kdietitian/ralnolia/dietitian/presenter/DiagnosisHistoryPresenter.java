/*
 * Pages through the diagnoses of one client, named by the username given at construction, four at
 * a time. The list is either plain or filtered by a search keyword. The keyword field decides
 * which endpoint loadMore uses, and it is passed back to the view with each page, null for the
 * plain list. initialFetch and initialSearch reset paging and replace the view's list. loadMore
 * appends the next page and, on failure, steps the page counter back so the same page is asked for
 * again.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.dietitian.contract.DiagnosisHistoryContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.DiagnosisService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.util.InputUtil;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class DiagnosisHistoryPresenter implements DiagnosisHistoryContract.Presenter {

    private String username;
    private DiagnosisHistoryContract.View listener;
    private DiagnosisService service;
    /**
     * Next page to request, counted from zero. Each request is built with page++, so after a first
     * fetch it holds 1.
     */
    private int page;
    /**
     * Null or blank means the plain list. Only a non-blank initialSearch sets it, and initialFetch
     * clears it.
     */
    private String keyword;

    public DiagnosisHistoryPresenter(DiagnosisHistoryContract.View listener, String username) {
        this.listener = listener;
        this.username = username;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(DiagnosisService.class);
    }

    @Override
    public void initialFetch() {
        page = 0;
        keyword = null;
        service.viewClientsDiagnoses(TokenStorer.getTokenHeaderValue(), username, page++, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Diagnosis>>() {
                    @Override
                    public void accept(Page<Diagnosis> diagnosisPage) throws Exception {
                        // Passes null as the keyword, matching the cleared keyword field.
                        listener.onReplace(diagnosisPage.getContent(), null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void initialSearch(String keyword) {
        // For a blank keyword, initialFetch repeats this reset and also clears any earlier
        // keyword, so a blank search returns to the plain list.
        page = 0;
        if (InputUtil.isBlank(keyword)) {
            initialFetch();
        } else {
            this.keyword = keyword;
            service.searchClientsDiagnoses(TokenStorer.getTokenHeaderValue(), username,
                    this.keyword, page++, 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Diagnosis>>() {
                        @Override
                        public void accept(Page<Diagnosis> diagnosisPage) throws Exception {
                            listener.onReplace(diagnosisPage.getContent(),
                                    DiagnosisHistoryPresenter.this.keyword);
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

    @Override
    public void loadMore() {
        // Remembers the page this call asks for, so the error handlers can undo the page++ below.
        final int requested = page;
        if (InputUtil.isBlank(keyword)) {
            service.viewClientsDiagnoses(TokenStorer.getTokenHeaderValue(), username, page++, 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Diagnosis>>() {
                        @Override
                        public void accept(Page<Diagnosis> diagnosisPage) throws Exception {
                            listener.onAdd(diagnosisPage.getContent(), null);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Rolls back only if no other request has moved page since. With
                            // requested 2 and page still 3, page returns to 2. If another loadMore
                            // has already moved page to 4, it is left unchanged.
                            if (page == requested + 1) {
                                page = requested;
                            }
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        } else {
            // The keyword field is read again when the response arrives and is handed to the view
            // with the page.
            service.searchClientsDiagnoses(TokenStorer.getTokenHeaderValue(), username,
                    keyword, page++, 4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Diagnosis>>() {
                        @Override
                        public void accept(Page<Diagnosis> diagnosisPage) throws Exception {
                            listener.onAdd(diagnosisPage.getContent(), keyword);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Same rollback rule as the plain-list branch.
                            if (page == requested + 1) {
                                page = requested;
                            }
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        }
    }

}
