/*
 * Opens a shop product page in ShowWebActivity, through its "php" extra, for a user with an unpaid
 * order for two oats. It then calls the "ketogenic" bridge's pay method by reflection, as page
 * script would. The order's note must reach the server, while the order stays unpaid and the
 * commodity's sales stay at zero.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norleto.kdietitian.ralnolia.dietitian.ShowWebActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page of the H5 shop (ShowWebActivity) pays an order through its JavaScript bridge; the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopWebTest {

    @Test
    public void thePagesBridgeAsksTheServerToPayTheOrder() throws Exception {
        freshProcess();
        String dealer = BackendServer.createAccount("13900000218", "pw", "dealer");
        String oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40);
        String user = login("13900000219", "normal");
        String order = ShopAdmin.placeOrder(user, oats, 2);

        // as a banner or a product card in the chat opens a shop page
        ShowWebActivity page = start(ShowWebActivity.class, new Intent().putExtra("php", "showpro.php?id=" + oats));
        WebView web = Shop.webView(page.getWindow().getDecorView());
        assertNotNull(web);
        Object bridge = shadowOf(web).getJavascriptInterface("ketogenic");
        assertNotNull(bridge);

        // what the H5 order page's "pay with WeChat" button calls
        java.lang.reflect.Method pay = bridge.getClass().getMethod("pay", String.class, String.class);
        pay.setAccessible(true); // as the web view calls its JavaScript interfaces
        // pay takes an action name and a JSON string holding the order id, the payment type and a
        // note for the order.
        pay.invoke(bridge, "pay", "{\"id\":\"" + order + "\",\"type\":\"wx\",\"msg\":\"Leave at the door\"}");
        await(() -> "Leave at the door".equals(ShopAdmin.order(order).note));
        // The extra settle after the note arrives means any later effect of the call would already
        // show in the asserts below.
        settle();
        assertFalse(ShopAdmin.order(order).paid);
        assertEquals(0, ShopAdmin.commodity(oats).sales);
    }
}
