/*
 * Declares the endpoints for recipes: listing, fetching, creating, replacing, sending to a client,
 * deleting, and managing recipe collections. The image-carrying create and reset calls are
 * multipart uploads in which the form, the files, an index list and a PicIndex travel as separate
 * parts. sendRecipe returns a Completable, so it reports only success or failure.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeCollectionNew;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeForm;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.PicIndex;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipeRequest;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecipeService {

    @GET("recipe/all")
    Observable<Page<RecipeBean>> getRecipes(@Header("Authorization") String token,
                                            @Query("page") int page, @Query("size") int size);

    /**
     * Overload that posts only the form, as the "recipe" part, to a different path from the
     * overload that carries files.
     */
    @Multipart
    @POST("recipe")
    Observable<Wrapper<RecipeRequest>> postRecipe(@Header("Authorization") String token,
                                                  @Part("recipe") RecipeForm recipe);

    /**
     * A Completable ignores any response body and completes when the call succeeds.
     */
    @POST("recipe/{id}/send")
    Completable sendRecipe(@Header("Authorization") String token,
                           @Path("id") String recipeId,
                           @Query("client") String clientId);

    /**
     * The file parts are added unchanged, so each needs its own name header. index and picIndex
     * are converted into parts named "index" and "picIndex".
     */
    @Multipart
    @POST("recipe/recipe2")
    Observable<Wrapper<RecipeRequest>> postRecipe(@Header("Authorization") String token,
                                                  @Part("recipe") RecipeForm recipe,
                                                  @Part List<MultipartBody.Part> file,
                                                  @Part("index") List<Integer> index,
                                                  @Part("picIndex")PicIndex picIndex);

    /**
     * Returns the RecipeBean directly, without a Wrapper.
     */
    @GET("recipe/{id}")
    Observable<RecipeBean> findOne(@Header("Authorization") String token,
                                   @Path("id") String id);

    /**
     * id goes in the query string, while the remaining arguments form a multipart body laid out
     * like the recipe2 upload.
     */
    @Multipart
    @POST("recipe/reset2")
    Observable<Wrapper<RecipeRequest>> resetRecipe(@Header("Authorization") String token,@Query("id") String id,
                                                  @Part("recipe") RecipeForm recipe,
                                                  @Part List<MultipartBody.Part> file,
                                                  @Part("index") List<Integer> index,
                                                  @Part("picIndex")PicIndex picIndex);

    @DELETE("recipe/{id}")
    Observable<Wrapper<Recipe>> removeRecipe(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Takes no paging parameters, so the whole collection list comes back in one response.
     */
    @GET("recipe/collections")
    Observable<List<RecipeCollectionNew>> getRecipeCollections(@Header("Authorization") String token);

    /**
     * Both path segments are filled, client first and recipe second, and a single Boolean is
     * emitted.
     */
    @GET("recipe/collections/check/{client}/{recipeId}")
    Observable<Boolean> checkCollection(@Header("Authorization") String token,
                                        @Path("client") String clientId,
                                        @Path("recipeId") String recipeId);

    /**
     * Path order is the recipe id, then the doctor.
     */
    @POST("recipe/collections/{recipeId}/{doctor}")
    Observable<Boolean> collectRecipe(@Header("Authorization") String token,
                                      @Path("recipeId") String recipeId, @Path("doctor") String doctor);

    /**
     * The path takes a collection id, not a recipe id.
     */
    @DELETE("recipe/collections/{id}")
    Observable<Boolean> removeRecipeCollection(@Header("Authorization") String token,
                                               @Path("id") String recipeCollectionId);
}
