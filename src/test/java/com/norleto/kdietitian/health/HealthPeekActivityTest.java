/*
 * Seeds a client directly on the stub server with a profile, a plan, a weight and body
 * measurements. It then logs in as a dietitian and opens HealthPeekActivity with the client's
 * username as the "username" extra. Each text the screen fills from the client's data is then
 * checked.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.health.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.HealthPeekActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dietitian's overview of a client's health (as the consultation chat's menu opens it). */
@RunWith(RobolectricTestRunner.class)
public class HealthPeekActivityTest {

    @Test
    public void dietitianSeesTheClientsHealth() {
        freshProcess();
        // The client is never logged in, so the app's session belongs only to the dietitian.
        String client = BackendServer.createAccount("13911110061", "pw", "normal");
        BackendServer.completeProfile(client); // 165 cm, 60 kg, female, born 1990
        HealthAdmin.addPlan(client, 1, 70f, 58f, 0.5f, 12);
        HealthAdmin.recordWeight(client, 64f, 1);
        HealthAdmin.addBodyMeasurement(client, 80f, 95.5f, 18f);
        login("13911110062", "dietitian");

        Activity peek = start(HealthPeekActivity.class, new Intent(app(), HealthPeekActivity.class).putExtra("username", client));

        assertEquals("user0061", text(peek, R.id.peek_nickname));
        assertEquals("165", text(peek, R.id.peek_height));
        // The registration weight (60.0) and the recorded weight (64.0) are shown separately.
        assertEquals("60.0", text(peek, R.id.peek_weight));
        assertEquals("64.0", text(peek, R.id.record_weight));
        // The BMI uses the recorded weight: 64 / 2.7225 = 23.5, not the 22.0 that 60 kg would
        // give.
        assertEquals("23.5", text(peek, R.id.peek_bmi));
        assertEquals("70.0", text(peek, R.id.start_weight_text));
        assertEquals("64.0", text(peek, R.id.new_weight_text));
        assertEquals(app().getString(R.string.loss_fat), text(peek, R.id.type_text_1));
        assertEquals("Waist: 80.0 cm", text(peek, R.id.waist_value));
        assertEquals("Hip: 95.5 cm", text(peek, R.id.hip_value));
        // Only body measurements were added, so this record's date shows the no-record text.
        assertEquals(app().getString(R.string.no_record), text(peek, R.id.mr_record_date));
    }
}
