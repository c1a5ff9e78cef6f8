/*
 * Searches products by keyword and emits the matching ProductChatBean list unwrapped, using the
 * token as the Authorization header.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductChatBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ProductService {
    @GET("codity/search")
    Observable<List<ProductChatBean>> productSearchKeyWord(
            @Header("Authorization") String token,
            @Query("keyword") String keyWord
    );
}
