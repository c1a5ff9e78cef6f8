/*
 * Tests a user's order history against the stub server. setUp places a paid order for two oats and
 * then an unpaid order for one tea, so newest-first order puts the unpaid order in row 1 and the
 * paid one in row 2, below the header. The first test opens the paid order and removes the unpaid
 * one. The second adds nine orders to force a second page and makes that page fail by stopping the
 * server. The third calls the shop service directly to show that only unpaid orders can be
 * removed.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.commerce.OrderHistoryActivity;
import com.norleto.kdietitian.ralnolia.commerce.SingleOrderActivity;
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/** The order history (newest first), a paid order's page with its waybill, removing an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private String user;
    private String oats;
    private String paid;
    private String unpaid;

    @Before
    public void setUp() {
        freshProcess();
        Shop.enteredThroughLauncher();
        String dealer = BackendServer.createAccount("13900000214", "pw", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40);
        String tea = ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5);
        user = login("13900000215", "normal");
        paid = ShopAdmin.placeOrder(user, oats, 2);
        ShopAdmin.payOrder(paid);
        unpaid = ShopAdmin.placeOrder(user, tea, 1);
    }

    @Test
    public void viewThePaidOrderAndRemoveTheUnpaidOne() {
        OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
        RecyclerView list = Shop.awaitRows(history.getWindow().getDecorView(), R.id.order_history_list, 2);
        // row 0 is the header; the newest (unpaid) order comes first
        Shop.clickIn(Shop.row(list, 2), R.id.order_history_view);
        SingleOrderActivity single = Shop.open(history, SingleOrderActivity.class);
        View page = single.getWindow().getDecorView();
        // The waybill shown must be "SF" followed by the order's identifier on the server.
        assertEquals("SF" + ShopAdmin.order(paid).identifier, Shop.text(page, R.id.order_waybill_no));
        assertTrue(describe(page), describe(page).contains("Oat flakes"));

        // Row 1 is the unpaid tea order, and deleting it asks for confirmation first.
        Shop.clickIn(Shop.row(list, 1), R.id.order_history_delete);
        Shop.confirm();
        await(() -> ShopAdmin.order(unpaid) == null);
        Shop.awaitRows(history.getWindow().getDecorView(), R.id.order_history_list, 1);
    }

    /** A page of older orders that failed to load comes in when its retry row is tapped. */
    @Test
    public void aFailedPageLoadsOnRetry() {
        // Nine more orders make eleven in all. The first page shows eight, so rows 1 to 8 are
        // orders and row 9 is the load-more row.
        for (int i = 0; i < 9; i++) {
            ShopAdmin.placeOrder(user, oats, 1);
        }
        OrderHistoryActivity history = start(OrderHistoryActivity.class, new Intent());
        View root = history.getWindow().getDecorView();
        RecyclerView list = Shop.awaitRows(root, R.id.order_history_list, 8);
        // With the server stopped, loading the next page can only fail; each poll below calls
        // Shop.row, which lays the list out again.
        BackendServer.stop();
        // row 0 is the header, row 9 the load-more row after the first page
        await(() -> describe(Shop.row(list, 9)).contains("Load failed, tap to retry"));
        BackendServer.start();
        // The retry is tapped only after the server is back, and the list must then reach all
        // eleven orders.
        Shop.row(list, 9).performClick();
        // laid out again, as on the next frame
        Shop.row(list, 9);
        Shop.awaitRows(root, R.id.order_history_list, 11);
    }

    @Test
    public void serverKeepsPaidOrders() {
        ShopService shop = RetrofitHelper.getDefaultRetrofit().create(ShopService.class);
        try {
            // blockingFirst rethrows the HTTP error, so the expected 409 arrives as an
            // HttpException; reaching fail means the paid order was removed. The order id comes
            // before the token in this service's arguments.
            shop.removeShoppingOrder(paid, Shop.token()).blockingFirst();
            fail("removed a paid order");
        } catch (HttpException e) {
            assertEquals(409, e.code());
        }
        // The unpaid order is removed: the response content is TRUE, and the server no longer has
        // the order.
        assertEquals(Boolean.TRUE, shop.removeShoppingOrder(unpaid, Shop.token()).blockingFirst().getContent());
        assertNull(ShopAdmin.order(unpaid));
    }
}
