/*
 * Drives the address screens against the stub shop server. Each test starts with a logged-in user
 * who already has one address, so the list opens with one row. One test enters a new address in
 * the editor, picks its region by tapping province, city and district in the selector dialog, and
 * saves it as default. It then reads the stored codes back from the server and checks that the
 * list, once given the editor's result, shows the new address first. The other tests step back to
 * the provinces while a load is pending, and try a malformed phone number that must never reach
 * the server.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.commerce.AddressActivity;
import com.norleto.kdietitian.ralnolia.commerce.AddressEditorActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.stubserver.ShopData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The address list, a new default address with its districts picked in the selector. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * This is the account made anew for each test, and it is used to look up its addresses on the
     * server.
     */
    private String user;

    @Before
    public void setUp() {
        freshProcess();
        user = login("13900000216", "normal");
        // The last three arguments are region codes, in the same form the editor test reads back
        // for its three picks.
        ShopAdmin.addAddress(user, "Li Lei", "13900000216", "No. 1 Park Road", "110000", "110100", "110105");
    }

    /** Taps the row with that name in the open district selector. */
    private static void pick(Dialog selector, String name) {
        // Each level is loaded after the previous tap, so pick waits for the name to appear. It
        // then settles so the tap's work has run before the next pick.
        RecyclerView list = selector.findViewById(R.id.district_list);
        await(() -> row(list, name) != null);
        row(list, name).performClick();
        settle();
    }

    /**
     * Searches only the data rows, offset by the adapter's header count. It returns null when no
     * row has the name, and the waits rely on that.
     */
    private static View row(RecyclerView list, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            View row = Shop.row(list, adapter.getHeaderLayoutCount() + i);
            if (name.equals(Shop.text(row, R.id.district_name))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void addANewDefaultAddress() {
        Activity addresses = start(AddressActivity.class, new Intent());
        // The one row is the address seeded in setUp.
        Shop.awaitRows(addresses.getWindow().getDecorView(), R.id.address_list, 1);

        click(addresses, R.id.add_new_address);
        // The list starts the editor for a result. That same intent is started here by hand and
        // later used to hand the result back.
        Intent open = shadowOf(addresses).getNextStartedActivityForResult().intent;
        AddressEditorActivity editor = start(AddressEditorActivity.class, open);
        type(editor, R.id.address_name, "Han Meimei");
        type(editor, R.id.address_tel, "13900000217");
        type(editor, R.id.address_extra, "Room 5, Bay Tower");
        click(editor, R.id.select_address_districts);
        Dialog selector = ShadowDialog.getLatestDialog();
        // Guangdong, Shenzhen and Nanshan are picked in turn, and each pick replaces the list with
        // the next level.
        pick(selector, "Guangdong");
        pick(selector, "Shenzhen");
        pick(selector, "Nanshan");
        // The editor's district text shows the last pick once the selector is done.
        await(() -> Shop.text(editor.getWindow().getDecorView(), R.id.address_district).contains("Nanshan"));
        ((CheckBox) editor.findViewById(R.id.cb_default_address)).setChecked(true);
        click(editor, R.id.save_new_address);

        // The editor finishes only after the save has been answered.
        await(editor::isFinishing);
        // The new address is at index 0 of the user's addresses, ahead of the seeded one.
        ShopData.Address saved = ShopAdmin.address(ShopAdmin.addressesOf(user).get(0));
        assertEquals("Han Meimei", saved.name);
        // The stored codes are the codes for the three picks, in province, city, district order.
        assertEquals(Arrays.asList("440000", "440300", "440305"), saved.addressCodes);

        // The editor's result intent is handed to the list as the answer to its request. After
        // that the list shows two rows with the new address on top.
        shadowOf(addresses).receiveResult(open, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        RecyclerView list = Shop.awaitRows(addresses.getWindow().getDecorView(), R.id.address_list, 2);
        assertTrue(Shop.text(Shop.row(list, 0), R.id.name).contains("Han Meimei"));
    }

    /** Going back to the provinces while a province's districts are on their way shows the provinces, with no error. */
    @Test
    public void backToTheProvincesWhileAProvinceLoads() throws InterruptedException {
        AddressEditorActivity editor = start(AddressEditorActivity.class, new Intent());
        click(editor, R.id.select_address_districts);
        Dialog selector = ShadowDialog.getLatestDialog();
        RecyclerView list = selector.findViewById(R.id.district_list);
        // The provinces are loaded once Guangdong is listed.
        await(() -> row(list, "Guangdong") != null);
        // the server answers Beijing only after what the tap itself posted has run; the answer
        // then waits on the main looper when the first level is tapped, and is handled after it
        synchronized (BackendServer.class) {
            row(list, "Beijing").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits up to 20 seconds until the main looper has something queued, which is the Beijing
        // answer waiting to be handled. The time limit keeps the loop from spinning forever.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Tapping the first level text goes back to the provinces while the Beijing answer is
        // still queued.
        selector.findViewById(R.id.district_text_1).performClick();
        // settle runs the queue, including the stale answer, which must leave the provinces in
        // place.
        settle();
        await(() -> row(list, "Guangdong") != null);
        // No toast means no error was shown to the user.
        assertNull(lastToast());
    }

    @Test
    public void aBadPhoneIsCaughtBeforeAnyRequest() {
        AddressEditorActivity editor = start(AddressEditorActivity.class, new Intent());
        type(editor, R.id.address_name, "Han Meimei");
        // A five-digit phone number fails the editor's check.
        type(editor, R.id.address_tel, "12345");
        click(editor, R.id.save_new_address);
        // Only the seeded address exists and the editor stays open, so nothing was saved.
        assertEquals(1, ShopAdmin.addressesOf(user).size());
        assertTrue(!editor.isFinishing());
    }
}
