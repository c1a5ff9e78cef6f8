/*
 * Keeps the signed-in user's profile in a static cache and runs login once it is fetched.
 * fetchProfile requests the profile with the stored token, caches it and checks that it is
 * complete and verified. It then logs into TIM on a background thread and initializes the
 * friendship list, and only after that marks the user logged in, starts background services and
 * calls onFetched. notifyRefresh only re-fetches and replaces the cache, and logout stops the
 * services started at login. Both fetch paths share one lazily created ProfileService.
 */
package com.norleto.kdietitian.ralnolia.global;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.location.LocationHelper;
import com.norleto.kdietitian.ralnolia.sse.SseService;
import com.norleto.kdietitian.ralnolia.util.NotificationHelper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.util.TIMNotifyService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;

/**
 * Global profile cache manager across the whole app.
 */

public class ProfileCacheManager {
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until a fetch succeeds. getProfile substitutes a placeholder meanwhile, but
     * iAmDietitian reads this field directly.
     */
    private static Profile profileCache;
    private static ProfileService service;

    /**
     * Set only by callbackDefault when a listener is present, and cleared by logout.
     */
    private static boolean loggedIn;

    public static Profile getProfile() {
        if (null == profileCache) {
            Log.e("ProfileCacheManager", "getProfile: profile==null");
            // The placeholder is built fresh on each call and never stored, so changes to it are
            // lost and profileCache stays null.
            return createFakeProfile();
        }
        return profileCache;
    }

    public static boolean hasLoggedIn() {
        return loggedIn;
    }

    public static void logout() {
        TIMNotifyService.stop(KDApplication.getInstance());
        SseService.Companion.stop(KDApplication.getInstance());
        LocationHelper.INSTANCE.stop();
        NotificationHelper.clearAll();
        // The cached profile and the token are left in place; only the login flag and the started
        // services are reset.
        loggedIn = false;
    }

    //region notifyRefresh

    public static void notifyRefresh() {
        notifyRefresh(null);
    }

