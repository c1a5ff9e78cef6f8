/*
 * Declares a Retrofit endpoint that fetches any full URL as a raw response body, built from the
 * app's default Retrofit setup.
 */
package com.norleto.kdietitian.ralnolia.global

import com.norleto.kdietitian.ralnolia.util.RestConfig
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
  /**
   * With this annotation Retrofit hands the body back without first reading all of it into memory.
   */
  @Streaming
  @GET
  fun download(@Url url: String): Observable<ResponseBody>

  companion object {
    fun getInstance(): DownloadService {
      return RestConfig.getDefaultRetrofit().create(DownloadService::class.java)
    }
  }
}
