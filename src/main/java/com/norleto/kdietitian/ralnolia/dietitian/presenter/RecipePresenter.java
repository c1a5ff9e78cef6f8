/*
 * Drives a single recipe screen: showing it, collecting it, cancelling a collection and deleting
 * it. findRecipe and collectRecipe both fetch the recipe first and pass it through the same
 * filter. That filter stores the recipe in a field and reports when it is missing. For the
 * signed-in user's own recipe, the filter shows it with both flags true and ends the chain; only
 * recipes by other users go on to a second request. All requests send the token header, run on IO
 * and report to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class RecipePresenter implements RecipeContract.Presenter {

    private RecipeContract.View listener;

    private RecipeService service;

    /**
     * Written by the filters in findRecipe and collectRecipe, and read by findRecipe's success
     * callback to pair the recipe with its collected flag.
     */
    private RecipeBean recipe;

    public RecipePresenter(RecipeContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();

        service = retrofit.create(RecipeService.class);
    }

    @Override
    public void findRecipe(final String recipeId) {
        service.findOne(TokenStorer.getTokenHeaderValue(), recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<RecipeBean>() {
                    @Override
                    public boolean test(RecipeBean recipeWrapper) throws Exception {
                        boolean result = false;
                        recipe = recipeWrapper;
                        if (recipe == null) {
                            listener.onRecipeNotFound();
                        }else {
                            // For the user's own recipe, the view gets it with isAuthor and
                            // collected both true, and the filter returns false, so no collection
                            // lookup follows. For any other author it returns true. Example: a
                            // recipe by the current user calls onShowRecipe(recipe, true, true)
                            // and the chain completes; a recipe by someone else continues to
                            // checkCollection.
                            boolean isAuthor = ProfileCacheManager.isMe(recipe.getUsername());
                            if(isAuthor){
                                listener.onShowRecipe(recipe,true, true);
                            }
                            result = !isAuthor;
                        }
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<RecipeBean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(RecipeBean recipeWrapper) throws Exception {
                        // Asks whether the current profile's user has collected this recipe; the
                        // cached profile's result is dereferenced here.
                        return service.checkCollection(TokenStorer.getTokenHeaderValue(), ProfileCacheManager.getProfile().getUsername(), recipeId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean booleanWrapper) throws Exception {
                        // The third argument is the collected flag from checkCollection. isAuthor
                        // is false because an author's own recipes never reach this point.
                        listener.onShowRecipe(recipe, false, booleanWrapper);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure, including one in the collection check, first shows the
                        // not-found state and then the error text.
                        listener.onRecipeNotFound();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void collectRecipe(final String recipeId) {
        service.findOne(TokenStorer.getTokenHeaderValue(), recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<RecipeBean>() {
                    @Override
                    public boolean test(RecipeBean recipeWrapper) throws Exception {
                        boolean result = false;
                        // Same filter as findRecipe: an author trying to collect their own recipe
                        // only sees it displayed, and no collect request is sent.
                        recipe = recipeWrapper;
                        if (recipe == null) {
                            listener.onRecipeNotFound();
                        }else {
                            boolean isAuthor = ProfileCacheManager.isMe(recipe.getUsername());
                            if(isAuthor){
                                listener.onShowRecipe(recipe,true, true);
                            }
                            result = !isAuthor;
                        }
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<RecipeBean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(RecipeBean recipeWrapper) throws Exception {
                        // Passes the recipe's author username along with the recipe id.
                        return service.collectRecipe(TokenStorer.getTokenHeaderValue(), recipeId, recipeWrapper.getUsername());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean booleanWrapper) throws Exception {
                        // The returned Boolean is not inspected; any successful response counts as
                        // collected.
                        listener.onRecipeCollected();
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
    public void cancelCollectRecipe(String recipeId) {
        service.removeRecipeCollection(TokenStorer.getTokenHeaderValue(), recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean booleanWrapper) throws Exception {
                        // Only an explicit TRUE counts as removed; FALSE or null reaches the view
                        // as an error message.
                        if (Boolean.TRUE.equals(booleanWrapper)) {
                            listener.onRecipeCollectionCanceled();
                        }else {
                            listener.onError("cannot remove collection");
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

    @Override
    public void removeRecipe(final String recipeId) {
        // Deletes the recipe; the response content is ignored, and the view only learns that
        // removal succeeded.
        service.removeRecipe(TokenStorer.getTokenHeaderValue(), recipeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Recipe>>() {
                    @Override
                    public void accept(Wrapper<Recipe> recipeWrapper) throws Exception {
                        listener.onRecipeRemoved();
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
