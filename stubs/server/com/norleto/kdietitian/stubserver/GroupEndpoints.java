/* Part of the stand-in for the app's backend: group chats (consultation groups, dissolving a group, the question chosen in a consultation group). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The backend keeps the IM groups of consultations: once a consultation is paid (or a dietitian
 * takes it) its group (id = the consultation's groupId) holds the client as owner and the
 * dietitian; in a quick question the dietitian who takes it posts the card of service options
 * ("Single"). Endpoints: DELETE group/delete (the owner dissolves a group of their own; answers
 * true, or false for another's group or a consultation's group; 404 unknown) and GET
 * diagnosis/question (the client picks a service option in the consultation's group; answers the
 * option's question; 400 unknown code, 403 not the client, 404 no consultation with that group).
 */
final class GroupEndpoints {

    private GroupEndpoints() {
    }

    static void register(Router router) {
        router.delete("group/delete", GroupEndpoints::delete)
                .get("diagnosis/question", GroupEndpoints::question);
    }

    static GroupData data() {
        return BackendServer.state().area(GroupData.class);
    }

    /**
     * Opens the IM group of a consultation: the client owns it, the dietitian (when known) joins;
     * its introduction names the client and the kind of consultation. A quick question's group
     * gets the option card from its dietitian once.
     */
    static void openConsultGroup(String groupId, String client, String doctor, ConsultData.Type type) {
        IMStandIn.openGroup(groupId, "Private", client, "Consultation " + groupId,
                BackendServer.account(client).nickname + ": " + type.label,
                doctor == null ? Collections.<String>emptyList() : Collections.singletonList(doctor));
        if (type == ConsultData.Type.QUESTION && doctor != null && data().cardPosted.add(groupId)) {
            JsonArray services = new JsonArray();
            for (Map.Entry<String, String> e : data().options.entrySet()) {
                JsonObject s = new JsonObject();
                s.addProperty("code", e.getKey());
                s.addProperty("question", e.getValue());
                services.add(s);
            }
            JsonObject card = new JsonObject();
            card.addProperty("type", "Single");
            card.add("SingleService", services);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setExt("SINGLE".getBytes(StandardCharsets.UTF_8));
            elem.setData(card.toString().getBytes(StandardCharsets.UTF_8));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            IMStandIn.postToGroup(groupId, doctor, msg);
        }
    }

    /** When a running consultation ends (epoch millis): from its start, the length of its set. */
    static long consultEnd(ConsultData.Order o) {
        long length = o.consult != null && o.consult.expiration > 0 ? o.consult.expiration : o.type.expiration;
        return Math.max(o.paidTime, o.acceptedTime) + length;
    }

    private static ConsultData.Order consultationOf(String groupId) {
        for (ConsultData.Order o : ConsultEndpoints.data().orders) {
            if (groupId.equals(o.groupId)) {
                return o;
            }
        }
        return null;
    }

    private static Response delete(Request r) {
        String me = r.username();
        String groupId = r.required("groupId");
        IMStandIn.Group g = IMStandIn.group(groupId);
        if (g == null) {
            throw new HttpError(404, "no group");
        }
        if (!me.equals(g.getOwner()) || consultationOf(groupId) != null) {
            return Response.json(false);
        }
        return Response.json(IMStandIn.dissolveGroup(groupId));
    }

    private static Response question(Request r) {
        String me = r.username();
        String groupId = r.required("groupId");
        String code = r.required("code");
        ConsultData.Order o = consultationOf(groupId);
        if (o == null) {
            throw new HttpError(404, "no consultation");
        }
        if (!me.equals(o.client)) {
            throw new HttpError(403, "not the client");
        }
        String question = data().options.get(code);
        if (question == null) {
            throw new HttpError(400, "unknown code");
        }
        data().chosenIn(groupId).add(code);
        return Response.json(question);
    }
}
