/*
 * Tests the dietitian's price screens for a freshly logged-in dietitian whose single-consult price
 * starts at 20. ConsultPriceActivity is opened for one consult type. submit fills in the new price
 * and description and presses submit, and confirm accepts the dialog that must follow before the
 * change goes through. The checks cover the remaining-change counter, the price history, a minimum
 * caught in the form, the server's refusals shown as toasts, and enabling a package from the
 * management screen.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultPriceActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultPriceManagementActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.stubserver.DietitianAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dietitian manages the prices of their consultations and turns packages on and off. */
@RunWith(RobolectricTestRunner.class)
public class ConsultPriceTest {

    private String dietitian;

    @Before
    public void setUp() {
        freshProcess();
        dietitian = login("13900000032", "dietitian");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent dialog, which is the confirmation raised by a
     * submit, then settles.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private Activity openSinglePrice() {
        return start(ConsultPriceActivity.class,
                new Intent(app(), ConsultPriceActivity.class).putExtra("consult-type", ConsultType.ONCE));
    }

    /**
     * Types the price and a description, then presses submit. It returns the same activity.
     */
    private Activity submit(Activity price, String newPrice) {
        type(price, R.id.consult_price_input, newPrice);
        type(price, R.id.custom_consult_essay, "48 hours of chat");
        click(price, R.id.submit_consult_price_change);
        return price;
    }

    @Test
    public void changingTheSinglePriceFromTheHomeScreen() {
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.ll_update_price);
        Activity manage = start(ConsultPriceManagementActivity.class, awaitStarted(main, ConsultPriceManagementActivity.class));
        await(() -> "20".equals(text(manage, R.id.consult_price_once)));

        click(manage, R.id.consult_change_price_once);
        Activity price = start(ConsultPriceActivity.class, awaitStarted(manage, ConsultPriceActivity.class));
        // The counter starts at 3 and reads 2 after one accepted change.
        await(() -> "3".equals(text(price, R.id.consult_price_remaining_change_count)));
        submit(price, "35");
        confirm();
        await(() -> app().getString(R.string.consult_price_updated_successfully).equals(lastToast()));
        await(() -> "2".equals(text(price, R.id.consult_price_remaining_change_count)));
        assertEquals("35", text(price, R.id.current_consult_price));
        RecyclerView history = price.findViewById(R.id.history_consult_price_list);
        // The history list's one row holds the previous price of 20.
        assertEquals(true, Lists.rows(history, 1).contains("\"20\""));
    }

    @Test
    public void pricesBelowTheLowestAreCaughtBeforeAnyRequest() {
        Activity price = openSinglePrice();
        submit(price, "10");
        // 10 is below the lowest allowed price, so the input shows the error and no confirmation
        // dialog was ever opened.
        assertEquals(app().getString(R.string.consult_price_below_minimum),
                ((EditText) price.findViewById(R.id.consult_price_input)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverRefusesSamePriceAndPriceWithWaitingRequests() {
        Activity price = openSinglePrice();
        await(() -> "20".equals(text(price, R.id.current_consult_price)));
        submit(price, "30");
        confirm();
        await(() -> "30".equals(text(price, R.id.current_consult_price)));
        // Submitting 30 again, equal to the current price, is refused by the server.
        submit(price, "30");
        confirm();
        await(() -> app().getString(R.string.consult_price_new_is_same_as_previous).equals(lastToast()));

        // A new ordinary account asks for a single consultation at 20, which leaves a request
        // waiting. The change to 25 is then refused.
        DietitianAdmin.requestConsultation(BackendServer.createAccount("13900000031", "pw", "normal"),
                dietitian, "ONCE", null, 20);
        submit(price, "25");
        confirm();
        await(() -> app().getString(R.string.consult_price_has_unsettled_requests).equals(lastToast()));
    }

    @Test
    public void turningTheOneWeekPackageOn() {
        // ONE_WEEK starts turned off at 120, so the button offers to set the package.
        ConsultAdmin.setConsultSet(dietitian, "ONE_WEEK", 120, false, "");
        Activity manage = start(ConsultPriceManagementActivity.class, new Intent());
        await(() -> manage.findViewById(R.id.consult_enable_one_week).isEnabled());
        assertEquals(app().getString(R.string.set_packages), text(manage, R.id.consult_enable_one_week));
        click(manage, R.id.consult_enable_one_week);
        confirm();
        // After the dialog is confirmed, the label switches to the cancel text and the success
        // toast is shown.
        await(() -> app().getString(R.string.cancel_packages).equals(text(manage, R.id.consult_enable_one_week)));
        assertEquals(app().getString(R.string.enable_consult_success), lastToast());
    }
}
