/*
 * Lazily creates and caches a single Gson, OkHttpClient and Retrofit in static fields, each built
 * on first request and reused afterwards. Retrofit chains the other two: its client is the shared
 * OkHttpClient, its converter uses the shared Gson, and it adds RxJava 2 call adapters so service
 * methods can return reactive types. getSimpleCallback adapts a Retrofit Callback so that only
 * successful responses reach a listener, while HTTP errors and transport failures go to a view's
 * failure display.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.util.gson.DateTypeAdapter;

import java.util.Date;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static Gson gsonRef;
    private static OkHttpClient okHttpClientRef;
    private static Retrofit retrofitRef;

    /**
     * Lenient parsing accepts loosely formed JSON, and Date fields go through DateTypeAdapter
     * instead of Gson's default date handling.
     */
    public static Gson getDefaultGson() {
        if (gsonRef == null) {
            gsonRef = new GsonBuilder().setLenient()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        }
        return gsonRef;
    }

    /**
     * Every request passes through NetworkStateInterceptor, which is built with the application
     * instance rather than a caller's context.
     */
    public static OkHttpClient getDefaultOkHttpClient() {
        if (okHttpClientRef == null) {
            okHttpClientRef = new OkHttpClient.Builder()
                    .addInterceptor(new NetworkStateInterceptor(KDApplication.getInstance()))
                    .build();
        }
        return okHttpClientRef;
    }

    /**
     * The base URL is read from Release.Http only when the instance is first built, and later
     * calls return that same instance.
     */
    public static Retrofit getDefaultRetrofit(Context context) {
        if (retrofitRef == null) {
            retrofitRef = new Retrofit.Builder()
                    .baseUrl(Release.Http.getBaseUrl())
                    .client(getDefaultOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getDefaultGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return retrofitRef;
    }

    /**
     * A non-2xx response reports the request and response descriptions joined by a newline. A
     * thrown failure reports only the throwable's text. The listener is called only for successful
     * responses.
     */
    public static <T> Callback<T> getSimpleCallback(final BaseView view, final OnCallSuccessListener<T> listener) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(call, response);
                } else {
                    view.showFailure(call.request().toString() + "\n" + response.toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                view.showFailure(t.toString());
            }
        };
    }

    public static Retrofit getDefaultRetrofit() {
        return getDefaultRetrofit(KDApplication.getInstance());
    }

    public interface OnCallSuccessListener<T> {
        void onSuccess(Call<T> call, Response<T> response);
    }

}
