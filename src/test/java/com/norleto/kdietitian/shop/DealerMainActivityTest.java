/*
 * Checks the dealer's main screen for a logged-in dealer who has one commodity. The home tab and
 * the "me" tab show the nickname, and the "me" tab's commodity button switches to the shop tab,
 * whose on-sale list shows that commodity. The action button opens an action panel that closes
 * itself.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.dealer.DealerDashboardFragment;
import com.norleto.kdietitian.ralnolia.dealer.DealerActionActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerShopFragment;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.dealer.OnSellCommoditiesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dealer's main screen: home, the "me" tab leading to the shop tab, the action panel. */
@RunWith(RobolectricTestRunner.class)
public class DealerMainActivityTest {

    private String dealer;
    private DealerMainActivity main;

    @Before
    public void setUp() {
        freshProcess();
        dealer = login("13900000201", "dealer");
        ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40, "Staple food");
        main = start(DealerMainActivity.class, new Intent());
    }

    @Test
    public void homeThenMeTabLeadsToTheDealersShop() {
        // The expected nickname carries the last four digits of the account's number.
        assertEquals("user0201", Shop.text(main.findViewById(R.id.dealer_main_container), R.id.dealer_home_nickname));

        click(main, R.id.nav_me_layout);
        View me = Shop.fragment(main, DealerDashboardFragment.class).getView();
        assertEquals("user0201", Shop.text(me, R.id.fragment_nickname));

        // The commodity button switches tabs inside the same activity, so the shop fragment is
        // looked up rather than a new screen opened.
        Shop.clickIn(me, R.id.commodity_button);
        DealerShopFragment shop = Shop.fragment(main, DealerShopFragment.class);
        assertTrue(shop.isVisible());
        View onSale = Shop.fragment(main, OnSellCommoditiesFragment.class).getView();
        Shop.awaitRows(onSale, R.id.list_commodities, 1);
        // describe(onSale) also serves as the failure message, so a missing name prints what the
        // list did show.
        assertTrue(describe(onSale), describe(onSale).contains("Oat flakes"));
    }

    @Test
    public void actionButtonOpensTheActionPanel() {
        click(main, R.id.nav_action_button);
        DealerActionActivity panel = Shop.open(main, DealerActionActivity.class);
        assertTrue(describe(panel.getWindow().getDecorView()).contains(panel.getString(R.string.dealer_action_scan)));
        // The close control finishes the panel itself.
        click(panel, R.id.close);
        assertTrue(panel.isFinishing());
    }
}
