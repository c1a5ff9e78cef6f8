/*
 * Fetches the current user's rating over the network and hands it to a view. The constructor
 * builds a Retrofit-backed RatingService once. Each getRating call sends the stored token as a
 * header and runs the request on the IO scheduler. It then delivers either the unwrapped content
 * or the error text on the Android main thread.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RatingContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RatingService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class RatingPresenter implements RatingContract.Presenter {

    private RatingContract.View listener;

    /**
     * Created in init from the shared default Retrofit instance; it is protected, so subclasses
     * can use the same client.
     */
    protected RatingService service;

    public RatingPresenter(RatingContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();

        service = retrofit.create(RatingService.class);
    }

    @Override
    public void getRating() {
        service.getRating(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Rating>>() {
                    @Override
                    public void accept(Wrapper<Rating> ratingWrapper) throws Exception {
                        // Only the wrapper's content reaches the view; any other fields of the
                        // wrapper are dropped here.
                        listener.onShowRating(ratingWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged and passed to the view as the throwable's toString
                        // text, which includes the exception class name.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
