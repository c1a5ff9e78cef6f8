/*
 * Exercises the shop's cart and order screens against a stub server seeded with a dealer's two
 * goods and a user's cart of 2 oat flakes at 12.50 and 1 green tea at 30, a total of 55.00.
 * Freight is derived from the cart total: 10 at 55.00 and free at 115.00, and the order screen
 * adds it, giving 65.00. Checkout empties the cart on the server and creates an order holding the
 * address, note, total and freight, left unpaid after the pay click. The last test calls the shop
 * service directly to check the server's stock limit.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.commerce.ShoppingCartActivity;
import com.norleto.kdietitian.ralnolia.commerce.ShoppingOrderActivity;
import com.norleto.kdietitian.ralnolia.commerce.bean.BaseShoppingRequestForm;
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.stubserver.ShopData;

import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.Collections;

import retrofit2.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart with freight and totals from its contents, checkout to an order, paying it (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private String user;
    private String oats;
    private String tea;
    private String home;

    @Before
    public void setUp() {
        freshProcess();
        Shop.enteredThroughLauncher();
        String dealer = BackendServer.createAccount("13900000212", "pw", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40);
        // Green tea is added with 5 as its last value, which serverRefusesOrdersBeyondStock goes
        // past by ordering 6.
        tea = ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5);
        user = login("13900000213", "normal");
        // The user's only address, which the placed order has to reference.
        home = ShopAdmin.addAddress(user, "Li Lei", "13900000213", "No. 1 Park Road", "110000", "110100", "110105");
        ShopAdmin.addToCart(user, oats, 2);
        ShopAdmin.addToCart(user, tea, 1);
    }

    @Test
    public void cartToOrderToPayment() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        View screen = cart.getWindow().getDecorView();
        // The total appears after the cart loads, so it is awaited: 2 x 12.50 + 30 = 55.00.
        await(() -> "55.00".equals(Shop.text(screen, R.id.cart_total_price)));
        // At 55.00 the freight hint shows 10.
        assertEquals(String.format(cart.getString(R.string.freight_hint), 10.0), Shop.text(screen, R.id.cart_freight));

        click(cart, R.id.cart_check_out);
        ShoppingOrderActivity order = Shop.open(cart, ShoppingOrderActivity.class);
        // Checking out clears the cart on the server.
        assertTrue(ShopAdmin.cart(user).isEmpty());
        View page = order.getWindow().getDecorView();
        // The order total is goods plus freight: 55 + 10 = 65.00.
        assertEquals("65.00", Shop.text(page, R.id.order_total_price));
        await(() -> Shop.text(page, R.id.order_address_name).contains("Li Lei"));

        type(order, R.id.text_leave_message, "Ring twice");
        click(order, R.id.order_pay);
        String id = ShopAdmin.ordersOf(user).get(0);
        // The address reaches the order asynchronously, so the order is read only once it names
        // the seeded address.
        await(() -> home.equals(ShopAdmin.order(id).addressId));
        ShopData.Order placed = ShopAdmin.order(id);
        assertEquals("Ring twice", placed.note);
        assertEquals(55.0, placed.totalPrice, 0.001);
        assertEquals(10.0, placed.freight, 0.001);
        // The stored total is the goods price without freight, and the order stays unpaid after
        // the pay click.
        assertFalse(placed.paid);
    }

    /** A row's amount picker, bound again to another row, changes that row only. */
    @Test
    public void aReusedAmountPickerChangesItsNewRowOnly() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        View screen = cart.getWindow().getDecorView();
        await(() -> "55.00".equals(Shop.text(screen, R.id.cart_total_price)));
        settle(200);
        RecyclerView list = cart.findViewById(R.id.shopping_cart_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1); // 2 x oat flakes
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(row, 2); // 1 x green tea
        ((WbNumberPickerView) row.itemView.findViewById(R.id.cart_commodity_amount)).pick(2);
        assertEquals("115.00", Shop.text(screen, R.id.cart_total_price)); // 2 x 12.50 + 3 x 30
    }

    @Test
    public void freightIsFreeFromTheThreshold() {
        ShopAdmin.addToCart(user, tea, 2); // 2 x 12.50 + 3 x 30 = 115.00
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        View screen = cart.getWindow().getDecorView();
        await(() -> "115.00".equals(Shop.text(screen, R.id.cart_total_price)));
        // At 115.00 the freight label reads free.
        assertEquals(cart.getString(R.string.freight_free), Shop.text(screen, R.id.cart_freight));
    }

    @Test
    public void serverRefusesOrdersBeyondStock() {
        ShopService shop = RetrofitHelper.getDefaultRetrofit().create(ShopService.class);
        try {
            // Called straight on the service with the user's token, with no screen involved, so
            // the check rests on the server alone.
            shop.submitInitialOrder(Collections.singletonList(new BaseShoppingRequestForm(tea, 6)), Shop.token()).blockingFirst();
            fail("ordered beyond stock");
        } catch (HttpException e) {
            // The server answers 409, and no order is left behind.
            assertEquals(409, e.code());
        }
        assertEquals(Collections.emptyList(), ShopAdmin.ordersOf(user));
    }
}
