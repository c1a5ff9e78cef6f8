/*
 * Declares the Retrofit endpoints for physical records: four POST uploads, a paged history query
 * and a GET of grouped beans. The uploads return RxJava Observables of Wrapper-wrapped beans,
 * while the history and default calls return TotalBean and PhysicalExaminationNew directly. The
 * companion holds one shared instance built from RestConfig's default Retrofit, and its getValue
 * operator lets callers write "val service by PhysicalHealthService".
 */
package com.norleto.kdietitian.ralnolia.health.model

import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.health.bean.AmBean
import com.norleto.kdietitian.ralnolia.health.bean.KmBean
import com.norleto.kdietitian.ralnolia.health.bean.MrBean
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordType
import com.norleto.kdietitian.ralnolia.health.bean.PpBean
import com.norleto.kdietitian.ralnolia.health.bean.TotalBean
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Observable

import kotlin.reflect.KProperty

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface PhysicalHealthService {
    /**
     * This is a multipart upload: content goes as a named part, and the two photo parts must carry
     * their own part headers. The token has no default, so every caller must pass it.
     */
    @Multipart
    @POST("physical/pp")
    fun recordPP(
        @Part("content") content: String?,
        @Part frontPhoto: MultipartBody.Part,
        @Part sidePhoto: MultipartBody.Part,
        @Header("Authorization")
        Authorization: String
    ): Observable<Wrapper<PpBean>>

    /**
     * This sends any number of photo parts in one request; an empty list sends only the content
     * part.
     */
    @Multipart
    @POST("physical/mr")
    fun recordMR(
        @Part("content") content: String?,
        @Part photos: MutableList<MultipartBody.Part>,
        @Header("Authorization")
        Authorization: String
    ): Observable<Wrapper<MrBean>>

    /**
     * The readings travel as query parameters on a POST with no body. The token header defaults to
     * RestConfig.tokenHeader(), which is evaluated on each call.
     */
    @POST("physical/km")
    fun recordKM(
        @Query("ketone") ketone: Double,
        @Query("sugar") sugar: Double,
        @Query("insulin") insulin: Int,
        @Header("Authorization")
        Authorization: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<KmBean>>

    @POST("physical/am")
    fun recordAM(
        @Query("waist") waist: Double,
        @Query("hip") hip: Double,
        @Query("triceps") triceps: Double,
        @Header("Authorization")
        Authorization: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<AmBean>>

    /**
     * Retrofit sends type by its enum name, and a null type leaves the parameter out.
     */
    @GET("physical/history")
    fun getHistory(
        @Query("type") type: PhysicalRecordType?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Header("Authorization")
        Authorization: String
    ): Observable<TotalBean>

    @GET("physical")
    fun getDefault(
        @Header("Authorization")
        Authorization: String = RestConfig.tokenHeader()
    ): Observable<PhysicalExaminationNew>

    companion object {
        operator fun getValue(
            thisRef: Any?,
            property: KProperty<*>
        ): PhysicalHealthService = INSTANCE

        // This is built once when the companion initialises, so every delegate shares the same
        // service.
        private val INSTANCE = RestConfig.getDefaultRetrofit().create(PhysicalHealthService::class.java)
    }
}
