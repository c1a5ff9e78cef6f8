/*
 * Follows one consultation through its relation states in the one-to-one chat, switching between
 * client and dietitian with ConsultFixtures.switchTo. chatWith opens a fresh chat for each switch
 * so the state is loaded again from the server. awaitState polls the state label against a string
 * resource, and clickInDialog presses buttons in whatever dialog the chat showed last. The stub
 * server's order string is checked at each step, and only the test's markPaid call turns it paid.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The consult relation in a one-to-one chat: request, accept, pay (unpaid until the test pays), end. */
@RunWith(RobolectricTestRunner.class)
public class ConsultRelationTest {

    /**
     * Returns the controller, not just the activity, so a test can pause and resume the chat
     * later; the profile extra is read as the app reads it.
     */
    private static ActivityController<C2CChatActivity> chatWith(String username) {
        ActivityController<C2CChatActivity> c = Robolectric.buildActivity(C2CChatActivity.class,
                new Intent(app(), C2CChatActivity.class).putExtra("profile", ConsultFixtures.profile(username))).setup();
        settle();
        return c;
    }

    private static void awaitState(C2CChatActivity chat, int text) {
        String expected = chat.getString(text);
        TextView state = chat.findViewById(R.id.tv_relation_state);
        try {
            // contentEquals compares against the label's CharSequence without converting it to a
            // String first.
            await(() -> expected.contentEquals(state.getText()));
        } catch (AssertionError e) {
            // Rethrown with the actual label, so a failure shows which state the chat reached.
            throw new AssertionError("state " + state.getText() + ", expected " + expected);
        }
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        // Dialog buttons may be disabled until their data loads, so the click waits for them.
        await(view::isEnabled);
        view.performClick();
        settle();
    }

    @Test
    public void requestAcceptPayEnd() {
        freshProcess();
        String user = login("13900001061", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002061");
        ConsultAdmin.setConsultSet(dietitian, "ONCE", 25, true, "One answer");

        C2CChatActivity chat = chatWith(dietitian).get();
        awaitState(chat, R.string.relation_state_none);
        click(chat, R.id.btn_relation_primary);
        clickInDialog(R.id.send_consult_request);
        awaitState(chat, R.string.relation_state_request_sent);
        String order = ConsultAdmin.lastOrder(user);
        // With no coupon the list price and the paid price are both 25.
        assertEquals("created ONCE " + dietitian + " 25 25 null null", ConsultAdmin.order(order));

        ConsultFixtures.switchTo("13900002061");
        // The dietitian opens the chat with the client and sees the incoming request.
        C2CChatActivity doctorChat = chatWith(user).get();
        awaitState(doctorChat, R.string.relation_state_request_received);
        click(doctorChat, R.id.btn_relation_primary);
        awaitState(doctorChat, R.string.relation_state_waiting_payment);

        ConsultFixtures.switchTo("13900001061");
        // The client reopens the chat so the accepted state is loaded from the server.
        ActivityController<C2CChatActivity> controller = chatWith(dietitian);
        chat = controller.get();
        awaitState(chat, R.string.relation_state_accepted_pay);
        click(chat, R.id.btn_relation_primary);
        clickInDialog(R.id.layout_pay_by_wechat);
        settle();
        // Choosing WeChat leaves the order accepted, not paid.
        assertTrue(ConsultAdmin.order(order).startsWith("accepted "));

        // The test pays; back from WeChat the chat refreshes the relation.
        ConsultAdmin.markPaid(order);
        // Pausing and resuming the chat stands for coming back from WeChat, and that return makes
        // it read the relation again.
        controller.pause().resume();
        awaitState(chat, R.string.relation_state_consulting);
        // The end-relation control only shows while consulting.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_end_relation).getVisibility());

        click(chat, R.id.chat_end_relation);
        clickInDialog(R.id.end_relation_confirm_1);
        awaitState(chat, R.string.relation_state_none);
        // Ending returns the chat to no relation and marks the order ended.
        assertTrue(ConsultAdmin.order(order).startsWith("ended "));
    }
}
