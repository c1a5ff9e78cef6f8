/*
 * Exercises a dealer's on-sale and withdrawn lists inside the shop tab, plus the server checks
 * behind them. setUp logs in a dealer, adds oats and then tea, and gives oats 9 sales, so
 * newest-first order puts tea first while a sort by sales puts oats first. The withdrawn tab is
 * refreshed by hand after each change, and every action is checked both in the list and on the
 * stub server. The last test calls the commodity service directly through the app's Retrofit
 * instance, to check refusals that the screens never send.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.dealer.OnSellCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.WithdrawalCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dealer's commodities on sale and withdrawn: sort, withdraw, put back, delete. */
@RunWith(RobolectricTestRunner.class)
public class DealerCommoditiesTest {

    private String dealer;
    private String oats;
    private String tea;
    private DealerMainActivity main;

    @Before
    public void setUp() {
        freshProcess();
        dealer = login("13900000202", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40, "Staple food");
        tea = ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5, "Drinks");
        ShopAdmin.setSales(oats, 9);
        main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_shop_layout);
    }

    /**
     * Reads the name at a data position of the adapter. These lists have no header, so data
     * position and row position coincide, as the asserts that pair row 0 with the first name show.
     */
    private static String name(View root, int position) {
        return ((Commodity) Shop.adapter(root, R.id.list_commodities).getItem(position)).getName();
    }

    @Test
    public void withdrawPutBackAndDelete() {
        View onSale = Shop.fragment(main, OnSellCommoditiesFragment.class).getView();
        RecyclerView list = Shop.awaitRows(onSale, R.id.list_commodities, 2);
        assertEquals("Green tea", name(onSale, 0)); // newest first

        // Withdrawing tea takes it off the on-sale list, leaving oats as the only item.
        Shop.clickIn(Shop.row(list, 0), R.id.layout_commodity_withdraw);
        Shop.awaitRows(onSale, R.id.list_commodities, 1);
        assertFalse(ShopAdmin.commodity(tea).available);

        WithdrawalCommoditiesFragment withdrawnTab = Shop.fragment(main, WithdrawalCommoditiesFragment.class);
        // The withdrawn tab is refreshed explicitly so that it reloads after the change made from
        // the other tab.
        withdrawnTab.onRefresh();
        View withdrawn = withdrawnTab.getView();
        RecyclerView off = Shop.awaitRows(withdrawn, R.id.list_commodities, 1);
        assertEquals("Green tea", name(withdrawn, 0));

        Shop.clickIn(Shop.row(off, 0), R.id.layout_commodity_put_on_sale);
        Shop.awaitRows(withdrawn, R.id.list_commodities, 0);
        assertTrue(ShopAdmin.commodity(tea).available);

        // Oats is withdrawn on the server directly, then refreshed into the tab so it can be
        // deleted from there; after deletion the server holds no such commodity.
        ShopAdmin.setAvailable(oats, false);
        withdrawnTab.onRefresh();
        off = Shop.awaitRows(withdrawn, R.id.list_commodities, 1);
        Shop.clickIn(Shop.row(off, 0), R.id.layout_commodity_delete);
        Shop.awaitRows(withdrawn, R.id.list_commodities, 0);
        assertNull(ShopAdmin.commodity(oats));
    }

    @Test
    public void sortHeaderSortsBySalesBothWays() {
        View onSale = Shop.fragment(main, OnSellCommoditiesFragment.class).getView();
        Shop.awaitRows(onSale, R.id.list_commodities, 2);

        // The first tap on the sales header puts oats, with 9 sales, first. The second tap
        // reverses the order, so tea, whose sales were never set, comes first.
        Shop.clickIn(onSale, R.id.layout_commodities_sort_by_sales);
        await(() -> "Oat flakes".equals(name(onSale, 0)));
        Shop.clickIn(onSale, R.id.layout_commodities_sort_by_sales);
        await(() -> "Green tea".equals(name(onSale, 0)));
    }

    @Test
    public void serverRefusesOtherDealersAndOtherRoles() throws Exception {
        String other = BackendServer.createAccount("13900000203", "pw", "dealer");
        String theirs = ShopAdmin.addCommodity(other, "Rye bread", 8f, 3);
        CommodityService service = RetrofitHelper.getDefaultRetrofit().create(CommodityService.class);
        // Shop.token() is the logged-in dealer's header, but the commodity belongs to another
        // dealer. Changing its shelf state or deleting it is refused with 403, an unknown id gives
        // 404, and the commodity stays on sale.
        assertEquals(403, service.changeShelfState(Shop.token(), theirs, false).execute().code());
        assertEquals(403, service.deleteCommodity(Shop.token(), theirs).execute().code());
        assertEquals(404, service.deleteCommodity(Shop.token(), "c999").execute().code());
        assertTrue(ShopAdmin.commodity(theirs).available);

        // A normal account gets a completed profile and logs in through storeLogin, whose token is
        // sent with the Bearer prefix. Listing a seller's commodities is refused to that role with
        // 403.
        BackendServer.completeProfile(BackendServer.createAccount("13900000204", "pw", "normal"));
        String userToken = "Bearer " + storeLogin("13900000204", "pw");
        assertEquals(403, service.getForCertainSeller(userToken, Commodity.Sort.byDate, Commodity.Order.desc, 0, 10).execute().code());
    }
}
