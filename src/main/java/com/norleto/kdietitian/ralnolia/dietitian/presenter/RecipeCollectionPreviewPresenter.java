/*
 * Loads the signed-in user's recipe collections and replaces the view's list with them. A
 * RecipeService is created once in the constructor. Each load sends the stored token and runs on
 * the IO scheduler. The full list or the error text comes back on the main thread.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeCollectionNew;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeCollectionPreviewContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecipeCollectionPreviewPresenter implements RecipeCollectionPreviewContract.Presenter {

    private RecipeCollectionPreviewContract.View listener;

    private RecipeService service;

    private int page = 0;

    public RecipeCollectionPreviewPresenter(RecipeCollectionPreviewContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        // The service is built from the shared default Retrofit instance, so it uses that
        // instance's base URL and converters.
        service = RetrofitHelper.getDefaultRetrofit().create(RecipeService.class);
    }

    @Override
    public void load() {
        page = 0;
        service.getRecipeCollections(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecipeCollectionNew>>() {
                    @Override
                    public void accept(List<RecipeCollectionNew> recipeCollectionPage) throws Exception {
                        // The whole result list replaces what the view shows; this presenter has
                        // no path that appends.
                        listener.onReplaceRecipeCollections(recipeCollectionPage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are printed and forwarded as the throwable's toString text.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
