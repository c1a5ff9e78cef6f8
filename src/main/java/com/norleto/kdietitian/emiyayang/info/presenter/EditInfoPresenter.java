/*
 * Sends profile edits (gender with birthday, bio, avatar image) to the server through Retrofit
 * services driven by RxJava, and reports results to an OnViewMeListener on the main thread. One
 * Retrofit instance built in the constructor backs both services, sharing base URL, HTTP client
 * and Gson. Each request reads the token header from TokenStorer when it is sent. After a
 * successful edit it asks ProfileCacheManager to refresh so screens reading the cache see the new
 * values.
 */
package com.norleto.kdietitian.emiyayang.info.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.ProfileService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.ProfileUpdateService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.gson.DateTypeAdapter;
import com.norleto.kdietitian.emiyayang.info.OnViewMeListener;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditInfoPresenter {
    private static final String TAG = EditInfoPresenter.class.getSimpleName();

    private String baseUrl;

    private OnViewMeListener listener;

    private ProfileUpdateService service;

    private ProfileService service_global;

    private Profile profile;


    public EditInfoPresenter(String baseUrl, OnViewMeListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
        initRetrofit();

        profile = ProfileCacheManager.getProfile();
    }

    /**
     * Lenient Gson accepts loosely formed JSON, and DateTypeAdapter handles every Date field in
     * request and response bodies.
     */
    private void initRetrofit() {
        // Json Date Pattern
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();

        // The RxJava2 adapter lets service methods return Observables; the Gson converter parses
        // bodies with the Gson above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitHelper.getDefaultOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(ProfileUpdateService.class);

        service_global = retrofit.create(ProfileService.class);
    }

    /**
     * Runs two requests in sequence: birthday is sent only after the gender update emits, and the
     * gender response is ignored. A failure in either reaches onError and skips the success path.
     */
    public void editGenderBirthday(User.Gender gender, long birthday) {
        service
                .updateGender(TokenStorer.getTokenHeaderValue(), gender)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Wrapper<Profile>, ObservableSource<Wrapper<Profile>>>() {
                    @Override
                    public ObservableSource<Wrapper<Profile>> apply(Wrapper<Profile> profileWrapper) throws Exception {
                        // The token is read again here, at the moment the second request starts.
                        return service.updateBirthday(TokenStorer.getTokenHeaderValue(),birthday);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        // Any emitted response counts as success; the Wrapper contents are not
                        // checked.
                        listener.onEditProfileSuccessful();
                        ProfileCacheManager.notifyRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // toString gives the exception class plus its message, which is what the
                        // listener shows.
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * Single request; the same success and error handling as editGenderBirthday.
     */
    public void editBio(String bio) {
        service.updateBio(TokenStorer.getTokenHeaderValue(), bio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        listener.onEditProfileSuccessful();
                        ProfileCacheManager.notifyRefresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }


    /**
     * Compresses the file into a multipart part named "avatar", uploads it on the io scheduler,
     * then refreshes the cached profile. Reports the avatar URL from the refreshed profile, not
     * from the upload response.
     */
    public void sendAvatarFile(String filePath) {
        ImageCompressHelper.compressImageForMultipartAsObservable(new File(filePath), "avatar")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<MultipartBody.Part, ObservableSource<Wrapper<String>>>() {
                    @Override
                    public ObservableSource<Wrapper<String>> apply(MultipartBody.Part part) throws Exception {
                        return service_global.postAvatarFile(TokenStorer.getTokenHeaderValue(), part);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> stringWrapper) throws Exception {
                        // Logs the whole upload response, pretty-printed, at error level.
                        Log.e(TAG, "accept: " + new GsonBuilder().setPrettyPrinting().create().toJson(stringWrapper));
                        // Uses the callback form so the new URL comes from the fetched profile; a
                        // failed refresh is sent to the listener's onError with its message.
                        ProfileCacheManager.notifyRefresh(new ProfileCacheManager.SimpleCallback() {
                            @Override
                            public void onFetched(Profile profile) {
                                listener.onPostAvatarFileSuccessful(profile.getAvatarUrl());
                            }

                            @Override
                            public void onError(String msg) {
                                listener.onError(msg);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
