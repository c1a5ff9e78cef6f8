/*
 * Tests how the dietitian handles incoming consultation requests. Each request is created on the
 * stub server from the ordinary account made in setUp to the logged-in dietitian. openHome must
 * run before openRequest, which taps the first row of one home list and starts the confirmation
 * screen from the recorded intent. Outcomes are read back as the server's status for the request:
 * accepted, rejected or end.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultationAffirmActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.MoreConsultationActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dietitian accepts or refuses consultation requests and changes their work status. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationRequestTest {

    private String dietitian;
    private String user;
    /**
     * Set by openHome; openRequest taps rows in its lists, so it is null until openHome runs.
     */
    private Activity main;

    @Before
    public void setUp() {
        freshProcess();
        user = BackendServer.createAccount("13900000021", "pw", "normal");
        dietitian = login("13900000022", "dietitian");
    }

    private void openHome() {
        main = start(DietitianMainActivity.class, new Intent());
    }

    private Activity openRequest(int listId) {
        Lists.clickRow(main.findViewById(listId), 0);
        return start(ConsultationAffirmActivity.class, awaitStarted(main, ConsultationAffirmActivity.class));
    }

    @Test
    public void acceptingARequestOpensItsGroupChat() {
        String id = DietitianAdmin.requestConsultation(user, dietitian, "ONE_WEEK", "I want to lose 5 kg", 99);
        openHome();
        // Paid packages such as ONE_WEEK and ONCE are listed under recently served, and quick
        // questions under quick response.
        Activity affirm = openRequest(R.id.rv_recently_service);
        assertEquals("I want to lose 5 kg", ((TextView) affirm.findViewById(R.id.tv_content)).getText().toString());

        click(affirm, R.id.bt_accept);
        Intent chat = awaitStarted(affirm, MUCChatActivity.class);
        // Accepting opens the group chat named "consult-" plus the request id, marks the request
        // accepted and closes the confirmation screen.
        assertEquals("consult-" + id, chat.getStringExtra("peer"));
        assertEquals("accepted", DietitianAdmin.consultationStatus(id));
        assertTrue(affirm.isFinishing());
    }

    @Test
    public void refusingAQuickQuestion() {
        String id = DietitianAdmin.requestConsultation(user, dietitian, "QUESTION", "Is milk fine?", 9.9);
        openHome();
        Activity affirm = openRequest(R.id.rv_quick_response);
        click(affirm, R.id.bt_refuse);
        await(affirm::isFinishing);
        assertEquals("rejected", DietitianAdmin.consultationStatus(id));
    }

    @Test
    public void aRequestAnsweredElsewhereIsNotAnsweredTwice() {
        String id = DietitianAdmin.requestConsultation(user, dietitian, "ONCE", null, 30);
        openHome();
        Activity affirm = openRequest(R.id.rv_recently_service);
        // The request is cancelled on the server after the screen has loaded it, so the accept
        // press answers a request that is no longer open.
        DietitianAdmin.cancelRequest(id);
        click(affirm, R.id.bt_accept);
        await(affirm::isFinishing);
        assertEquals("end", DietitianAdmin.consultationStatus(id));
        // The request ends as "end", and no chat or other screen is started.
        assertEquals(null, peekStarted(affirm));
    }

    @Test
    public void moreQuickQuestionsArePagedInTwos() {
        for (int i = 0; i < 3; i++) {
            DietitianAdmin.requestConsultation(user, dietitian, "QUESTION", "question " + i, 9.9);
        }
        openHome();
        RecyclerView quick = main.findViewById(R.id.rv_quick_response);
        // Three questions exist, but the home list shows only two.
        await(() -> quick.getAdapter().getItemCount() == 2);
        click(main, R.id.tv_more_quick_response);
        Activity more = start(MoreConsultationActivity.class, awaitStarted(main, MoreConsultationActivity.class));
        RecyclerView list = more.findViewById(R.id.rv_recyclerView);
        await(() -> list.getAdapter().getItemCount() >= 2);
        settle();
        // If the first page holds fewer than three rows, the next page is requested by hand, as
        // scrolling to the end would do. Either way the list must end with all three.
        if (countRows(list) < 3) {
            ((MoreConsultationActivity) more).onLoadMoreRequested();
        }
        await(() -> countRows(list) == 3);
    }

    private static int countRows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void workStatusToggles() {
        openHome();
        click(main, R.id.tv_status);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button sets the status to working, both on the label and on the server
        // account.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "工作中".equals(((TextView) main.findViewById(R.id.tv_status)).getText().toString()));
        assertEquals("working", BackendServer.account(dietitian).verification.dietitianV.state);
    }
}
