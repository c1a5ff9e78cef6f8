/*
 * Loads pages of dietitians for the view, either filtered by rule, price range and office or
 * matched by keyword, 20 per page, and also loads one dietitian's intro and first two comments and
 * follows or unfollows a dietitian. The filter flow and the search flow share one page counter and
 * one totalPage. Their public entry points reset the page to 0 and store the criteria. The
 * load-more methods add one to the page and reuse those stored criteria, so each should follow its
 * matching first call. Every request runs on the io scheduler and reports to the view on the
 * Android main thread, with failures sent to onError as the throwable's string.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVContract;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NewDietitianVPresenter implements OnDietitianVContract.Presenter {
    private OnDietitianVContract.View listener;
    private DietitianVService service;
    /**
     * Set only from a first-page response. Until one arrives it stays 0, so any load-more at page
     * 1 or beyond counts as past the end.
     */
    private int totalPage = 0;

    /**
     * Zero-based page index sent to the server, shared by filter and search, so switching flows
     * restarts from whatever the last reset left.
     */
    private int page;

    /**
     * Filter criteria kept between calls so loadMoreDietitian can repeat the same query without
     * being given them again.
     */
    private String rule;
    private int smallerPrice;
    private int biggerPrice;
    private String office;

    /**
     * Search keyword kept for loadMoreSearchDietitian in the same way.
     */
    private String keyword;

    public NewDietitianVPresenter(OnDietitianVContract.View listener) {
        this.listener = listener;
        // One service proxy per presenter, built from the shared default Retrofit instance.
        service = RetrofitHelper.getDefaultRetrofit().create(DietitianVService.class);
    }

    @Override
    public void selDietitian(String rule, int smallerPrice, int biggerPrice, String office) {
        // A new filter always starts again from the first page.
        page = 0;
        this.rule = rule;
        this.smallerPrice = smallerPrice;
        this.biggerPrice = biggerPrice;
        this.office = office;
        selDietitian(page, false);
    }

    @Override
    public void loadMoreDietitian() {
        // Incremented before the request, so after a first load of page 0 this asks for page 1.
        page++;
        selDietitian(page, true);
    }

    @SuppressLint("CheckResult")
    private void selDietitian(final int page, final boolean loadMore) {
        // Example: if the first response reported totalPage 3 and page has reached 4, the view
        // receives a null list flagged as load-more; the request below is then still sent.
        if (loadMore && page > totalPage) {
            listener.setNewDietitianVList(null, true);
        }

        // Sends the stored token header plus the stored criteria, asking for this page with a page
        // size of 20.
        service.selDietitian(TokenStorer.getTokenHeaderValue(), rule, smallerPrice, biggerPrice, office, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<NewDietitianV>>() {
                    @Override
                    public void accept(Page<NewDietitianV> wrapper) {
                        // Only a first-page response refreshes totalPage, so later pages cannot
                        // change the limit used in the check above.
                        if (!loadMore) {
                            totalPage = wrapper.getTotalPages();
                        }
                        // The same loadMore flag is passed along with the page content.
                        listener.setNewDietitianVList(wrapper.getContent(), loadMore);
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
    public void searchDietitian(String keyword) {
        // Search shares the page counter used by the filter flow and resets it to 0.
        this.page = 0;
        this.keyword = keyword;
        searchDietitian(page, false);
    }

    @Override
    public void loadMoreSearchDietitian() {
        page++;
        searchDietitian(page, true);
    }

    @SuppressLint("CheckResult")
    private void searchDietitian(final int page, final boolean loadMore) {
        // Same end-of-pages check as the filter flow, against the totalPage of whichever first
        // page arrived last.
        if (loadMore && page > totalPage) {
            listener.setNewDietitianVList(null, true);
        }

        // Keyword search uses the same page size of 20 as the filter request.
        service.searchDietitian(TokenStorer.getTokenHeaderValue(), keyword, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<NewDietitianV>>() {
                    @Override
                    public void accept(Page<NewDietitianV> wrapper) {
                        if (!loadMore) {
                            totalPage = wrapper.getTotalPages();
                        }
                        listener.setNewDietitianVList(wrapper.getContent(), loadMore);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getDietitianIntro(String username) {
        // Only the wrapper's content is handed to the view.
        service.getDietitianIntro(TokenStorer.getTokenHeaderValue(), username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietitianIntro>>() {
                    @Override
                    public void accept(Wrapper<DietitianIntro> wrapper) {
                        listener.setDietitianIntro(wrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getDietitianComment(String username) {
        // Asks for page 0 with size 2. The boolean passed to the view is true when more comments
        // exist than shown: a total of 5 gives true, a total of 2 gives false.
        service.getDietitianComment(TokenStorer.getTokenHeaderValue(), username, 0, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<DietitianComment>>() {
                    @Override
                    public void accept(Page<DietitianComment> page) {
                        listener.setDietitianCommentList(page.getContent(), page.getTotalElements() > 2);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void attentionDietitian(String username, final boolean attention) {
        // true calls the follow endpoint, false the delete endpoint. Both report the requested
        // state back through the same success callback.
        if (attention) {
            service.attentionDietitian(TokenStorer.getTokenHeaderValue(), username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean succeed) {
                            // A false result from the server is a reported failure, not an
                            // exception, and it is shown with a fixed failure message.
                            if (succeed) {
                                listener.attentionDietitianSucceed(attention);
                            } else {
                                listener.onError("操作失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        } else {
            service.deleteAttentionDietitian(TokenStorer.getTokenHeaderValue(), username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean succeed) {
                            if (succeed) {
                                listener.attentionDietitianSucceed(attention);
                            } else {
                                listener.onError("操作失败");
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
