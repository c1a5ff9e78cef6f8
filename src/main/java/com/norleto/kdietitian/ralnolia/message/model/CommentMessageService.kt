/*
 * Declares Retrofit endpoints for comment messages of one topic: marking all read, fetching one
 * page and counting unread. A lazily created shared instance is handed out through a property
 * delegate, so callers write `by CommentMessageService`.
 */
package com.norleto.kdietitian.ralnolia.message.model

import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Completable
import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CommentMessageService {
    /**
     * The Authorization header defaults to RestConfig.tokenHeader(), evaluated at each call, so
     * callers usually pass only the topic.
     */
    @POST("message/read/all")
    fun readReceipt(@Query("topic") topic: CommentMessage.Topic,
                    @Header("Authorization") auth: String = RestConfig.tokenHeader(
                    )
    ): Completable


    @GET("message")
    fun getCommentMessages(@Query("page") page: Int,
                           @Query("size") size: Int,
                           @Query("topic") topic: CommentMessage.Topic,
                           @Header("Authorization") auth: String = RestConfig.tokenHeader(
                           )
    ): Observable<Page<CommentMessage>>


    /**
     * Unlike the other two endpoints, the auth header has no default here and must be passed in.
     */
    @GET("message/count")
    fun countUnread(@Query("topic") topic: CommentMessage.Topic,
                    @Header("Authorization") auth: String): Observable<Wrapper<Int>>

    companion object {
        private val INSTANCE: CommentMessageService by lazy {
            RestConfig.getDefaultRetrofit().create(CommentMessageService::class.java)

        }

        // Lets the companion act as a read-only delegate; every delegated property gets the same
        // instance, built on first read.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): CommentMessageService {
            return INSTANCE
        }
    }
}
