/* Part of the stand-in for the app's backend: the consult relation between a user and a dietitian. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A user requests a consultation in a chat; the dietitian accepts or rejects; the user cancels
 * or pays (the order becomes paid only by the provider's notice, ConsultAdmin.markPaid); paid and
 * accepted is a running relation, which the user may end at any time and the dietitian once its
 * time is up. Refusals: 403 not a party of the request or the wrong side, 409 a request or
 * relation already open or a step that does not fit the request's state, 404 unknown ids.
 */
final class RelationEndpoints {

    private RelationEndpoints() {
    }

    static void register(Router router) {
        router.get("relation/between", RelationEndpoints::between)
                .get("relation/price/consult-sets", RelationEndpoints::consultSets)
                .post("relation/request", RelationEndpoints::request)
                .patch("relation/request/accept/{id}", r -> step(r, "accept"))
                .patch("relation/request/reject/{id}", r -> step(r, "reject"))
                .patch("relation/request/cancel/{id}", r -> step(r, "cancel"))
                .post("relation/pay/reg/default/wx", r -> payRequest(r, "wx"))
                .post("relation/pay/reg/default/alipay", r -> payRequest(r, "alipay"))
                .get("relation/doctor/endable/{id}", RelationEndpoints::endable)
                .patch("relation/end/{id}", RelationEndpoints::end);
    }

    private static ConsultData data() {
        return ConsultEndpoints.data();
    }

    private static long now() {
        return BackendServer.state().now();
    }

    /** The app's ConsultSet. */
    static JsonObject consultSet(ConsultData.ConsultSet s) {
        return Json.GSON.toJsonTree(s).getAsJsonObject();
    }

    /** RelationRequest: id, consult, status (a relation's paid order shows as paid). */
    static JsonObject request(ConsultData.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.add("consult", o.consult == null ? null : consultSet(o.consult));
        j.addProperty("status", "ended".equals(o.status) ? "paid" : o.status);
        return j;
    }

    private static Response between(Request r) {
        Account me = r.account();
        String client;
        String doctor;
        if (r.param("doctor") != null) {
            client = me.username;
            doctor = r.param("doctor");
        } else if (r.param("client") != null && "dietitian".equals(me.role)) {
            client = r.param("client");
            doctor = me.username;
        } else {
            throw new HttpError(400, "missing doctor or client");
        }
        JsonObject result = new JsonObject();
        ConsultData.Order relation = data().relationBetween(client, doctor);
        ConsultData.Order open = relation == null ? data().openRequest(client, doctor) : null;
        result.addProperty("hasRelation", relation != null);
        result.addProperty("hasRequest", open != null);
        if (relation != null) {
            JsonObject j = new JsonObject();
            j.addProperty("id", relation.id);
            j.add("consult", relation.consult == null ? null : consultSet(relation.consult));
            result.add("relation", j);
        }
        if (open != null) {
            result.add("request", request(open));
        }
        if (relation == null && open == null) {
            socialRelation(client, doctor, result);
        }
        return Response.wrapped(result);
    }

    /** A relation the social area holds for the pair (seeded there), as the same RelationResult. */
    private static void socialRelation(String client, String doctor, JsonObject result) {
        for (SocialData.Relation rel : BackendServer.state().area(SocialData.class).relationsOf(client)) {
            if (rel.client.equals(client) && rel.doctor.equals(doctor) && !"ended".equals(rel.status)) {
                JsonObject j = new JsonObject();
                j.addProperty("id", rel.id);
                if ("consulting".equals(rel.status)) {
                    result.addProperty("hasRelation", true);
                    result.add("relation", j);
                } else {
                    j.addProperty("status", "payment".equals(rel.status) ? "accepted" : "created");
                    result.addProperty("hasRequest", true);
                    result.add("request", j);
                }
            }
        }
    }

    private static Response consultSets(Request r) {
        r.account();
        Account doctor = ConsultEndpoints.dietitian(r.required("doctor"));
        JsonArray out = new JsonArray();
        for (ConsultData.ConsultSet s : data().setsOf(doctor.username).values()) {
            out.add(consultSet(s));
        }
        return Response.json(out);
    }

