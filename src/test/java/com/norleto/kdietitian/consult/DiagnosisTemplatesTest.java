/*
 * Exercises the dietitian's diagnosis templates screen: writing a template in the editor, viewing
 * it and forwarding it to a client, plus the editor's back and save checks. setUp books a paid
 * ONE_WEEK consultation between a new client and dietitian, switches to the dietitian's account
 * and opens the templates screen for that client, whose id the forwarded payload must carry. Each
 * child screen is started from the intent the templates screen records, and its result is handed
 * back with receiveResult, since Robolectric does not pass results between activities by itself.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplateEditorActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplateViewerActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a diagnosis template, sending it to a client in consultation; the editor's refusals. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTemplatesTest {

    /**
     * Client id given to the templates screen and expected back in the forwarded diagnosis.
     */
    private String client;
    /**
     * Templates screen opened in setUp; editors and viewers are started from it and their results
     * delivered to it.
     */
    private Activity templates;
    private Intent opened;

    @Before
    public void setUp() {
        freshProcess();
        client = login("13900001111", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002111");
        ConsultAdmin.placePaidConsultation(client, dietitian, "ONE_WEEK", null);
        ConsultFixtures.switchTo("13900002111");
        opened = new Intent(app(), DiagnosisTemplatesActivity.class).putExtra("clientId", client);
        templates = start(DiagnosisTemplatesActivity.class, opened);
    }

    private Activity openEditor() {
        click(templates, R.id.layout_diagnoses_new);
        // The editor is started from the intent that the new-template row records.
        return start(DiagnosisTemplateEditorActivity.class, awaitStarted(templates, DiagnosisTemplateEditorActivity.class));
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Gives the list time to lay out; a position with no bound row would make
        // findViewHolderForAdapterPosition return null.
        settle(200);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void writeATemplateAndSendIt() {
        Activity editor = openEditor();
        type(editor, R.id.txt_diagnosis_template_alias_input, "First visit");
        // The added text question appears at adapter position 1 of the editor's list, where its
        // title is typed straight into the EditText.
        click(editor, R.id.layout_new_text_question);
        ((EditText) row(editor, R.id.list_diagnosis_template_questions, 1).findViewById(R.id.diagnosis_question_title))
                .setText("What did you eat today?");
        click(editor, R.id.btn_diagnosis_template_save);
        assertTrue(editor.isFinishing());
        // Hands the editor's saved result to the templates screen, which then adds the template
        // and shows the added toast.
        shadowOf(templates).receiveResult(new Intent(app(), DiagnosisTemplateEditorActivity.class),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> app().getString(R.string.toast_template_added).equals(lastToast()));
        assertTrue(describe(templates.getWindow().getDecorView()).contains("First visit"));

        // The new template is first in the list; clicking it starts the viewer.
        row(templates, R.id.list_diagnoses, 0).performClick();
        Intent viewIntent = awaitStarted(templates, DiagnosisTemplateViewerActivity.class);
        Activity viewer = start(DiagnosisTemplateViewerActivity.class, viewIntent);
        assertTrue(describe(viewer.getWindow().getDecorView()).contains("What did you eat today?"));
        click(viewer, R.id.btn_diagnosis_template_forward);
        // Forwarding finishes the viewer; its result makes the templates screen finish with the
        // payload for the client.
        shadowOf(templates).receiveResult(viewIntent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        await(templates::isFinishing);
        // fromResult reads the payload back out of the result intent; it must name the client from
        // setUp and be in the reserved status.
        Diagnosis.Payload sent = DiagnosisTemplatesActivity.fromResult(shadowOf(templates).getResultIntent());
        assertEquals(client, sent.getClient());
        assertEquals(Diagnosis.Status.reserved, sent.getStatus());
    }

    /** A saved template opened for editing: back leaves at once, unless a question was added. */
    @Test
    public void backAsksOnlyAfterASavedTemplateChanged() {
        // A template as if already saved, holding one text question at index 0.
        Template saved = new Template().setAlias("First visit").setQuestions(new ArrayList<>(Collections.singletonList(
                new Question().setType(Question.Type.text).setIndex(0).setTitle("What did you eat today?"))));
        Intent edit = new Intent(app(), DiagnosisTemplateEditorActivity.class).putExtra("template", saved);
        Activity unchanged = start(DiagnosisTemplateEditorActivity.class, edit);
        // Nothing changed, so back finishes the editor at once.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        Activity editor = start(DiagnosisTemplateEditorActivity.class, edit);
        // Adding a question counts as a change, so back no longer finishes the editor.
        click(editor, R.id.layout_new_text_question);
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theEditorRefusesATemplateWithoutQuestions() {
        Activity editor = openEditor();
        type(editor, R.id.txt_diagnosis_template_alias_input, "Empty");
        // An alias alone is not enough: save shows the no-questions toast and the editor stays
        // open.
        click(editor, R.id.btn_diagnosis_template_save);
        assertEquals(app().getString(R.string.err_no_questions), lastToast());
        assertTrue(!editor.isFinishing());
    }
}
