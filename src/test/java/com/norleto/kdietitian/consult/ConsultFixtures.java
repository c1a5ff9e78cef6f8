package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.await;
import static com.norleto.kdietitian.AppDriver.storeLogin;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

/** What the consult tests share: dietitians, profiles as the app reads them, switching the logged-in account. */
final class ConsultFixtures {

    static final String PASSWORD = "pw123456";

    private ConsultFixtures() {
    }

    /** A verified dietitian (nickname "user" + the last four digits of tel); returns the username. */
    static String dietitian(String tel) {
        String username = BackendServer.createAccount(tel, PASSWORD, "dietitian");
        BackendServer.completeProfile(username);
        return username;
    }

    /** The account's profile as the app's Gson reads it from the server. */
    static Profile profile(String username) {
        return RetrofitHelper.getDefaultGson().fromJson(BackendServer.account(username).profile(), Profile.class);
    }

    /** Logs in as another existing account (made by AppDriver.login or dietitian()), as after a login. */
    static void switchTo(String tel) {
        storeLogin(tel, PASSWORD);
        final boolean[] done = new boolean[1];
        ProfileCacheManager.fetchProfile(new ProfileCacheManager.ProfileFetcherCallbackListener() {
            @Override
            public void onIncompleteProfile(boolean isDietitian) {
                throw new AssertionError("incomplete profile");
            }

            @Override
            public void onFetched(Profile profile) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> done[0]);
    }
}
