/*
 * Uploads a new recipe or replaces an existing one, each with its images. Both methods first
 * compress the input's image URIs into multipart parts named "image" on the IO scheduler. They
 * then flatMap into the matching RecipeService call, which carries the token header, the form and
 * the packed picture indexes. Finally they deliver the response content or the error text to the
 * view on the main thread. The two flows differ only in the endpoint and in how an empty image
 * list is handled.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.dietitian.bean.RecipeEditorInput;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeEditorContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

public class RecipeEditorPresenter implements RecipeEditorContract.Presenter {

    private RecipeEditorContract.View listener;

    private RecipeService service;

    public RecipeEditorPresenter(RecipeEditorContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        service = RetrofitHelper.getDefaultRetrofit().create(RecipeService.class);
    }

    @Override
    @SuppressLint("CheckResult")
    public void postRecipe(final RecipeEditorInput input) {
        // The helper yields a Single of parts; toObservable lets flatMap chain the Observable
        // returned by the service.
        ImageCompressHelper.compressImagesForMultiPartAsSingle(input.getUris(), "image")
                .subscribeOn(Schedulers.io())
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Wrapper<RecipeRequest>>>() {
                    @Override
                    public ObservableSource<Wrapper<RecipeRequest>> apply(List<MultipartBody.Part> parts) throws Exception {
                        // With at least one part, the multipart overload sends the images plus
                        // PicIndex.pack of the input indexes. With none, the form-only overload is
                        // used, so a recipe without pictures still posts.
                        return parts.size()>0 ? service.postRecipe(TokenStorer.getTokenHeaderValue(), input.getForm(), parts, null, PicIndex.pack(input.getIndexes()))
                                : service.postRecipe(TokenStorer.getTokenHeaderValue(), input.getForm());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<RecipeRequest>>() {
                    @Override
                    public void accept(Wrapper<RecipeRequest> recipeWrapper) throws Exception {
                        listener.onPosted(recipeWrapper.getContent());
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
    public void resetRecipe(final RecipeEditorInput input, final String id) {
        ImageCompressHelper.compressImagesForMultiPartAsSingle(input.getUris(), "image")
                .subscribeOn(Schedulers.io())
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Wrapper<RecipeRequest>>>() {
                    @Override
                    public ObservableSource<Wrapper<RecipeRequest>> apply(List<MultipartBody.Part> parts) throws Exception {
                        // There is no empty check here: the multipart overload is called even when
                        // parts is empty, and the id selects the recipe to replace.
                        return service.resetRecipe(TokenStorer.getTokenHeaderValue(), id, input.getForm(), parts, null, PicIndex.pack(input.getIndexes()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<RecipeRequest>>() {
                    @Override
                    public void accept(Wrapper<RecipeRequest> recipeWrapper) throws Exception {
                        // Shares onPosted with postRecipe, so the view handles both results the
                        // same way.
                        listener.onPosted(recipeWrapper.getContent());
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
