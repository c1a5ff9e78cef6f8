/*
 * Runs one paid consultation from booking to acceptance. A fixture books and pays for it, the
 * device switches back to the dietitian, who opens the first recent-service row and accepts it,
 * and the app lands in the chat named after the order. The stub server's order summary is then
 * checked.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.consult.ConsultFixtures;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultationAffirmActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A consultation a user pays for reaches the dietitian's requests, who accepts it. */
@RunWith(RobolectricTestRunner.class)
public class PaidRequestTest {

    @Test
    public void aPaidConsultationIsAcceptedFromTheRequests() {
        freshProcess();
        String dietitian = login("13900000141", "dietitian");
        String user = login("13900000142", "normal");
        String order = ConsultFixtures.bookAndPay(dietitian, user);
        // the dietitian logs in on this device
        ConsultFixtures.switchTo("13900000141");
        Activity main = start(DietitianMainActivity.class, new Intent());
        // Row 0 is tapped. The paid order is the only consultation this test creates.
        Lists.clickRow(main.findViewById(R.id.rv_recently_service), 0);
        Activity affirm = start(ConsultationAffirmActivity.class, awaitStarted(main, ConsultationAffirmActivity.class));
        click(affirm, R.id.bt_accept);
        // Accepting opens the chat whose peer is "consult-" followed by the order id.
        assertEquals("consult-" + order, awaitStarted(affirm, MUCChatActivity.class).getStringExtra("peer"));
        // The summary must begin with accepted ONCE, the dietitian and 20 20, and end with "
        // relation". The whole summary is the failure message.
        assertTrue(ConsultAdmin.order(order), ConsultAdmin.order(order).startsWith("accepted ONCE " + dietitian + " 20 20 "));
        assertTrue(ConsultAdmin.order(order).endsWith(" relation"));
    }
}
