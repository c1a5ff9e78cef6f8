/*
 * Runs the fuzzy search request and reports back to a SearchContract.View. Each constructor builds
 * the SearchService from the default Retrofit instance. fuzzySearch sends the stored token header
 * and the keyword and runs the call on the IO scheduler. It then delivers either the unwrapped
 * SearchBean or the error text on the Android main thread.
 */
package com.norleto.kdietitian.ralnolia.search.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.search.bean.SearchBean;
import com.norleto.kdietitian.ralnolia.search.contract.SearchContract;
import com.norleto.kdietitian.ralnolia.search.view.OnSearchFeedbackListener;
import com.norleto.kdietitian.ralnolia.user.model.SearchService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * The Disposable returned by subscribe is not kept, so a request in flight cannot be cancelled
 * from here.
 */
@SuppressLint("CheckResult")
public class SearchPresenter {

    private SearchService service;

    private SearchContract.View view;

    private OnSearchFeedbackListener onSearchFeedbackListener;

    public SearchPresenter(SearchContract.View view) {
        this.view = view;
        init();
    }
    /**
     * With this constructor view stays null, so fuzzySearch sends nothing.
     */
    public SearchPresenter(OnSearchFeedbackListener onSearchFeedbackListener) {
        this.onSearchFeedbackListener = onSearchFeedbackListener;
        init();
    }
    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(SearchService.class);
    }

    public void fuzzySearch(String keyword) {

        // Only a presenter built with a view issues requests.
        if (view != null) {
            service.commonSearch(TokenStorer.getTokenHeaderValue(),keyword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<SearchBean>>() {
                        @Override
                        public void accept(Wrapper<SearchBean> searchResultWrapper) throws Exception {
                            // The wrapper's content is handed on as it is, including null.
                            view.onSearchResults(searchResultWrapper.getContent());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // The view receives the throwable's class name and message joined as
                            // one string.
                            view.onError(throwable.toString());
                        }
                    });
        }
    }
}
