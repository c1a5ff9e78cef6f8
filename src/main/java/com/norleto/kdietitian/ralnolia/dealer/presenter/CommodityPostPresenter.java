/*
 * Uploads a new commodity together with its images. The image URIs are first compressed into
 * multipart parts, then sent with the commodity and the stored token through CommodityService. The
 * result is delivered to an OnCommodityPostListener on the main thread. The listener hears
 * onPosting when the chain is subscribed, then either onPostSuccessfully for a response or onError
 * with the throwable's message.
 */
package com.norleto.kdietitian.ralnolia.dealer.presenter;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.ralnolia.dealer.view.OnCommodityPostListener;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

public class CommodityPostPresenter {

    private static final String TAG = CommodityPostPresenter.class.getSimpleName();

    /**
     * Built once in the constructor from the shared default Retrofit instance and reused for every
     * post.
     */
    private CommodityService service;

    private OnCommodityPostListener listener;

    public CommodityPostPresenter(OnCommodityPostListener listener) {
        this.listener = listener;
        service = RetrofitHelper.getDefaultRetrofit().create(CommodityService.class);
    }

    /**
     * The commodity is final so the anonymous flatMap function can capture it. The images are read
     * only by the compression helper.
     */
    public void postCommodity(final Commodity commodity, List<Uri> images) {
        // The helper's single result is turned into an Observable so flatMap can chain the
        // service's Observable after it. observeOn(Schedulers.io()) moves the upload call onto an
        // io thread.
        ImageCompressHelper.compressImagesForMultiPartAsSingle(images,"image" )
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Wrapper<Commodity>>>() {
                    @Override
                    public ObservableSource<Wrapper<Commodity>> apply(List<MultipartBody.Part> parts) throws Exception {
                        // The token header value is read when the compressed parts arrive, not
                        // when postCommodity is called.
                        return service.postCommodity(
                                TokenStorer.getTokenHeaderValue(),
                                commodity,
                                parts
                        );
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                  .doOnSubscribe(new Consumer<Disposable>() {
                       @Override
                       public void accept(Disposable disposable) throws Exception {
                            // doOnSubscribe runs on the thread that calls postCommodity, during
                            // subscribe. The main-thread observeOn above does not affect it, so a
                            // UI-thread caller sees onPosting before compression starts.
                            listener.onPosting();
                       }
                  }).subscribe(new Consumer<Wrapper<Commodity>>() {
                       @Override
                       public void accept(Wrapper<Commodity> commodityWrapper) throws Exception {
                            // The returned Wrapper is not inspected, so any emitted value counts
                            // as success.
                            listener.onPostSuccessfully();
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Failures from compression and from the request both end here.
                            // Throwable.getMessage() may be null.
                            listener.onError(throwable.getMessage());
                       }
                   });
    }
}
