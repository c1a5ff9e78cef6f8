/*
 * Checks backend rules directly over HTTP, with no screens involved. It covers the status codes
 * for quick replies by role and by input, how contacts are tied to the agent who got them, how
 * they are ended and reopened, and how an agent's working state changes. Each test creates its
 * accounts and tokens first, then makes calls in an order where each step relies on the state the
 * previous one left.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.freshProcess;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norleto.kdietitian.stubserver.ChatAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server rules the chat jobs rest on: who keeps quick replies, whose contacts an agent sees and ends, working states. */
@RunWith(RobolectricTestRunner.class)
public class ChatServerRulesTest {

    @Test
    public void quickRepliesAreForAgentsAndDietitiansNeverBlankOrRepeated() {
        freshProcess();
        Chat.person("13900001461", "normal", "Una");
        Chat.person("13900001462", "dietitian", "Dee");
        String user = Chat.token("13900001461");
        String dietitian = Chat.token("13900001462");
        // The status codes follow the order of the calls: no token gives 401, a normal user 403,
        // and a reply that is only spaces 400. The first valid add gives 200, and the same text
        // again gives 409.
        assertEquals(401, Chat.get("quick/reply", null).code);
        assertEquals(403, Chat.post("quick/reply?desc=Hi", user).code);
        assertEquals(400, Chat.post("quick/reply?desc=%20%20", dietitian).code);
        assertEquals(200, Chat.post("quick/reply?desc=Hi", dietitian).code);
        assertEquals(409, Chat.post("quick/reply?desc=Hi", dietitian).code);
        // Only the accepted reply is stored; the refused calls left nothing behind.
        assertEquals("{\"content\":{\"quickReplys\":[{\"reply\":\"Hi\"}],\"businessReplys\":[]}}",
                Chat.get("quick/reply", dietitian).body);
    }

    @Test
    public void contactsBelongToTheirAgentAndReopenWhenTheUserAsksAgain() {
        freshProcess();
        String agentName = Chat.person("13900001471", "customerService", "Desk one");
        String userName = Chat.person("13900001472", "normal", "Una");
        String user = Chat.token("13900001472");
        String agent = Chat.token("13900001471");
        // Asking for customer service opens a contact. At this point Desk one is the only agent,
        // and the steps below show the contact belongs to it.
        assertEquals(200, Chat.get("contact/cs", user).code);
        Chat.person("13900001473", "customerService", "Desk two");
        String otherAgent = Chat.token("13900001473");

        // Only agents may list contacts, and open is not an accepted status filter.
        assertEquals(403, Chat.get("contact?status=consult", user).code);
        assertEquals(400, Chat.get("contact?status=open", agent).code);
        // Desk two was created after the contact existed, and its listing is an empty page.
        assertEquals("{\"content\":[],\"totalPages\":0}", Chat.get("contact?status=consult", otherAgent).body);
        JsonObject first = JsonParser.parseString(Chat.get("contact?status=consult&page=0&size=10", agent).body)
                .getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals(userName, first.get("username").getAsString());
        String id = first.get("id").getAsString();

        // Ending another agent's contact gives 404, not 403.
        assertEquals(404, Chat.get("contact/directly/" + id, otherAgent).code);
        assertEquals("true", Chat.get("contact/directly/" + id, agent).body);
        // The first end returns true; a second end of the already ended contact returns false.
        assertEquals("false", Chat.get("contact/directly/" + id, agent).body);
        assertEquals("end", ChatAdmin.contactStatus(userName));
        // The user asking again moves the same contact back to consult.
        Chat.get("contact/cs", user);
        assertEquals("consult", ChatAdmin.contactStatus(userName));

        // away is refused, while offline is accepted and stored for the agent.
        assertEquals(400, Chat.get("profile/state/change?status=away", agent).code);
        assertEquals("true", Chat.get("profile/state/change?status=offline", agent).body);
        assertEquals("offline", ChatAdmin.agentState(agentName));
    }
}
