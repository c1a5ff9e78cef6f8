/*
 * Follows a complaint answer from the backend to the screen. After login the SseService is
 * created, and a complaint is filed and settled. Exactly one notification must appear, with the
 * expected title and text. Its content intent, started directly, must open
 * ComplaintFeedbackActivity showing both the complaint and the answer, and must mark the answer
 * read on the backend.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.sse.SseService;
import com.norleto.kdietitian.ralnolia.user.ComplaintFeedbackActivity;
import com.norleto.kdietitian.stubserver.MessageAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The server pushes the answer to a complaint; the app notifies, and the notification opens the answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {

    @Test
    public void complaintAnswerIsPushedNotifiedAndOpened() {
        freshProcess();
        String me = login("13977770031", "normal");
        // Destroyed in finally, so the service's stream does not outlive the test even when an
        // assertion fails.
        ServiceController<SseService> sse = Push.serviceStartedByLogin();
        try {
            String id = MessageAdmin.complain(me, "ADVICE", "Add a dark theme");
            MessageAdmin.settleComplaint(id, "Coming in the next version");

            await(() -> Push.shown().size() == 1);
            Notification shown = Push.shown().get(0);
            assertEquals("Feedback answered: Reply to your feedback: Add a dark theme", Push.text(shown));

            // The PendingIntent's saved intent is started directly, as tapping the notification
            // would start it.
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            ComplaintFeedbackActivity answer = start(ComplaintFeedbackActivity.class, opens);
            String screen = describe(answer.getWindow().getDecorView());
            assertTrue(screen, screen.contains("Coming in the next version") && screen.contains("Add a dark theme"));
            // Awaited because the screen marks the answer read through a backend call.
            await(() -> MessageAdmin.feedbackRead(id));
        } finally {
            sse.destroy();
        }
    }
}
