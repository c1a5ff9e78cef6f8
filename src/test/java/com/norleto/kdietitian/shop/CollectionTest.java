/*
 * Drives the collections screen against the stub backend. setUp makes a dealer with two
 * commodities, logs in the account under test and collects oats and then tea on the server, so
 * each test starts with two collections and tea as the later one. One test reaches the list
 * through the dealer's "me" tab, checks the order and a price, and removes tea through the row's
 * operation icon and a confirmation dialog. The other starts the screen in select mode and checks
 * that tapping a row hands that collection back as the activity result.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.dealer.DealerDashboardFragment;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collections list (from the "me" tab) with removal, and picking a collection for the chat. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private String user;
    private String oats;
    private String tea;

    @Before
    public void setUp() {
        freshProcess();
        String dealer = BackendServer.createAccount("13900000220", "pw", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40);
        tea = ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5);
        user = login("13900000221", "dealer");
        // The order of collecting matters: tea is collected last, so it is expected in row 1 and
        // oats in row 2.
        ShopAdmin.collect(user, oats);
        ShopAdmin.collect(user, tea);
    }

    @Test
    public void listFromTheMeTabAndRemoveOne() {
        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_me_layout);
        Shop.clickIn(Shop.fragment(main, DealerDashboardFragment.class).getView(), R.id.collect_button);
        CollectionActivity collections = Shop.open(main, CollectionActivity.class);
        RecyclerView list = Shop.awaitRows(collections.getWindow().getDecorView(), R.id.collection_list, 2);
        // row 0 is the header; the latest collected first
        assertEquals("Green tea", Shop.text(Shop.row(list, 1), R.id.tv_collection_commodity_name));
        // The stored price 12.5f is shown with two decimals, as "12.50".
        assertEquals("12.50", Shop.text(Shop.row(list, 2), R.id.tv_collection_commodity_price));

        Shop.clickIn(Shop.row(list, 1), R.id.iv_collection_operation);
        Shop.confirm();
        // The server is waited on first; the list is then expected to shrink from two data items
        // to one, and oats stays collected.
        await(() -> !ShopAdmin.collected(user, tea));
        Shop.awaitRows(collections.getWindow().getDecorView(), R.id.collection_list, 1);
        assertTrue(ShopAdmin.collected(user, oats));
    }

    @Test
    public void pickOneForTheChat() {
        // In select mode, a tap on a row's operation icon picks the item instead of removing it.
        Activity collections = start(CollectionActivity.class,
                new Intent().putExtra("type", CollectionActivity.Type.select));
        RecyclerView list = Shop.awaitRows(collections.getWindow().getDecorView(), R.id.collection_list, 2);
        Shop.clickIn(Shop.row(list, 2), R.id.iv_collection_operation);

        // Row 2 holds oats, so the picked item must be Oat flakes, read back with
        // CollectionActivity.obtainResult from the result intent.
        assertTrue(collections.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collections).getResultCode());
        CollectionListItem picked = CollectionActivity.obtainResult(shadowOf(collections).getResultIntent());
        assertEquals("Oat flakes", picked.getCommodity().getName());
    }
}
