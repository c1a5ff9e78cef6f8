/*
 * Searches the user's coupons by a description string, ten per page, and feeds results to a
 * CouponsContract.View. loadCoupons stores the search text and starts at page 0.
 * loadMoreSearchResult advances the page and reuses the stored text, so it depends on an earlier
 * loadCoupons with non-empty text. Only the initial load records the page count used to judge when
 * paging has run past the end.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.user.contract.CouponsContract;
import com.norleto.kdietitian.ralnolia.user.model.CouponsService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CouponsPresenter implements CouponsContract.Presenter {

    private CouponsContract.View listener;

    private CouponsService service;

    private int searchPage;
    /**
     * Page count from the most recent initial load; stays 0 until one succeeds.
     */
    private int totalPage = 0;
    private String depict;

    public CouponsPresenter(CouponsContract.View listener) {
        this.listener = listener;
        service = RetrofitHelper.getDefaultRetrofit().create(CouponsService.class);
    }

    @Override
    public void loadCoupons(String depict) {
        searchPage = 0;
        this.depict = depict;
        getCoupons(false);
    }

    @Override
    public void loadMoreSearchResult() {
        // Moves to the next zero-based page; e.g. after loadCoupons, two calls request pages 1 and
        // 2.
        searchPage++;
        getCoupons(true);
    }

    @SuppressLint("CheckResult")
    private void getCoupons(final boolean loadMore) {
        // Without search text nothing is requested, which also covers loadMoreSearchResult before
        // any loadCoupons.
        if (TextUtils.isEmpty(depict)) {
            listener.onError("load more error: no param");
        } else {
            // When the page number exceeds the stored page count, the view is sent null as the
            // extra list; the request below still runs.
            if (loadMore && searchPage > totalPage) listener.onLoadMoreCouponsList(null);
            service.getCoupons(TokenStorer.getTokenHeaderValue(), depict, searchPage, 10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Coupons>>() {
                        @Override
                        public void accept(Page<Coupons> couponsPage) {
                            if (!loadMore) {
                                // totalPage is refreshed only by a first-page load.
                                totalPage = couponsPage.getTotalPages();
                                listener.setCouponsList(couponsPage.getContent(), couponsPage.getTotalElements());
                            } else {
                                listener.onLoadMoreCouponsList(couponsPage.getContent());
                            }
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
}
