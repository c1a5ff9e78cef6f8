/*
 * Checks what the backend refuses for group dissolving and question picking, calling it through
 * the app's own Retrofit services rather than through screens. Each test starts from freshProcess,
 * logs in a client, makes a dietitian with Groups.account and places a paid consultation through
 * ConsultAdmin. The consultation's group id is always "consult-" followed by the order id.
 * Groups.switchTo changes the stored login between calls, so every
 * TokenStorer.getTokenHeaderValue() call sends the token of whoever is logged in at that moment.
 */
package com.norleto.kdietitian.group;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norleto.kdietitian.ralnolia.dietitian.model.QuestionService;
import com.norleto.kdietitian.ralnolia.im.service.GroupService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's refusals for dissolving groups and picking a consultation's question. */
@RunWith(RobolectricTestRunner.class)
public class GroupServerRulesTest {

    private static GroupService groups() {
        return RetrofitHelper.getDefaultRetrofit().create(GroupService.class);
    }

    private static QuestionService questions() {
        return RetrofitHelper.getDefaultRetrofit().create(QuestionService.class);
    }

    @Test
    public void onlyTheOwnerDissolvesAGroupOfTheirOwn() {
        freshProcess();
        String client = login("13900001151", "normal");
        String dietitian = Groups.account("13900002151", "dietitian");
        String order = ConsultAdmin.placePaidConsultation(client, dietitian, "ONCE", "Salt?");
        String consultGroup = "consult-" + order;
        assertNotNull(IMStandIn.group(consultGroup));
        // A one-element array lets the anonymous callback hand the new id back out; own[0] is read
        // below with no await, so the callback must already have run by then.
        String[] own = new String[1];
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam("Private", "Mine"), new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // Any failure to create the private group fails the test at once.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(String id) {
                own[0] = id;
            }
        });

        // Even the consultation's own client cannot dissolve its group; the server answers false
        // rather than an error status.
        assertFalse(groups().deleteGroup(TokenStorer.getTokenHeaderValue(), consultGroup).blockingFirst());
        // An unknown group id gets a 404 status, not a false body.
        assertEquals(404, status(groups().deleteGroup(TokenStorer.getTokenHeaderValue(), "group-404")));
        Groups.switchTo("13900002151");
        // The dietitian is not the group's creator, so the refusal comes as false.
        assertFalse(groups().deleteGroup(TokenStorer.getTokenHeaderValue(), own[0]).blockingFirst());
        Groups.switchTo("13900001151");
        assertTrue(groups().deleteGroup(TokenStorer.getTokenHeaderValue(), own[0]).blockingFirst());
        assertEquals(null, IMStandIn.group(own[0]));
    }

    @Test
    public void onlyTheClientPicksAKnownQuestion() {
        freshProcess();
        String client = login("13900001152", "normal");
        String dietitian = Groups.account("13900002152", "dietitian");
        // With "QUESTION" and no dietitian, the order starts unassigned; takeQuestion then gives
        // it to the dietitian account.
        String order = ConsultAdmin.placePaidConsultation(client, null, "QUESTION", "Salt?");
        ConsultAdmin.takeQuestion(order, dietitian);
        String group = "consult-" + order;

        // "lottery" is not a question the server knows, so it answers 400.
        assertEquals(400, status(questions().pushQuestionMsg(TokenStorer.getTokenHeaderValue(), group, "lottery")));
        assertEquals(404, status(questions().pushQuestionMsg(TokenStorer.getTokenHeaderValue(), "group-404", "meals")));
        Groups.switchTo("13900002152");
        // Only the client may pick, so the dietitian's token gets 403 even for a known question.
        assertEquals(403, status(questions().pushQuestionMsg(TokenStorer.getTokenHeaderValue(), group, "meals")));
    }
}
