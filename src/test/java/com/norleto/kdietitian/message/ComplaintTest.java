/*
 * Files a complaint through the settings screen as a logged-in dealer and follows it to its
 * answer. A first submit with an empty form must show an error on the input and send nothing to
 * the backend. The filled form must close itself, show a toast, and be stored with its type, text
 * and contact info, unsettled. After the backend settles the complaint, the message centre's
 * complaint history lists it together with its answer.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.ralnolia.message.ComplaintsHistoryActivity;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.norleto.kdietitian.ralnolia.user.ComplaintActivity;
import com.norleto.kdietitian.stubserver.MessageAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filing a complaint from the settings (a blank one is refused), and reading the answer in the history. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Test
    public void complaintIsFiledThenItsAnswerShowsInTheHistory() {
        freshProcess();
        String me = login("13977770021", "dealer");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.layout_complaint);
        ComplaintActivity form = start(ComplaintActivity.class, awaitStarted(settings, ComplaintActivity.class));

        // Submitting before choosing a type or typing anything must be refused on the form itself.
        click(form, R.id.complaint_submit);
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.complaint_input)).getError().toString());
        // A null latest complaint shows that the refused submit never reached the backend.
        assertNull(MessageAdmin.latestComplaint(me));

        click(form, R.id.complaint_type_question);
        type(form, R.id.complaint_input, "Where is my invoice?");
        type(form, R.id.complaint_contact_info, "me@example.com");
        click(form, R.id.complaint_submit);
        // The form finishes only after a successful submit, so waiting on isFinishing also waits
        // for the call.
        await(form::isFinishing);
        assertEquals("Thank you, your feedback was sent", lastToast());
        String id = MessageAdmin.latestComplaint(me);
        // The stored complaint is read back as JSON; checking each key and value ties every form
        // field to what was stored.
        String held = MessageAdmin.complaintJson(id);
        assertTrue(held, held.contains("\"type\":\"QUESTION\"") && held.contains("\"text\":\"Where is my invoice?\"")
                && held.contains("\"contactInfo\":\"me@example.com\"") && held.contains("\"settled\":false"));

        // The answer is set on the backend before the history opens, so the list loads it along
        // with the complaint.
        MessageAdmin.settleComplaint(id, "It is under Orders");
        MessageActivity centre = start(MessageActivity.class, new Intent());
        click(centre, R.id.layout_message_complaints);
        ComplaintsHistoryActivity history = start(ComplaintsHistoryActivity.class, awaitStarted(centre, ComplaintsHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.complaint_history_list);
        // Exactly one entry is expected; the refused submit left none.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        settle();
        String screen = describe(history.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Question") && screen.contains("Where is my invoice?") && screen.contains("It is under Orders"));
    }
}
