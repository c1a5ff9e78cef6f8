/*
 * Checks the dietitian's message box, reached from DietitianMainActivity. The first test seeds a
 * broadcast notice and a settled complaint, then expects both in the box, with the complaint's
 * answer above the notice, and nothing left unread. It then opens the notices entry, which reuses
 * NewMessageActivity with its top section gone and only the notice listed. The second test books
 * and pays a consultation, delivers a group message from the client through TIMManager, and
 * expects the consultations entry to list that group.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.consult.ConsultFixtures;
import com.norleto.kdietitian.group.Groups;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.message.NewMessageActivity;
import com.norleto.kdietitian.ralnolia.message.adapter.NewMessageAdapter;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.stubserver.MessageAdmin;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's message box, from the home tab: every kind, marked read, then one kind; the consultation groups. */
@RunWith(RobolectricTestRunner.class)
public class DietitianMessagesTest {

    @Test
    public void boxShowsEveryKindMarksThemReadAndOpensOneKind() {
        freshProcess();
        String me = login("13977770001", "dietitian");
        MessageAdmin.broadcast("Clinic closed on Monday");
        // complain returns the new complaint's id, which settleComplaint answers at once.
        MessageAdmin.settleComplaint(MessageAdmin.complain(me, "QUESTION", "How do I change my price?"),
                "Use Update price on the home tab");

        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.fl_message);
        NewMessageActivity box = start(NewMessageActivity.class, awaitStarted(main, NewMessageActivity.class));
        RecyclerView list = box.findViewById(R.id.recyclerView);
        // Two rows are expected: the notice and the complaint's answer.
        await(() -> list.getAdapter().getItemCount() == 2);
        settle();
        String screen = describe(box.getWindow().getDecorView());
        // The answer was made after the notice and is expected above it.
        assertTrue(screen, screen.indexOf("Use Update price on the home tab") < screen.indexOf("Clinic closed on Monday"));
        assertTrue(screen, screen.contains("How do I change my price?"));
        await(() -> MessageAdmin.unread(me) == 0);

        click(box, R.id.ll_notices);
        // The same activity class opens again, started by the first box, now showing one kind
        // only.
        NewMessageActivity notices = start(NewMessageActivity.class, awaitStarted(box, NewMessageActivity.class));
        RecyclerView only = notices.findViewById(R.id.recyclerView);
        await(() -> only.getAdapter().getItemCount() == 1);
        settle();
        // In the one-kind view, the top section holding the entries is gone.
        assertEquals(View.GONE, notices.findViewById(R.id.ll_top).getVisibility());
        assertTrue(describe(notices.getWindow().getDecorView()).contains("Clinic closed on Monday"));
    }

    @Test
    public void loneMessageIsMarkedReadAndConsultationsListTheGroups() {
        freshProcess();
        String client = login("13977770003", "normal");
        String me = ConsultFixtures.dietitian("13977770002");
        // The consult set is defined before bookAndPay, which books against it.
        ConsultAdmin.setConsultSet(me, "ONCE", 40, true, "One question, answered in 48 hours");
        // the client books the dietitian and pays, then writes in the consultation's group
        String order = ConsultFixtures.bookAndPay(me, client);
        ConsultFixtures.switchTo("13977770002");
        // The consultation order's group id is kept: the incoming message is addressed to it, and
        // the list is checked against it.
        String group = Groups.consultation(order).getGroupId();
        TIMMessage text = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("Hello, I have a question");
        text.addElement(elem);
        // Hands the message to the IM layer as one received from the client in that group.
        TIMManager.getInstance().deliverIncoming(TIMConversationType.Group, group, client, text);
        MessageAdmin.broadcast("Clinic closed on Monday");

        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.fl_message);
        NewMessageActivity box = start(NewMessageActivity.class, awaitStarted(main, NewMessageActivity.class));
        RecyclerView list = box.findViewById(R.id.recyclerView);
        // Only one row is expected even though a group message and a notice were seeded.
        await(() -> list.getAdapter().getItemCount() == 1);
        await(() -> MessageAdmin.unread(me) == 0);

        click(box, R.id.ll_message);
        NewMessageActivity consultations = start(NewMessageActivity.class, awaitStarted(box, NewMessageActivity.class));
        NewMessageAdapter groups = (NewMessageAdapter) ((RecyclerView) consultations.findViewById(R.id.recyclerView)).getAdapter();
        // The row is identified by getContactinfo holding the consultation's group id.
        await(() -> groups.getItemCount() == 1 && group.equals(groups.getData().get(0).getContactinfo()));
        settle();
        String shown = describe(consultations.getWindow().getDecorView());
        // The escaped quotes expect the row to show its title inside quotation marks.
        assertTrue(shown, shown.contains("Consultations") && shown.contains("\"user0003: single consultation\""));
    }
}
