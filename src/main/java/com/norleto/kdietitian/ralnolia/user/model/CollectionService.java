/*
 * Retrofit endpoints for the user's saved items: a paged list of collection entries by type,
 * deleting one entry by id, paged searches of saved commodities or articles, and two account
 * lookups. Every call takes the Authorization header and returns an RxJava Observable. Paged calls
 * always send page and size because they are primitive ints.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Collection;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.user.bean.NormalTotalBean;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CollectionService {

    /**
     * The Collection.Type value is sent as the type query parameter to filter which kind of entry
     * is listed.
     */
    @GET("collection")
    Observable<Page<CollectionListItem>> getCollections(@Header("Authorization") String authorization,
                                                        @Query("type") Collection.Type type,
                                                        @Query("page") int page,
                                                        @Query("size") int size);

    /**
     * The {id} segment is filled from collectionId, and the result is a bare Boolean rather than a
     * Wrapper.
     */
    @DELETE("collection/{id}")
    Observable<Boolean> removeCollection(@Header("Authorization") String authorization,
                                         @Path("id") String collectionId);

    /**
     * Shares its path with getArticleCollection; only the declared element type differs. The type
     * string passed in must therefore select commodities, or the converter will map the wrong
     * shape.
     */
    @GET("search/collections")
    Observable<Page<Commodity>> getCommodityCollection(@Header("Authorization") String authorization,
                                                    @Query("type") String type,
                                                    @Query("page") int page,
                                                    @Query("size") int size);

    /**
     * Same path as getCommodityCollection, read as a Page of Article.
     */
    @GET("search/collections")
    Observable<Page<Article>> getArticleCollection(@Header("Authorization") String authorization,
                                                    @Query("type") String type,
                                                    @Query("page") int page,
                                                    @Query("size") int size);
    /**
     * 获取用户收藏总和
     */
    @GET("search/normal")
    Observable<Wrapper<NormalTotalBean>> getNormalTotal(@Header("Authorization") String authorization);

    /**
     * The answer is read as a raw String, not as a Page or Wrapper.
     */
    @GET("contact/cs")
    Observable<String> getCustomerUserName(@Header("Authorization") String authorization);

}
