/*
 * Walks one diagnosis through its three stages on the DiagnosisActivity form, switching accounts
 * between them: the client answers, the dietitian concludes, the client rates. ConsultAdmin
 * reserves the diagnosis on the stub server and then reports its state as a text summary, which
 * each stage's assertion compares against. The other two tests bind the question list again after
 * input and check that a typed answer and a picked image are kept across the rebind.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.dietitian.DiagnosisActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client fills a diagnosis, the dietitian concludes it, the client rates it. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    /**
     * Opens the form for a stored diagnosis by id and returns once the question list has an
     * adapter and its rows have had time to lay out.
     */
    private static Activity open(String id) {
        Activity a = start(DiagnosisActivity.class, new Intent(app(), DiagnosisActivity.class).putExtra("diagnosisId", id));
        await(() -> ((RecyclerView) a.findViewById(R.id.diagnosis_question_list)).getAdapter() != null);
        settle(300);
        return a;
    }

    /**
     * Each stage ends by submitting, and the form must finish with RESULT_OK for the stage to
     * count.
     */
    private static void submitAndAwaitFinish(Activity a) {
        click(a, R.id.submit_diagnosis);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void fillConcludeRate() {
        freshProcess();
        String client = login("13900001121", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002121");
        // One text question, so its answer box sits on the row at adapter position 1.
        String id = ConsultAdmin.reserveDiagnosis(dietitian, client, "What did you eat today?");

        Activity fill = open(id);
        RecyclerView list = fill.findViewById(R.id.diagnosis_question_list);
        ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diagnosis_question_plain_text_answer))
                .setText("Rice and fish");
        submitAndAwaitFinish(fill);
        // After filling, the summary has status filled, 0 in its second field, no conclusion and
        // the single answer.
        assertEquals("filled 0 null [Rice and fish]", ConsultAdmin.diagnosis(id));

        ConsultFixtures.switchTo("13900002121");
        Activity conclude = open(id);
        click(conclude, R.id.submit_diagnosis);
        // Submitting with no conclusion typed leaves the form open.
        assertTrue(!conclude.isFinishing());
        type(conclude, R.id.diagnosis_conclusion_text, "Eat more vegetables");
        submitAndAwaitFinish(conclude);
        // The conclusion now fills the third field of the summary; the answer is unchanged.
        assertEquals("concluded 0 Eat more vegetables [Rice and fish]", ConsultAdmin.diagnosis(id));

        ConsultFixtures.switchTo("13900001121");
        Activity rate = open(id);
        ((RatingBar) rate.findViewById(R.id.diagnosis_rating_bar)).setRating(4.5f);
        submitAndAwaitFinish(rate);
        assertEquals("rated 9 Eat more vegetables [Rice and fish]", ConsultAdmin.diagnosis(id));
    }

    /** An answer typed into the form is still there, and submitted, after the list is bound again. */
    @Test
    public void anAnswerSurvivesARebind() {
        freshProcess();
        String client = login("13900001122", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002122");
        String id = ConsultAdmin.reserveDiagnosis(dietitian, client, "What did you eat today?");

        Activity fill = open(id);
        RecyclerView list = fill.findViewById(R.id.diagnosis_question_list);
        ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diagnosis_question_plain_text_answer))
                .setText("Rice and fish");
        // Rebinding makes the row redraw from the adapter, so the submitted answer can come only
        // from what the form kept for that question.
        list.getAdapter().notifyDataSetChanged();
        settle();
        submitAndAwaitFinish(fill);
        assertEquals("filled 0 null [Rice and fish]", ConsultAdmin.diagnosis(id));
    }

    /** An image picked for a question is still picked after the list is bound again. */
    @Test
    public void aPickedImageSurvivesARebind() throws Exception {
        freshProcess();
        String client = login("13900001123", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002123");
        // A reserved diagnosis with a single image question, built from JSON and passed whole in
        // the intent instead of by id.
        Diagnosis reserved = new Gson().fromJson("{\"id\":\"d1\",\"status\":\"reserved\",\"doctor\":\"" + dietitian
                + "\",\"client\":\"" + client + "\",\"questions\":[{\"type\":\"image\",\"index\":0,\"title\":\"Your plate\"}]}", Diagnosis.class);
        DiagnosisActivity fill = start(DiagnosisActivity.class, new Intent(app(), DiagnosisActivity.class).putExtra("diagnosis", reserved));
        // Write permission is granted up front so the image tap can go on to start a picker for a
        // result.
        shadowOf(fill.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = fill.findViewById(R.id.diagnosis_question_list);
        settle(300);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diagnosis_question_image_1).performClick();
        // The picker's intent is captured and then answered with a file Uri pointing at a real PNG
        // written to the cache directory.
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        File plate = new File(app().getCacheDir(), "plate.png");
        Files.write(plate.toPath(), TestImages.png());
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plate)));
        list.getAdapter().notifyDataSetChanged();
        settle();
        // Question index 0 is the one on adapter row 1; its selection must still hold exactly the
        // picked file after the rebind.
        assertEquals(Collections.singletonList(Uri.fromFile(plate)), fill.getSelectedPhotosForQuestionAt(0));
    }
}
