/*
 * Declares the Retrofit endpoints for submitting a complaint, marking its feedback as read and
 * paging through feedback. Each call sends an Authorization header that defaults to
 * RestConfig.tokenHeader(), evaluated anew on every call. The companion serves as a property
 * delegate, so every `by ComplaintService` property gets the same shared implementation.
 */
package com.norleto.kdietitian.ralnolia.user.model

import com.norleto.kdietitian.ralnolia.bean.Complaint
import com.norleto.kdietitian.ralnolia.bean.ComplaintFeedback
import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Completable
import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ComplaintService {

    /**
     * 提交申诉内容
     *
     * @param complaint 申诉信息
     * @param token 授权码
     * @return 提交状态
     */
    @POST("message/complaint")
    fun submitComplaint(
            @Body complaint: Complaint,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    /**
     * 读取反馈
     *
     * POST complaint/{id}/read-feedback
     *
     * @param id 申诉ID
     * @param token 授权码
     * @return 是否读取成功
     */
    @POST("complaint/{id}/read-feedback")
    fun feedbackReadReceipt(
            @Path("id") id: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Completable

    /**
     * 获取反馈列表
     *
     * GET complaint
     *
     * @param token 授权码
     * @return 反馈信息分页
     */
    @GET("complaint")
    fun getComplaints(
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<ComplaintFeedback>>

    companion object {
        // Built once, when the companion is first used, from the default Retrofit, which resolves
        // the relative paths above against its base URL.
        private val INSTANCE = RestConfig.getDefaultRetrofit().create(ComplaintService::class.java)

        // Ignores both arguments and returns INSTANCE. Because thisRef is a non-null Any, it
        // serves properties declared inside classes or objects.
        operator fun getValue(thisRef: Any, property: KProperty<*>): ComplaintService {
            return INSTANCE
        }
    }
}
