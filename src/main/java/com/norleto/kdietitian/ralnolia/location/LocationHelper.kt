/*
 * Takes a single high-accuracy fix through the AMap client and posts its address and region codes
 * to the server. locate() builds a fresh client and listener, and two seconds later asks Mediator
 * for fine-location permission, starting the client only once that is granted. A successful fix
 * goes to updateServerData, which sends it on an IO thread and logs the reply on the main thread.
 * Failures are logged and passed to Errors. stop() halts and destroys whichever client locate()
 * last created.
 */
package com.norleto.kdietitian.ralnolia.location

import android.Manifest
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.ralnolia.mediator.Mediator
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.global.Errors
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error
import java.util.concurrent.TimeUnit

object LocationHelper : AnkoLogger {
    /**
     * Null until locate() runs, so a tryLocating() call before that only logs an error.
     */
    private var locationClient: AMapLocationClient? = null
    private val locationOption = AMapLocationClientOption().apply {
        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // One-shot mode: the client delivers a single fix per startLocation() call.
        isOnceLocation = true
        isOnceLocationLatest = true
    }
    /**
     * Goes through LocationService's getValue, so each access returns the same lazily built
     * Retrofit proxy.
     */
    private val service by LocationService

    fun locate() {
        locationClient = AMapLocationClient(KDApplication.getInstance())
        locationClient!!.setLocationOption(locationOption)
        locationClient!!.setLocationListener { location ->
            if (location != null) {
                if (location.errorCode == 0) {
                    val address = location.address
                    val cityCode = location.cityCode
                    val addressCode = location.adCode
                    val locationData = LocationData(address, cityCode, addressCode)
                    updateServerData(locationData)
                } else {
                    error("Location error, " + "ErrorCode = " + location.getErrorCode() + ", ErrorInfo = " + location.getErrorInfo())
                }
            }
        }
        // The emitted value is ignored; the stream only delays the permission request by two
        // seconds.
        val observables = Observable.just("").delay(2, TimeUnit.SECONDS)
        observables.subscribeBy(onError = {
            error("Location error, $it")
            it.printStackTrace()
            Errors.error(it.toString())
        }, onNext = { tryLocating() })
    }

    fun stop() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    internal fun tryLocating() {
        Mediator.request(Manifest.permission.ACCESS_FINE_LOCATION).onPerform {
            // The elvis branch runs only when no client exists, which logs instead of locating.
            locationClient?.startLocation() ?: error("Location NPE error")
        }.delegate()
    }

    internal fun updateServerData(locationData: LocationData) {
        val observables = service.updateLocationData(locationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observables.subscribeBy(
                onNext = {
                    val mLocationData = it.content
                    error("Location data updated, " +
                            "Address = ${mLocationData.address}, " +
                            "CityCode = ${mLocationData.cityCode}, " +
                            "AddressCode = ${mLocationData.addressCode}")
                },
                onError = {
                    error("Location error, $it")
                    it.printStackTrace()
                    Errors.error(it.toString())
                }
        )
    }
}
