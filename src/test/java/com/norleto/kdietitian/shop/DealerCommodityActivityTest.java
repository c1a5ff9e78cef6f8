/*
 * Opens the dealer's own commodity detail by tapping the only row of the on-sale list, after
 * logging in a dealer and adding oats. It checks the fields shown, that the like control toggles
 * the dealer's like on the stub server, and that contacting the seller of one's own commodity is
 * refused with a toast.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dealer.CommodityActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.dealer.OnSellCommoditiesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A commodity's detail for the dealer, opened from the on-sale list: what it shows, like, contact. */
@RunWith(RobolectricTestRunner.class)
public class DealerCommodityActivityTest {

    @Test
    public void showsTheCommodityAndLikesIt() {
        freshProcess();
        String dealer = login("13900000207", "dealer");
        String oats = ShopAdmin.addCommodity(dealer, "Oat flakes", 12.5f, 40, "Staple food");
        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_shop_layout);
        View onSale = Shop.fragment(main, OnSellCommoditiesFragment.class).getView();
        RecyclerView list = Shop.awaitRows(onSale, R.id.list_commodities, 1);
        Shop.row(list, 0).performClick();

        CommodityActivity detail = Shop.open(main, CommodityActivity.class);
        assertEquals("Oat flakes", Shop.text(detail.getWindow().getDecorView(), R.id.commodity_name));
        // Unlike the user's detail screen, this one shows the price without padding, so 12.5f
        // appears as "12.5".
        assertEquals("12.5", Shop.text(detail.getWindow().getDecorView(), R.id.commodity_price));
        assertEquals("40", Shop.text(detail.getWindow().getDecorView(), R.id.commodity_stock));
        assertEquals("About Oat flakes", Shop.text(detail.getWindow().getDecorView(), R.id.commodity_description));
        // At least one image row is required; the exact count is not checked.
        assertTrue(((RecyclerView) detail.findViewById(R.id.commodity_detail_image_list)).getAdapter().getItemCount() >= 1);

        // The same view adds the like on the first tap and removes it on the second, checked
        // against the likes set on the server.
        click(detail, R.id.commodity_activity_view_binding_view);
        await(() -> ShopAdmin.commodity(oats).likes.contains(dealer));
        click(detail, R.id.commodity_activity_view_binding_view);
        await(() -> ShopAdmin.commodity(oats).likes.isEmpty());

        click(detail, R.id.contact_seller);
        // The dealer is the seller here, so no chat opens and the toast is the only outcome.
        assertEquals(detail.getString(R.string.toast_cannot_chat_with_self), lastToast());
    }
}
