/*
 * Setup steps the consult tests share, all going through the stub server's BackendServer and
 * ConsultAdmin. dietitian makes a verified dietitian account, profile reads an account's profile
 * the way the app parses it, bookAndPay books and pays through the real screens, and switchTo
 * changes the logged-in account. switchTo blocks until the app's profile cache has fetched the new
 * profile, so screens opened after it see the new account.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.BuyServiceActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

/** What the consult tests share: dietitians, profiles as the app reads them, switching the logged-in account. */
public final class ConsultFixtures {

    /**
     * Every dietitian made here uses this password, and switchTo logs in with it.
     */
    static final String PASSWORD = "pw123456";

    private ConsultFixtures() {
    }

    /** A verified dietitian (nickname "user" + the last four digits of tel); returns the username. */
    public static String dietitian(String tel) {
        String username = BackendServer.createAccount(tel, PASSWORD, "dietitian");
        // Completing the profile is what lets the account act as a verified dietitian; without it
        // switchTo would hit the incomplete-profile callback and fail.
        BackendServer.completeProfile(username);
        return username;
    }

    /** The account's profile as the app's Gson reads it from the server. */
    static Profile profile(String username) {
        // Parsed with the app's own Gson so the Profile matches what the chat screen would get
        // from the server.
        return RetrofitHelper.getDefaultGson().fromJson(BackendServer.account(username).profile(), Profile.class);
    }

    /**
     * The logged-in client books the dietitian from the dietitian's page and pays by WeChat; the
     * payment provider's notice follows. Returns the order.
     */
    public static String bookAndPay(String dietitian, String client) {
        Activity detail = start(DietitianDetailActivity.class,
                new Intent(app(), DietitianDetailActivity.class).putExtra("username", dietitian));
        click(detail, R.id.consult);
        Activity buy = start(BuyServiceActivity.class, awaitStarted(detail, BuyServiceActivity.class));
        // WeChat is picked as the payment method before pressing pay.
        click(buy, R.id.rl_pay_by_wx);
        click(buy, R.id.bt_pay);
        // The order is created asynchronously after the pay click, so it is polled for.
        await(() -> ConsultAdmin.lastOrder(client) != null);
        String order = ConsultAdmin.lastOrder(client);
        // The order becomes paid only through this server-side call after the app has created it.
        ConsultAdmin.markPaid(order);
        return order;
    }

    /** Logs in as another existing account (made by AppDriver.login or dietitian()), as after a login. */
    public static void switchTo(String tel) {
        // The new credentials are stored first, so the profile fetch below runs as that account.
        storeLogin(tel, PASSWORD);
        // A one-element array lets the anonymous callback set a flag the await lambda can read.
        final boolean[] done = new boolean[1];
        ProfileCacheManager.fetchProfile(new ProfileCacheManager.ProfileFetcherCallbackListener() {
            @Override
            public void onIncompleteProfile(boolean isDietitian) {
                // An incomplete profile or a fetch error fails the test at once instead of leaving
                // the await to time out.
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
        // Blocks until the profile is fetched, so the next screen opened sees the new account.
        await(() -> done[0]);
    }
}
