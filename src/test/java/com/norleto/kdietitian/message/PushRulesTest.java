/*
 * Tests the rules that server push and complaints follow, partly below the UI. subscribe opens the
 * app's SSE client directly, with callbacks that collect messages and record a refusal's status,
 * so the stream is checked without the service. The hold-back test instead runs the SseService a
 * login starts and reads the notifications it shows. The complaint test speaks HTTP as the author
 * and as another person and checks each status code.
 */
package com.norleto.kdietitian.message;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norleto.kdietitian.ralnolia.moments.MomentMessageActivity;
import com.norleto.kdietitian.ralnolia.sse.SseService;
import com.norleto.kdietitian.ralnolia.util.sse.SSE;
import com.norleto.kdietitian.ralnolia.util.sse.ServerSentEvent;
import com.norleto.kdietitian.ralnolia.util.sse.SseMessage;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.MessageAdmin;
import com.norleto.kdietitian.stubserver.MomentAdmin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The rules server push and complaints rest on: the stream's refusal and resumption, held-back topics, refused complaints. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    /**
     * Opens a stream to sse/subscribe with the given Authorization header and, when given, a
     * Last-Event-ID header naming the last event already received. Messages are appended to into;
     * the request is passed on unchanged; the other callbacks do nothing.
     */
    private static ServerSentEvent subscribe(String token, String lastEventId, List<SseMessage> into, int[] refusedWith) {
        Request.Builder request = new Request.Builder().url(BackendServer.BASE_URL + "sse/subscribe").header("Authorization", token);
        if (lastEventId != null) {
            request.header("Last-Event-ID", lastEventId);
        }
        return SSE.INSTANCE.subscribe(request.build(),
                (sse, message) -> {
                    into.add(message);
                    return kotlin.Unit.INSTANCE;
                },
                (sse, comment) -> kotlin.Unit.INSTANCE,
                (sse, original) -> original,
                (sse, millis) -> true,
                (sse, error, response) -> {
                    // -1 marks a failure without any response, so 0 keeps meaning that no error
                    // has come yet.
                    refusedWith[0] = response == null ? -1 : response.code();
                    return false;
                },
                (sse, response) -> kotlin.Unit.INSTANCE,
                sse -> kotlin.Unit.INSTANCE);
    }

    @Test
    public void streamRefusesStrangersSendsWhatIsOwedAndResumesAfterTheLastEventId() {
        freshProcess();
        String me = Others.person("13977770041", "Mia");
        String token = Others.token("13977770041");
        int[] refused = new int[1];
        // The stranger's stream is not kept; only its refusal code matters.
        subscribe("Bearer nobody", null, new CopyOnWriteArrayList<>(), refused);
        // refused starts at 0, so any recorded code, including -1, ends the wait.
        await(() -> refused[0] != 0);
        assertEquals(401, refused[0]);

        // This answer is settled before subscribing, so it is owed and must arrive first on the
        // new stream.
        MessageAdmin.settleComplaint(MessageAdmin.complain(me, "ADVICE", "first"), "one");
        List<SseMessage> first = new CopyOnWriteArrayList<>();
        ServerSentEvent stream = subscribe(token, null, first, refused);
        await(() -> first.size() == 1);
        // A second answer, settled while the stream is open, must be pushed live.
        MessageAdmin.settleComplaint(MessageAdmin.complain(me, "ADVICE", "second"), "two");
        await(() -> first.size() == 2);
        stream.close();
        assertEquals("EVENT_COMPLAINT_FEEDBACK", first.get(1).getEvent());
        assertTrue(first.get(1).getMessage(), first.get(1).getMessage().contains("\"feedback\":\"two\""));

        List<SseMessage> resumed = new CopyOnWriteArrayList<>();
        // Resuming after the first event's id must deliver exactly one message, carrying the
        // second event's id.
        stream = subscribe(token, first.get(0).getId(), resumed, refused);
        await(() -> resumed.size() == 1);
        stream.close();
        assertEquals(first.get(1).getId(), resumed.get(0).getId());
    }

    @Test
    public void anOpenCommentScreenHoldsBackNotificationsOfItsTopicOnly() {
        freshProcess();
        String me = login("13977770051", "normal");
        String ann = Others.person("13977770052", "Ann");
        String ben = Others.person("13977770053", "Ben");
        String mine = MomentAdmin.post(me, "My soup");
        ServiceController<SseService> sse = Push.serviceStartedByLogin();
        try {
            // The moment message screen is set up and stays resumed while both pushes arrive.
            ActivityController<MomentMessageActivity> screen =
                    Robolectric.buildActivity(MomentMessageActivity.class, new Intent(app(), MomentMessageActivity.class)).setup();
            MomentAdmin.like(ann, mine);
            MessageAdmin.settleComplaint(MessageAdmin.complain(me, "REPORT", "Spam"), "Removed");
            // One notification, the complaint answer: Ann's like is held back while the screen is
            // open.
            await(() -> Push.shown().size() == 1);
            assertTrue(Push.text(Push.shown().get(0)).startsWith("Feedback answered"));

            // Once the screen is destroyed, moment messages are notified again, so Ben's like
            // makes a second notification.
            screen.pause().stop().destroy();
            MomentAdmin.like(ben, mine);
            await(() -> Push.shown().size() == 2);
            // anyMatch is used because the order of the notifications is not asserted.
            assertTrue(Push.shown().stream().anyMatch(n -> Push.text(n).equals("New moment message: New moment message from Ben")));
        } finally {
            // Destroying the service in finally stops its stream even when an assertion fails.
            sse.destroy();
        }
    }

    @Test
    public void complaintsAreRefusedWhenBlankOrOfUnknownTypeAndAnswersReadOnlyByTheirAuthor() {
        freshProcess();
        String me = Others.person("13977770061", "Max");
        Others.person("13977770062", "Eve");
        // A text of spaces only counts as blank and is refused with 400.
        assertEquals(400, Others.status("13977770061", "message/complaint", "{\"type\":\"ADVICE\",\"text\":\"  \"}"));
        // An unknown type is refused with 400; a known type with text is accepted with 200.
        assertEquals(400, Others.status("13977770061", "message/complaint", "{\"type\":\"PRAISE\",\"text\":\"Nice\"}"));
        assertEquals(200, Others.status("13977770061", "message/complaint", "{\"type\":\"REPORT\",\"text\":\"Spam\"}"));
        String id = MessageAdmin.latestComplaint(me);
        // Reading the feedback before the complaint is settled gives 409.
        assertEquals(409, Others.status("13977770061", "complaint/" + id + "/read-feedback", "{}"));
        MessageAdmin.settleComplaint(id, "Removed");
        // Another person asking to read the feedback gets 404.
        assertEquals(404, Others.status("13977770062", "complaint/" + id + "/read-feedback", "{}"));
        assertEquals(200, Others.status("13977770061", "complaint/" + id + "/read-feedback", "{}"));
        // Only the author's read is recorded on the complaint.
        assertTrue(MessageAdmin.feedbackRead(id));
    }
}
