/*
 * Pages through the user's saved articles or saved commodities for the view. loadCollection resets
 * the cursor to 0 and records the total page count from its response. loadMore advances the cursor
 * and requests the next page while it stays within that count. The boolean argument picks which
 * collection and endpoint are used. The two kinds share one cursor and one count, so switching
 * kinds needs a fresh loadCollection.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.user.contract.NewCollectionContract;
import com.norleto.kdietitian.ralnolia.user.model.CollectionService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class NewCollectionPresenter implements NewCollectionContract.Presenter {
    private NewCollectionContract.View listener;
    private CollectionService service;

    /**
     * Updated only by first-page responses; it stays 0 until one arrives.
     */
    private int totalPage;
    /**
     * Zero-based index of the most recently requested page, shared by both collection kinds.
     */
    private int page;

    public NewCollectionPresenter(NewCollectionContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(CollectionService.class);
    }

    @Override
    public void loadCollection(boolean article) {
        page = 0;
        loadData(article, false);
    }

    @Override
    public void loadMore(boolean article) {
        // The cursor advances even when no request follows, so past the end later calls keep doing
        // nothing until loadCollection resets it, e.g. with 2 total pages, pages 1 and 2 are
        // loaded, then calls stop silently.
        page++;
        if (page <= totalPage)
            loadData(article, true);
    }

    @SuppressLint("CheckResult")
    private void loadData(boolean article, final boolean loreMore) {
        if (article) {
            // The type string and endpoint both depend on the article flag; pages hold 20 entries.
            service.getArticleCollection(TokenStorer.getTokenHeaderValue(), "article", page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Article>>() {
                        @Override
                        public void accept(Page<Article> page) {
                            if (!loreMore) {
                                totalPage = page.getTotalPages();
                            }
                            listener.setArticleCollection(page.getContent(), loreMore);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        } else {
            service.getCommodityCollection(TokenStorer.getTokenHeaderValue(), "commodity", page, 20)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Commodity>>() {
                        @Override
                        public void accept(Page<Commodity> page) {
                            if (!loreMore) {
                                totalPage = page.getTotalPages();
                            }
                            // The commodities are copied into a new ArrayList<Object>, giving the
                            // list an Object element type.
                            listener.setCommodityCollection(new ArrayList<Object>(page.getContent()), loreMore);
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