    private static Response request(Request r) {
        Account me = r.account();
        if (!"normal".equals(me.role)) {
            throw new HttpError(403, "only_users_request");
        }
        Account doctor = ConsultEndpoints.dietitian(r.required("doctor"));
        ConsultData.Type type;
        try {
            type = ConsultData.Type.valueOf(r.required("type"));
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "unknown type");
        }
        ConsultData.ConsultSet set = data().setsOf(doctor.username).get(type);
        if (set == null || !set.active) {
            throw new HttpError(400, "set_not_active");
        }
        if (data().relationBetween(me.username, doctor.username) != null
                || data().openRequest(me.username, doctor.username) != null) {
            throw new HttpError(409, "already_open");
        }
        ConsultData.Order o = new ConsultData.Order();
        o.id = data().nextId("order");
        o.client = me.username;
        o.doctor = doctor.username;
        o.type = type;
        o.consult = set;
        o.price = o.paid = set.price;
        o.groupId = "consult-" + o.id;
        o.created = o.updated = now();
        data().orders.add(o);
        return Response.wrapped(request(o));
    }

    static ConsultData.Order order(String id) {
        ConsultData.Order o = data().order(id);
        if (o == null) {
            throw new HttpError(404, "no_request");
        }
        return o;
    }

    private static Response step(Request r, String action) {
        ConsultData.Order o = order(r.path("id"));
        step(r.account(), o, action);
        return Response.wrapped(request(o));
    }

    /**
     * accept (dietitian): created → accepted, or a paid order → the relation starts; reject
     * (dietitian): created or paid → rejected; cancel (user): created or accepted → canceled.
     * Also the dietitian's accept and refuse from their request lists (DietitianEndpoints).
     */
    static void step(Account me, ConsultData.Order o, String action) {
        boolean doctorSide = !"cancel".equals(action);
        if (!me.username.equals(doctorSide ? o.doctor : o.client)) {
            throw new HttpError(403, "not_yours");
        }
        if (o.relation) {
            throw new HttpError(409, "relation_running");
        }
        String from = o.status;
        switch (action) {
            case "accept":
                if ("created".equals(from)) {
                    o.status = "accepted";
                } else if ("paid".equals(from)) {
                    o.status = "accepted";
                    o.relation = true;
                    o.acceptedTime = now();
                } else {
                    throw new HttpError(409, "cannot_accept_" + from);
                }
                break;
            case "reject":
                if (!"created".equals(from) && !"paid".equals(from)) {
                    throw new HttpError(409, "cannot_reject_" + from);
                }
                o.status = "rejected";
                break;
            default:
                if (!"created".equals(from) && !"accepted".equals(from)) {
                    throw new HttpError(409, "cannot_cancel_" + from);
                }
                o.status = "canceled";
        }
        o.updated = now();
    }

    /** The payment of an accepted request: WeChat's PayReq, or Alipay's order string (wrapped). */
    private static Response payRequest(Request r, String pay) {
        Account me = r.account();
        ConsultData.Order o = order(r.required("request"));
        if (!me.username.equals(o.client) || !o.doctor.equals(r.param("doctor"))) {
            throw new HttpError(403, "not_yours");
        }
        if (!"accepted".equals(o.status) || o.relation) {
            throw new HttpError(409, "not_payable_" + o.status);
        }
        o.pay = pay;
        JsonObject payRes = ConsultEndpoints.payRes(o);
        if ("alipay".equals(pay)) {
            return Response.wrapped(payRes.get("sign").getAsString());
        }
        JsonObject req = new JsonObject();
        req.addProperty("appId", payRes.get("appId").getAsString());
        req.addProperty("partnerId", payRes.get("partnerId").getAsString());
        req.addProperty("prepayId", payRes.get("prepayId").getAsString());
        req.addProperty("nonceStr", payRes.get("nonceStr").getAsString());
        req.addProperty("timeStamp", payRes.get("timeStamp").getAsString());
        req.addProperty("packageValue", "Sign=WXPay");
        req.addProperty("sign", payRes.get("sign").getAsString());
        return Response.json(req);
    }

    private static ConsultData.Order runningRelation(Request r, Account me) {
        ConsultData.Order o = order(r.path("id"));
        if (!me.username.equals(o.client) && !me.username.equals(o.doctor)) {
            throw new HttpError(403, "not_yours");
        }
        if (!o.relation || "ended".equals(o.status)) {
            throw new HttpError(409, "no_relation");
        }
        return o;
    }

    /** The dietitian may end once the consultation's time is up (a CUSTOM one at any time). */
    static boolean endableByDoctor(ConsultData.Order o, long now) {
        long length = o.consult == null ? o.type.expiration : o.consult.expiration;
        return length == 0 || now >= o.acceptedTime + length;
    }

    private static Response endable(Request r) {
        Account me = r.account();
        ConsultData.Order o = runningRelation(r, me);
        return Response.wrapped(!me.username.equals(o.doctor) || endableByDoctor(o, now()));
    }

    private static Response end(Request r) {
        Account me = r.account();
        ConsultData.Order o = runningRelation(r, me);
        if (me.username.equals(o.doctor) && !endableByDoctor(o, now())) {
            throw new HttpError(409, "not_endable");
        }
        o.status = "ended";
        o.updated = now();
        return Response.wrapped(true);
    }
}
