/*
 * Checks that the shop tab of both the dietitian's and the normal user's main screen shows
 * ShopWebFragment with a web view carrying the "ketogenic" JavaScript interface. On the
 * dietitian's tab, page titles are also fed in through the web chrome client to see which titles
 * make it load a page.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.commerce.ShopWebFragment;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop tab of the dietitian's and the user's main screens shows the H5 shop in a web view with the pay bridge. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /**
     * Shared by both homes: switches to the shop tab, asserts that the fragment's view is shown
     * and the bridge is registered, and returns the web view for further checks.
     */
    private static WebView openShopTab(android.support.v4.app.FragmentActivity main) {
        click(main, R.id.nav_shop_layout);
        ShopWebFragment shop = Shop.fragment(main, ShopWebFragment.class);
        assertTrue(shop.getView().isShown());
        WebView web = Shop.webView(shop.getView());
        assertNotNull(shadowOf(web).getJavascriptInterface("ketogenic"));
        return web;
    }

    @Test
    public void theShopTabShowsTheShopFromEitherHome() {
        freshProcess();
        login("13900000231", "dietitian");
        // straight from the home tab, as after the start
        WebView web = openShopTab(start(DietitianMainActivity.class, new Intent()));

        // a shop page names the next page in its title: the tab goes there
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "shop.example/store/orders.php");
        assertEquals("http://shop.example/store/orders.php", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Fresh oats");
        // A plain title loads nothing, so the last loaded URL stays the orders page.
        assertEquals("http://shop.example/store/orders.php", shadowOf(web).getLastLoadedUrl());

        // Starts over as a normal user, so the second home is checked with its own account.
        freshProcess();
        login("13900000232", "normal");
        openShopTab(start(UserMainActivity.class, new Intent()));
    }
}
