/*
 * Tests the dealer's posting screen, which setUp reaches from the add button in the shop tab of a
 * freshly logged-in dealer. The full test feeds a picked photo back through Robolectric's result
 * mechanism, fills every field, ticks one category and posts. It then reads the single new
 * commodity from the stub server and checks each stored field. The other test posts an empty form
 * and expects the photo toast and nothing stored.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dealer.CommodityPostActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dealer.DealerShopFragment;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.stubserver.ShopData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dealer posts a commodity from the shop tab: a photo, the fields, categories. */
@RunWith(RobolectricTestRunner.class)
public class CommodityPostActivityTest {

    private String dealer;
    private Activity post;

    @Before
    public void setUp() {
        freshProcess();
        dealer = login("13900000205", "dealer");
        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_shop_layout);
        Shop.clickIn(Shop.fragment(main, DealerShopFragment.class).getView(), R.id.btn_dealer_shop_add_commodity);
        post = Shop.open(main, CommodityPostActivity.class);
    }

    @Test
    public void postsTheCommodityWithItsPhotoAndCategories() throws Exception {
        // The storage permission is granted before the tap, and the next line expects that tap to
        // have launched a content picker for a result.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(post, R.id.commodity_add_photo_1);
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked image is a temp file holding the Shop.PNG bytes, and its file Uri comes back
        // as a RESULT_OK reply to the picker intent.
        File photo = File.createTempFile("oats", ".png");
        Files.write(photo.toPath(), Shop.PNG);
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(post, R.id.commodity_name, "Oat flakes");
        type(post, R.id.commodity_price, "12.5");
        type(post, R.id.commodity_stock, "40");
        type(post, R.id.commodity_description, "Whole grain");
        ((CheckBox) post.findViewById(R.id.commodity_category_2)).setChecked(true);
        // The second category checkbox, ticked just above, is expected to be stored as the snack
        // category string and as the only category.
        click(post, R.id.post_commodity);

        // Posting runs asynchronously, so the screen finishing is what marks the upload as done
        // before the server is read.
        await(post::isFinishing);
        List<String> ids = ShopAdmin.commoditiesOf(dealer);
        assertEquals(1, ids.size());
        ShopData.Item posted = ShopAdmin.commodity(ids.get(0));
        assertEquals("Oat flakes", posted.name);
        assertEquals(12.5f, posted.price, 0.001f);
        assertEquals(40, posted.stock);
        assertEquals(Arrays.asList(post.getString(R.string.commodity_category_snack)), posted.categories);
        // One picked photo gives one stored image URL, and a new commodity is stored as available.
        assertEquals(1, posted.imageUrls.size());
        assertTrue(posted.available);
    }

    @Test
    public void aPhotoAndEveryFieldAreRequired() {
        click(post, R.id.post_commodity);
        // With nothing filled in, the missing photo is the check that gets reported, in the most
        // recent toast.
        assertEquals(post.getString(R.string.toast_commodity_photo_required), lastToast());
        assertTrue(ShopAdmin.commoditiesOf(dealer).isEmpty());
    }
}
