/*
 * Pages through recipes ten at a time for a list view. load restarts at page 0 and replaces the
 * list; loadMore requests the next page and appends it. The shared page counter advances when each
 * request is built, so it always holds the next page to ask for.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipePreviewContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecipePreviewPresenter implements RecipePreviewContract.Presenter {

    private RecipePreviewContract.View listener;

    private RecipeService service;

    /**
     * Index of the next page to request; it starts at 0, the default value for an int.
     */
    private int page;

    public RecipePreviewPresenter(RecipePreviewContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        service = RetrofitHelper.getDefaultRetrofit().create(RecipeService.class);
    }

    @Override
    public void load() {
        page = 0;
        // page++ sends 0 and leaves the counter at 1, so the first loadMore asks for page 1 and
        // the next for page 2.
        service.getRecipes(TokenStorer.getTokenHeaderValue(),page++,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<RecipeBean>>() {
                    @Override
                    public void accept(Page<RecipeBean> recipePage) throws Exception {
                        listener.onReplace(recipePage.getContent());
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
    public void loadMore() {
        // The counter moves on as soon as the request is made, whether or not the request
        // succeeds. For example, after load, two loadMore calls fetch pages 1 and 2.
        service.getRecipes(TokenStorer.getTokenHeaderValue(),page++, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<RecipeBean>>() {
                    @Override
                    public void accept(Page<RecipeBean> recipePage) throws Exception {
                        // Appends through onAdd rather than onReplace, so earlier pages stay in
                        // the view.
                        listener.onAdd(recipePage.getContent());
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
