/*
 * Declares the Retrofit endpoints for articles: listing them by type, category, dietitian or top
 * position, fetching one article, liking and collecting it, and reading, posting, liking and
 * deleting its comments and their replies. Each method returns an RxJava Observable. Its payload
 * is bare (a List or a Boolean), wrapped in Wrapper, or a Page for paged lists, so callers unwrap
 * it method by method. Every call sends an Authorization header whose default value is recomputed
 * from RestConfig.tokenHeader() on each call. The companion builds one proxy from RestConfig's
 * default Retrofit and hands it out through property delegation.
 */
package com.norleto.kdietitian.ralnolia.article.model

import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCategory
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ArticleService {

    /**
     * 根据营养分类获取营养头条最新的文章
     */
    @GET("article/recent/article")
    fun getRecentArticles(
            @Query("type") type: ArticleType,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<List<Article>>>


    /**
     * 获取文章
     *
     * @param articleType 文章类别
     * @param articleCategory 文章分类
     */
    @GET("article")
    fun getArticles(@Query("type") articleType: ArticleType,
                    @Query("category") articleCategory: ArticleCategory?,
                    @Query("page") page: Int,
                    @Query("size") size: Int,
                    @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<Article>>

    /**
     * 获取文章
     *
     * @param dietitian 营养师ID
     */
    @GET("article/of")
    fun getArticlesOf(@Query("dietitian") dietitian: String,
                      @Query("page") page: Int,
                      @Query("size") size: Int,
                      @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<Article>>

    /**
     * 获取置顶文章
     */
    @GET("article/top")
    fun getTopArticles(@Query("type") type: ArticleType,
                       @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<Article>>

    /**
     * 获取文章
     *
     * @param id 文章ID
     */
    @GET("article/{id}")
    fun getArticle(@Path("id") id: String,
                   @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Article>>

    /**
     * 点赞文章
     *
     * @param articleId 文章ID
     */
    @POST("article/{articlefileId}/like")
    fun likeArticle(@Path("articlefileId") articleId: String,
                    @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Boolean>

    /**
     * 取消点赞文章
     *
     * @param articleId 文章ID
     */
    @DELETE("article/{articlefileId}/like")
    fun cancelLikeArticle(@Path("articlefileId") articleId: String,
                          @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Boolean>

    /**
     * 收藏文章
     *
     * @param articleId 文章ID
     */
    @POST("article/{articlefileId}/collect")
    fun collectArticle(@Path("articlefileId") articleId: String,
                       @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Boolean>

    /**
     * 取消收藏文章
     *
     * @param articleId 文章ID
     */
    @DELETE("article/{articlefileId}/collect")
    fun cancelCollectArticle(@Path("articlefileId") articleId: String,
                             @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Boolean>

    /**
     * 评论文章
     */
    @FormUrlEncoded
    @POST("article/{id}/comment")
    fun postArticleComment(@Path("id") id: String,
                           @Field("content") content: String,
                           @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ArticleComment>>

    /**
     * 发表回复到评论到文章
     */
    @FormUrlEncoded
    @POST("article/{articleId}/comment/{commentId}/reply")
    fun postArticleCommentReply(@Path("articleId") articleId: String,
                                @Path("commentId") commentId: String,
                                @Field("content") content: String,
                                @Field("replyTo") replyTo: String? = null,
                                @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ArticleCommentReply>>

    /**
     * 获取文章评论
     */
    @GET("article/{articleId}/comment/{commentId}")
    fun getArticleComment(@Path("articleId") articleId: String,
                          @Path("commentId") commentId: String,
                          @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ArticleComment>>

    /**
     * 获取文章评论
     */
    @GET("article/{id}/comment/top")
    fun getArticleTopComments(@Path("id") id: String,
                              @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<ArticleComment>>

    /**
     * 获取文章评论
     */
    @GET("article/{id}/comment")
    fun getArticleComments(@Path("id") id: String,
                           @Query("timestamp") timestamp: Long,
                           @Query("page") page: Int,
                           @Query("size") size: Int,
                           @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<ArticleComment>>

    /**
     * 获取评论回复
     */
    @GET("article/{articleId}/comment/{commentId}/reply")
    fun getArticleCommentReplies(@Path("articleId") articleId: String,
                                 @Path("commentId") commentId: String,
                                 @Query("timestamp") timestamp: Long,
                                 @Query("page") page: Int,
                                 @Query("size") size: Int,
                                 @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<ArticleCommentReply>>


    /**
     * 点赞文章评论
     */
    @POST("article/{articleId}/comment/{commentId}/like")
    fun likeArticleComment(@Path("articleId") articleId: String,
                           @Path("commentId") commentId: String,
                           @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ArticleComment>>

    /**
     * 取消点赞文章评论
     */
    @DELETE("article/{articleId}/comment/{commentId}/like")
    fun cancelLikeArticleComment(@Path("articleId") articleId: String,
                                 @Path("commentId") commentId: String,
                                 @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ArticleComment>>

    /**
     * 删除评论
     */
    @DELETE("article/{articleId}/comment/{commentId}")
    fun deleteArticleComment(@Path("articleId") articleId: String,
                             @Path("commentId") commentId: String,
                             @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    /**
     * 删除回复
     */
    @DELETE("article/{articleId}/comment/{commentId}/reply/{replyId}")
    fun deleteArticleCommentReply(@Path("articleId") articleId: String,
                                  @Path("commentId") commentId: String,
                                  @Path("replyId") replyId: String,
                                  @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    /**
     * Kotlin applies the interface's default arguments at each call site. The proxy built here
     * therefore always receives the full argument list, token included.
     */
    companion object {
        // Created once, when the companion is first accessed, and shared by every delegating
        // property. An exception thrown while building it shows up at that first access.
        private val service = RestConfig.getDefaultRetrofit().create(ArticleService::class.java)

        // Lets a property be declared as val articleService by ArticleService. thisRef and
        // property are ignored, so every such property returns the same service instance.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): ArticleService = service
    }

}
