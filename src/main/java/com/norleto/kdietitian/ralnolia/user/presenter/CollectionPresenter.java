/*
 * Pages through the user's saved collection items fifty at a time and removes single items,
 * reporting to a CollectionContract.View. The page field holds the next page number to request:
 * fetchInitialCollections resets it and asks for page 0, loadMore asks for its current value and
 * advances it, and a failed loadMore may roll it back. Every request sends the stored token
 * header, runs on the io scheduler and delivers results on the main thread.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.user.contract.CollectionContract;
import com.norleto.kdietitian.ralnolia.user.model.CollectionService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class CollectionPresenter implements CollectionContract.Presenter {

    private CollectionService service;
    private CollectionContract.View listener;

    /**
     * Zero-based index of the next page loadMore will ask for; right after an initial fetch it is
     * 1.
     */
    private int page;

    public CollectionPresenter(CollectionContract.View listener) {
        this.listener = listener;

        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(CollectionService.class);
        page = 0;
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchInitialCollections() {
        page = 0;
        // The post-increment requests page 0 and leaves page at 1, so the first loadMore fetches
        // page 1.
        service.getCollections(TokenStorer.getTokenHeaderValue(), null, page++, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<CollectionListItem>>() {
                    @Override
                    public void accept(Page<CollectionListItem> collectionListItemPage) throws Exception {
                        // Initial results replace the view's list and carry the server's total
                        // element count.
                        listener.onReplace(collectionListItemPage.getContent(), collectionListItemPage.getTotalElements());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadMore() {
        // Two quick calls request consecutive pages; a failed request moves page back to the page
        // it asked for when no later request has been issued, so the next call retries it.
        final int requested = page++;
        service.getCollections(TokenStorer.getTokenHeaderValue(), null, requested, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<CollectionListItem>>() {
                    @Override
                    public void accept(Page<CollectionListItem> collectionListItemPage) throws Exception {
                        // Later pages are appended instead of replacing the list.
                        listener.onAdd(collectionListItemPage.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (page == requested + 1) {
                            page = requested;
                        }
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void removeCollection(String id, int position) {
        // Removal is by item id; position is only echoed back so the view knows which row to drop.
        service.removeCollection(TokenStorer.getTokenHeaderValue(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A false reply is surfaced as a generic error and the row stays in the
                        // view.
                        if (aBoolean) {
                            listener.onRemove(position);
                        } else {
                            listener.onError("oops");
                        }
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