    @SuppressLint("CheckResult")
    public static void notifyRefresh(final SimpleCallback callback) {
        // Created on first use from the default Retrofit instance and then reused by both fetch
        // paths.
        if (null == service) {
            Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
            service = retrofit.create(ProfileService.class);
        }

        service.getProfile(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        // The cache is replaced before the callback runs on the main thread, so
                        // onFetched and getProfile see the same object.
                        profileCache = profileWrapper.getContent();
                        if (callback != null)
                            callback.onFetched(profileCache);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The message is the throwable's toString, that is, its class name plus
                        // its message.
                        if (callback != null)
                            callback.onError(throwable.toString());
                    }
                });
    }

    public interface SimpleCallback {
        void onFetched(Profile content);
        void onError(String message);
    }
    //endregion

    //region fetchProfile

    public static void fetchProfile(final ProfileFetcherCallbackListener listener) {
        // Runs the full path, including the completeness checks and the TIM login.
        fetchProfile(listener, false);
    }

    @SuppressLint("CheckResult")
    public static void fetchProfile(final ProfileFetcherCallbackListener listener, final boolean onlyProfile) {
        if (null == service) {
            Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
            service = retrofit.create(ProfileService.class);
        }

        // The filter's checks run on the main thread because observeOn comes before the filter. A
        // profile that passes the filter then triggers login.
        service.getProfile(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Wrapper<Profile>>() {
                    @Override
                    public boolean test(Wrapper<Profile> content) throws Exception {
                        /*
                         * In ONLY_PROFILE mode, i.e. the settings fragment, only the
                         * profile is cached: no completion check is done and no
                         * login follows.
                         */
                        profileCache = content.getContent();
                        // Stays true only if no check below fails. A false result drops the item,
                        // so the subscribe consumer and the login are skipped.
                        boolean reqLogin = true;

                        // In this mode a successful fetch reaches the listener not at all; only a
                        // request error calls it.
                        if (onlyProfile)
                            return false; // no other checks

                        // Checks run in order. A normal user without health data is incomplete
                        // (false), and a dietitian without verification data is incomplete (true).
                        // A dietitian whose verification is not approved gets an error, and the
                        // token is cleared.
                        if (User.Role.normal == profileCache.getRole()
                                && null == profileCache.getHealth()) {
                            callbackIncomplete(listener, false);
                            reqLogin = false;
                        } else if (User.Role.dietitian == profileCache.getRole()
                                && null == profileCache.getVerification().getDietitianV()) {
                            callbackIncomplete(listener, true);
                            reqLogin = false;
                        } else if (User.Role.dietitian == profileCache.getRole()
                                && !profileCache.getVerification().getDietitianV().isVerified()) {
                            callbackError(listener, KDApplication.getInstance().getString(2131689507));
                            TokenStorer.clearToken();
                            reqLogin = false;
                        }

                        return reqLogin;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        // Runs the login on a new single-thread executor, so loginForTIM starts
                        // off the main thread.
                        Executors.newSingleThreadExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                loginForTIM(listener);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Both request failures and exceptions thrown inside the filter arrive
                        // here.
                        callbackError(listener, throwable.toString());
                    }
                });
    }

    public interface ProfileFetcherCallbackListener {
        /**
         * true means a dietitian is missing verification data; false means a normal user is
         * missing health data.
         */
        void onIncompleteProfile(boolean isDietitian);
        void onFetched(@NonNull Profile profile);
        void onError(String message);
    }

    private static void loginForTIM(final ProfileFetcherCallbackListener listener) {
        // The credentials are the username and tlsSig of the profile just cached.
        TIMManager.getInstance().login(
                profileCache.getUsername(),
                profileCache.getTlsSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Codes 70000 to 79999, and also 20004 or 20005, get an extra toast. Every
                        // failure still reaches onError as "code: desc".
                        if (code >= 70000 && code < 80000) {
                            WbToastFactory.create(code + ": 登录失败").show();
                        }

                        if (code == 20004 || code == 20005) {
                            WbToastFactory.create(code + ": 网络异常").show();
                        }

                        callbackError(listener, code + ": " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        initTIMFriendship(listener);
                    }
                });
    }

    private static void initTIMFriendship(final ProfileFetcherCallbackListener listener) {
        // The profile list passed to success is ignored; only done continues the login chain.
        TIMFriendship.getInstance().init(new TIMFriendship.InitCallback() {
            @Override
            public void success(List<TIMUserProfile> timUserProfiles) {
            }

            @Override
            public void done() {
                // autoRefresh is started before the listener hears of the success.
                TIMFriendship.getInstance().autoRefresh();
                callbackDefault(listener);
            }

            @Override
            public void error(String msg) {
                callbackError(listener, msg);
            }
        });
    }

    private static void callbackDefault(final ProfileFetcherCallbackListener listener) {
        // With a null listener the TIM login still completes, but loggedIn stays false and no
        // services start.
        if (listener != null) {
            loggedIn = true;
            TIMNotifyService.start(KDApplication.getInstance());
            SseService.Companion.start(KDApplication.getInstance());
            LocationHelper.INSTANCE.locate();
            listener.onFetched(profileCache);
        }
    }

    /**
     * Missing health info or dietitian verification
     */
    private static void callbackIncomplete(final ProfileFetcherCallbackListener listener, boolean isDietitian) {
        if (listener != null) {
            listener.onIncompleteProfile(isDietitian);
        }
    }

    private static void callbackError(ProfileFetcherCallbackListener listener, String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }


    //endregion

    public static boolean isMe(String username) {
        // Returns false while nothing is cached, and compares only against the cached username.
        return profileCache != null && username.equals(profileCache.getUsername());
    }

    public static boolean iAmDietitian() {
        // Needs profileCache to be set, because there is no placeholder fallback here.
        return User.Role.dietitian.equals(profileCache.getRole());
    }

    private static Profile createFakeProfile() {
        // The placeholder is a normal male user. Its health, diet plan and verified dietitian data
        // are non-null, so callers reading these nested objects get objects rather than null.
        return new Profile()
                .setUsername("username")
                .setNickname("nickname")
                .setUuid("uuid")
                .setTel("")
                .setRole(User.Role.normal)
                .setGender(User.Gender.male)
                .setHealth(new Health())
                .setRecentDietPlan(new DietPlan())
                .setVerification(createFakeVerification());
    }

    private static Profile.Verification createFakeVerification() {
        return new Profile.Verification()
                .setDietitianV(new DietitianV()
                        .setName("name")
                        .setEmail("1@1.com")
                        .setHospital("hospital")
                        .setOffice("office")
                        .setTitle("title")
                        .setVerified(true)
                        .setImageUrls(Collections.<String>emptyList()));
    }
}
