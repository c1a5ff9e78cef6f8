/*
 * Drives the customer-service console. A dietitian reaches the agent from its own main screen, and
 * the agent's app launches into the console, where it lists, opens and ends that contact. The
 * dietitians tab filters by search and opens a chat, and the me tab changes the working state on
 * the server. Every test starts in a fresh process, and console() gives the screen one second of
 * simulated time to load before any check.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.CustomerServiceActivity;
import com.norleto.kdietitian.im.QuickReplyActivity;
import com.norleto.kdietitian.ralnolia.SplashActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ChatAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer-service console: who wrote in, ending a contact, the dietitians, the working state. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void setUp() {
        freshProcess();
        notFirstRun();
    }

    private static CustomerServiceActivity console(Intent intent) {
        CustomerServiceActivity console = start(CustomerServiceActivity.class, intent);
        // One simulated second lets the console's first contacts load finish before callers look
        // at it.
        pass(Duration.ofSeconds(1));
        settle();
        return console;
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data list rather than its item count, so header and empty views are
        // not included.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void aDietitianWritesInThenTheAgentOpensAndEndsTheContact() {
        String agent = Chat.person("13900001411", "customerService", "Help desk");
        // The dietitian is signed in within this process; the agent exists only on the server so
        // far.
        String doctor = login("13900001412", "dietitian");
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.nav_me_layout);
        click(main, R.id.customer_button);
        Intent opened = awaitStarted(main, C2CChatActivity.class);
        // The customer button opens a chat with the single agent account.
        assertEquals(agent, opened.getStringExtra("peer"));
        C2CChatActivity chat = start(C2CChatActivity.class, opened);
        type(chat, R.id.txt_chat_input, "My payout is late");
        click(chat, R.id.btn_chat_send);
        // The first message opens a contact in the consult state for the dietitian.
        assertEquals("consult", ChatAdmin.contactStatus(doctor));

        // The agent's app starts: the launcher opens the console (state 786).
        storeLogin("13900001411", Chat.PASSWORD);
        CustomerServiceActivity console = console(awaitStarted(start(SplashActivity.class, new Intent()), CustomerServiceActivity.class));
        RecyclerView contacts = console.findViewById(R.id.rv_customer_contacts);
        await(() -> rows(contacts) == 1 && Chat.row(contacts, 0) != null);
        settle();
        String row = describe(Chat.row(contacts, 0));
        // The dietitian was logged in, not seeded with a nickname, so the row shows the account's
        // default name. It also shows the last text and an unread count of 1.
        assertTrue(row, row.contains("user1412") && row.contains("My payout is late") && row.contains("#tv_num \"1\""));

        Chat.row(contacts, 0).findViewById(R.id.cardView).performClick();
        assertEquals(doctor, awaitStarted(console, C2CChatActivity.class).getStringExtra("peer"));

        Chat.row(contacts, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ending the contact updates the server and removes the row from the consulting list,
        // which leaves the empty view showing.
        await(() -> "end".equals(ChatAdmin.contactStatus(doctor)) && rows(contacts) == 0);
        assertTrue(console.findViewById(R.id.customer_empty).isShown());
        click(console, R.id.tv_customer_ended);
        // The ended tab lists that same contact.
        await(() -> rows(contacts) == 1);
    }

    @Test
    public void dietitiansBySearchAndTheWorkingState() {
        Chat.person("13900001421", "dietitian", "Ann Fields");
        String bob = Chat.person("13900001422", "dietitian", "Bob Stone");
        // A third dietitian is created without a completed profile, and the list below still shows
        // only 2.
        BackendServer.createAccount("13900001423", Chat.PASSWORD, "dietitian");
        String agent = login("13900001420", "customerService");
        CustomerServiceActivity console = console(new Intent(app(), CustomerServiceActivity.class));

        click(console, R.id.customer_friends_layout);
        RecyclerView people = console.findViewById(R.id.rv_customer_people);
        await(() -> rows(people) == 2);
        // Typing the lowercase "bob" narrows the list to Bob Stone.
        type(console, R.id.rv_customer_edit_text_friends, "bob");
        await(() -> rows(people) == 1 && Chat.row(people, 0) != null);
        settle();
        assertTrue(describe(people), describe(people).contains("Bob Stone"));
        Chat.row(people, 0).performClick();
        assertEquals(bob, awaitStarted(console, C2CChatActivity.class).getStringExtra("peer"));

        click(console, R.id.customer_me_layout);
        // The agent was not given a nickname, so the default name shows.
        assertEquals("user1420", ((TextView) console.findViewById(R.id.customer_nickname)).getText().toString());
        click(console, R.id.customer_choose_relative_one);
        // Taps the busy entry in the state popup; the server stores busy and the label changes.
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_on_busy).performClick();
        settle();
        assertEquals("busy", ChatAdmin.agentState(agent));
        assertEquals(console.getString(R.string.customer_state_busy),
                ((TextView) console.findViewById(R.id.customer_choose1_text)).getText().toString());
        click(console, R.id.customer_choose_relative_two);
        awaitStarted(console, QuickReplyActivity.class);
    }

    /** A refused contacts request (the agent's session has ended) stops the console's refresh spinner. */
    @Test
    public void aRefusedContactsRequestStopsTheSpinner() {
        String agent = login("13900001430", "customerService");
        CustomerServiceActivity console = console(new Intent(app(), CustomerServiceActivity.class));
        SwipeRefreshLayout refresh = console.findViewById(R.id.customer_refresh_layout);
        await(() -> !refresh.isRefreshing());

        // Ending the agent's sessions makes the next contacts request refused.
        AccountAdmin.endSessions(agent);
        console.findViewById(R.id.tv_customer_consulting).performClick();
        // The spinner is set when tapped, before any answer arrives. Settling then delivers the
        // refusal, which must turn it off.
        assertTrue(refresh.isRefreshing());
        settle();
        assertFalse(refresh.isRefreshing());
    }
}
