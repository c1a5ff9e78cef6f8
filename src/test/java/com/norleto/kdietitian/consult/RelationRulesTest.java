/*
 * Calls the relation endpoints directly through the app's Retrofit service, with the stored token
 * of whichever account is current, and checks the HTTP codes the server refuses with. A client
 * asks a dietitian for a consultation, the dietitian accepts, and the order is marked paid. Ending
 * the consultation is refused until the stub server's clock has moved on.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/** The consult relation's rules: one open request per pair, who may end a consultation and when. */
@RunWith(RobolectricTestRunner.class)
public class RelationRulesTest {

    private static RelationService service() {
        return RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
    }

    /**
     * Runs a call that is expected to be refused and returns its HTTP status code. A call that
     * succeeds fails the test, so the trailing return is never reached.
     */
    private static int status(Runnable call) {
        try {
            call.run();
        } catch (HttpException e) {
            return e.code();
        }
        fail("not refused");
        return 0;
    }

    @Test
    public void oneOpenRequestAndEndingRules() {
        freshProcess();
        String client = login("13900001071", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002071");
        ConsultAdmin.setConsultSet(dietitian, "CUSTOM", 99, false, "");

        // CUSTOM was set as not taken just above, so a request of that type is refused with 400.
        assertEquals(400, status(() -> service().requestRelation(TokenStorer.getTokenHeaderValue(), dietitian, ConsultType.CUSTOM).blockingFirst()));
        String id = service().requestRelation(TokenStorer.getTokenHeaderValue(), dietitian, ConsultType.ONCE).blockingFirst().getContent().getId();
        // A second request to the same dietitian while the first is still open is refused with
        // 409, even for another consult type.
        assertEquals(409, status(() -> service().requestRelation(TokenStorer.getTokenHeaderValue(), dietitian, ConsultType.ONE_WEEK).blockingFirst()));
        // The client cannot accept their own request, so the server answers 403.
        assertEquals(403, status(() -> service().acceptRelationRequest(TokenStorer.getTokenHeaderValue(), id).blockingFirst()));

        ConsultFixtures.switchTo("13900002071");
        service().acceptRelationRequest(TokenStorer.getTokenHeaderValue(), id).blockingFirst();
        ConsultAdmin.markPaid(id);
        assertTrue(service().findBetweenForDoctor(TokenStorer.getTokenHeaderValue(), client).blockingFirst().getContent().hasRelation());
        assertFalse(service().endable(TokenStorer.getTokenHeaderValue(), id).blockingFirst().getContent());
        // Before the clock moves, the consultation is not endable, and ending it is refused with
        // 409.
        assertEquals(409, status(() -> service().endRelation(TokenStorer.getTokenHeaderValue(), id).blockingFirst()));

        // Moves the clock 49 hours, 49 × 3,600,000 = 176,400,000 ms, after which the same
        // consultation is endable and ends.
        BackendServer.advanceClock(49L * 3600_000L);
        assertTrue(service().endable(TokenStorer.getTokenHeaderValue(), id).blockingFirst().getContent());
        assertTrue(service().endRelation(TokenStorer.getTokenHeaderValue(), id).blockingFirst().getContent());
        assertFalse(service().findBetweenForDoctor(TokenStorer.getTokenHeaderValue(), client).blockingFirst().getContent().hasRelation());
    }
}
