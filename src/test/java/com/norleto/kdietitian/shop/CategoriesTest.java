/*
 * Checks the dealer's categories tab and the screen for one category, against the stub shop
 * server. setUp marks the app as entered through the launcher, logs in a dealer and gives it two
 * commodities, with their categories as the last arguments. Oats go in Staple food and Snacks, tea
 * in Drinks and Snacks, which makes three categories with Snacks holding two items. The test
 * reaches the categories page through the store pager and finds the Drinks row wherever it sits.
 * It then opens that category's screen, ticks oats into Drinks and unticks tea out of it, checking
 * the server record after each click.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerShopFragment;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.dealer.CategoryActivity;
import com.norleto.kdietitian.tnecesoc.dealer.CommoditiesCategoriesFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The categories tab counts the dealer's commodities per category; a category's screen adds one. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * These are the commodity ids the server returned, kept to read the commodities back after the
     * clicks.
     */
    private String oats;
    private String tea;

    @Before
    public void setUp() {
        freshProcess();
        enteredThroughLauncher();
        String dealer = login("13900000206", "dealer");
        oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40, "Staple food", "Snacks");
        tea = ShopAdmin.addCommodity(dealer, "Green tea", 30f, 5, "Drinks", "Snacks");
    }

    private static void enteredThroughLauncher() {
        Shop.enteredThroughLauncher();
    }

    @Test
    public void categoryCountsAndAddingACommodityToACategory() {
        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_shop_layout);
        View shop = Shop.fragment(main, DealerShopFragment.class).getView();
        ((ViewPager) shop.findViewById(R.id.dealer_store_pager)).setCurrentItem(2);
        settle();
        View categories = Shop.fragment(main, CommoditiesCategoriesFragment.class).getView();
        // Three rows, one for each distinct category.
        RecyclerView list = Shop.awaitRows(categories, R.id.list_commodities_categories, 3);
        // describe renders the list as text, which also serves as the failure message, so a
        // mismatch shows what was listed.
        String text = describe(list);
        assertTrue(text, text.contains("Snacks") && text.contains("2 items") && text.contains("Drinks"));

        // The row order is not assumed. The loop finds Drinks and leaves -1 if it is absent.
        int drinks = -1;
        for (int i = 0; i < 3; i++) {
            if ("Drinks".equals(Shop.text(Shop.row(list, i), R.id.tv_commodity_category_name))) {
                drinks = i;
            }
        }
        Shop.clickIn(Shop.row(list, drinks), R.id.iv_commodity_category_add);
        // The add icon opens CategoryActivity with the category name as the category extra.
        CategoryActivity category = Shop.open(main, CategoryActivity.class);
        assertEquals("Drinks", category.getIntent().getStringExtra("category"));
        RecyclerView commodities = Shop.awaitRows(category.getWindow().getDecorView(), R.id.list_commodities, 2);
        // newest first: the tea (in Drinks), then the oats (not)
        Shop.clickIn(Shop.row(commodities, 1), R.id.cb_commodity_belonging);
        // Ticking oats appends Drinks after its existing categories and keeps their order.
        await(() -> ShopAdmin.commodity(oats).categories.contains("Drinks"));
        assertEquals(Arrays.asList("Staple food", "Snacks", "Drinks"), ShopAdmin.commodity(oats).categories);

        // Unticking tea removes Drinks from tea on the server.
        Shop.clickIn(Shop.row(commodities, 0), R.id.cb_commodity_belonging);
        await(() -> !ShopAdmin.commodity(tea).categories.contains("Drinks"));
    }
}
