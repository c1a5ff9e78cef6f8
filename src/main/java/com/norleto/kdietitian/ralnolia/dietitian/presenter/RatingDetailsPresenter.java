/*
 * Adds paged rating details to the rating presenter: the first fetch replaces the details the view
 * shows, and each later fetch appends the next page. Both methods use the service inherited from
 * RatingPresenter and share one page cursor, requesting 15 items per page. initFetchDetails should
 * run before loadMoreDetails, since only it resets the cursor.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.dietitian.bean.RatingDetail;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RatingContract;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RatingDetailsPresenter extends RatingPresenter implements RatingContract.PresenterExt {

    private static final String TAG = RatingDetailsPresenter.class.getSimpleName();
    /**
     * Next page index to request; each request posts page++ so the current value is sent and the
     * cursor advances at once.
     */
    private int page;//分页的page

    /**
     * Kept as ViewExt, in addition to the reference passed to super, so the detail callbacks
     * onReplaceDetails and onAddDetails can be called.
     */
    private RatingContract.ViewExt listener;

    public RatingDetailsPresenter(RatingContract.ViewExt listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void initFetchDetails() {
        page = 0;
        // Sends page 0 and leaves page at 1 before any response arrives.
        service.getRatingDetails(TokenStorer.getTokenHeaderValue(), page++, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<RatingDetail>>() {
                    @Override
                    public void accept(Page<RatingDetail> details) throws Exception {
                        listener.onReplaceDetails(details.getContent());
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
    public void loadMoreDetails() {
        // The cursor moves when the request is sent, so a failure does not rewind it, and two
        // quick calls ask for consecutive pages; without a prior initFetchDetails the first call
        // sends page 0.
        service.getRatingDetails(TokenStorer.getTokenHeaderValue(), page++, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<RatingDetail>>() {
                    @Override
                    public void accept(Page<RatingDetail> details) throws Exception {
                        listener.onAddDetails(details.getContent());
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
