/*
 * Covers the user side of the shop. setUp marks the app as entered through its launcher, stocks a
 * dealer's shop with three commodities of which one is withdrawn, and logs in a normal user. The
 * search helper types the words, fires the keyboard's done action and waits for the expected
 * result count, which later steps rely on. From the single hit, the test opens the detail screen,
 * collects the commodity and adds it to the cart twice, checking each effect on the server.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity;
import com.norleto.kdietitian.ralnolia.commerce.CommoditySearchActivity;
import com.norleto.kdietitian.ralnolia.commerce.ShoppingCartActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user searches the shop, opens a commodity, collects it and puts it in the cart. */
@RunWith(RobolectricTestRunner.class)
public class CommoditySearchTest {

    private String oats;
    private String user;

    @Before
    public void setUp() {
        freshProcess();
        Shop.enteredThroughLauncher();
        String dealer = BackendServer.createAccount("13900000210", "pw", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40, "Staple food");
        ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5, "Drinks");
        String withdrawn = ShopAdmin.addCommodity(dealer, "Oat bars", 6f, 5, "Snacks");
        // Oat bars also match "oat" but are withdrawn, so the search below must find only Oat
        // flakes.
        ShopAdmin.setAvailable(withdrawn, false);
        user = login("13900000211", "normal");
    }

    private static RecyclerView search(Activity search, String words, int expected) {
        EditText box = search.findViewById(R.id.search_text);
        box.setText(words);
        // Submits the search as the keyboard's done key would; the result list is then awaited by
        // its data count.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return Shop.awaitRows(search.getWindow().getDecorView(), R.id.commodity_search_result, expected);
    }

    @Test
    public void searchOpenCollectAndAddToCart() {
        Activity search = start(CommoditySearchActivity.class, new Intent());
        RecyclerView results = search(search, "oat", 1); // the withdrawn oat bars are not found
        Shop.row(results, 0).performClick();

        CommodityActivity detail = Shop.open(search, CommodityActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Oat flakes", Shop.text(screen, R.id.commodity_name));
        assertEquals("12.50", Shop.text(screen, R.id.commodity_price));
        // The collect control is tapped only once it has become clickable.
        await(() -> detail.findViewById(R.id.commodity_collect_layout).isClickable());

        click(detail, R.id.commodity_collect_layout);
        await(() -> ShopAdmin.collected(user, oats));
        // After collecting, the label must switch to the uncollect text.
        await(() -> detail.getString(R.string.dobby_uncollect).equals(Shop.text(screen, R.id.commodity_collection_text)));

        click(detail, R.id.commodity_add_to_cart);
        // Add to cart puts one in the cart, and buy now adds another before the cart screen opens,
        // so the count ends at 2.
        await(() -> Integer.valueOf(1).equals(ShopAdmin.cart(user).get(oats)));
        click(detail, R.id.commodity_buy_now);
        awaitStarted(detail, ShoppingCartActivity.class);
        assertEquals(Integer.valueOf(2), ShopAdmin.cart(user).get(oats));
    }

    @Test
    public void nothingFoundSaysSo() {
        Activity search = start(CommoditySearchActivity.class, new Intent());
        search(search, "caviar", 0);
        // The search first settles at zero results, and then the no-result toast is awaited.
        await(() -> search.getString(R.string.commodity_no_search_result).equals(lastToast()));
    }
}
