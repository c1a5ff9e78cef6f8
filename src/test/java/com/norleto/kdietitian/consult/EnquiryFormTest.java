/*
 * Drives a consultation's enquiry form from both sides. The stub server creates a paid quick
 * question that the dietitian has taken. The dietitian opens the form in edit mode for that
 * consultation's group and submits a conclusion. The client then opens the same form from the
 * returned bean and reads it. The switchTo calls decide whose session each screen runs under, so
 * their order matters.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.EnQuiryFormActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian concludes a consultation's enquiry; the user reads it. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryFormTest {

    @Test
    public void concludeThenRead() {
        freshProcess();
        String client = login("13900001101", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002101");
        String order = ConsultAdmin.placePaidConsultation(client, null, "QUESTION", "Can I eat eggs daily?");
        ConsultAdmin.takeQuestion(order, dietitian);

        ConsultFixtures.switchTo("13900002101");
        // Edit mode is chosen by the extra exactly as spelled here. The group id is "consult-"
        // plus the order id.
        Activity edit = start(EnQuiryFormActivity.class, new Intent(app(), EnQuiryFormActivity.class)
                .putExtra("isEidt", true).putExtra("group-id", "consult-" + order));
        await(() -> describe(edit.getWindow().getDecorView()).contains("Can I eat eggs daily?"));
        type(edit, R.id.tv_list_item_chat_tips_edt, "One a day is fine");
        click(edit, R.id.tv_list_item_chat_tips_button);
        await(edit::isFinishing);
        // The submitted bean comes back in the finished activity's result intent, and the client's
        // read-only form is opened with that same bean below.
        EnQuiryBean sent = EnQuiryFormActivity.obtainFromResult(shadowOf(edit).getResultIntent());
        assertEquals("One a day is fine", sent.getConclusion());

        ConsultFixtures.switchTo("13900001101");
        Activity read = start(EnQuiryFormActivity.class, new Intent(app(), EnQuiryFormActivity.class).putExtra("enquiry", sent));
        await(() -> describe(read.getWindow().getDecorView()).contains("One a day is fine"));
        assertTrue(describe(read.getWindow().getDecorView()).contains("user2101"));
    }
}
