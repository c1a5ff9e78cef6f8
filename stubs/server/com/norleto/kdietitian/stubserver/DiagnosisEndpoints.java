/* Part of the stand-in for the app's backend: diagnosis templates, diagnoses and the enquiry record of a consultation. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dietitian keeps question templates; reserving one for a client in a running consultation
 * makes a diagnosis (reserved); the client fills the answers (filled), the dietitian concludes
 * (concluded), the client rates (rated). The enquiry record of a consultation is its question and
 * the dietitian's conclusion. Refusals: 400 a bad template, answer or rate, 403 not the owner or
 * the wrong side, 404 unknown ids, 409 a step out of order or no running consultation.
 */
final class DiagnosisEndpoints {

    static final class Question {
        String type = "text";
        int index;
        String title;
        String answer;
        List<String> imageUrls = new ArrayList<>();
    }

    static final class Template {
        String id;
        String username;
        String alias;
        List<Question> questions = new ArrayList<>();
    }

    static final class Diagnosis {
        String id;
        String status;
        String doctor;
        String client;
        String doctorAvatar;
        String doctorNickname;
        List<Question> questions = new ArrayList<>();
        String conclusion;
        long date;
        int rate;
    }

    /** The area's data: templates and diagnoses, oldest first. */
    static final class Data {
        final List<Template> templates = new ArrayList<>();
        final List<Diagnosis> diagnoses = new ArrayList<>();
    }

    private DiagnosisEndpoints() {
    }

    static void register(Router router) {
        router.get("diagnosis/template", DiagnosisEndpoints::templates)
                .post("diagnosis/template", DiagnosisEndpoints::saveTemplate)
                .delete("diagnosis/template/{id}", DiagnosisEndpoints::deleteTemplate)
                .post("diagnosis/reserve", DiagnosisEndpoints::reserve)
                .get("diagnosis/view", r -> list(r, false))
                .get("diagnosis/search", r -> list(r, true))
                .get("diagnosis/{id}", r -> Response.wrapped(party(r, diagnosis(r.path("id")))))
                .patch("diagnosis/fill/{id}", DiagnosisEndpoints::fill)
                .patch("diagnosis/conclude/{id}", DiagnosisEndpoints::conclude)
                .patch("diagnosis/rate/{id}", DiagnosisEndpoints::rate)
                .get("diagnosis/record/{id}", DiagnosisEndpoints::record);
    }

    static Data data() {
        return BackendServer.state().area(Data.class);
    }

    private static long now() {
        return BackendServer.state().now();
    }

    private static Account dietitianCaller(Request r) {
        Account me = r.account();
        if (!"dietitian".equals(me.role)) {
            throw new HttpError(403, "dietitians_only");
        }
        return me;
    }

    // ---- templates -------------------------------------------------------------------------

    private static Response templates(Request r) {
        Account me = dietitianCaller(r);
        List<Template> mine = new ArrayList<>();
        for (Template t : data().templates) {
            if (t.username.equals(me.username)) {
                mine.add(t);
            }
        }
        return Response.json(ConsultEndpoints.page(mine, ConsultEndpoints.intParam(r, "page", 0),
                ConsultEndpoints.intParam(r, "size", 20), Json.GSON::toJsonTree));
    }

    /** Questions of a template or a filled diagnosis, renumbered in order; 400 when one has no title. */
    private static List<Question> questions(List<Question> in, boolean needAny) {
        List<Question> out = new ArrayList<>();
        if (in != null) {
            for (Question q : in) {
                if (q == null || q.title == null || q.title.trim().isEmpty()) {
                    throw new HttpError(400, "question_without_title");
                }
                Question c = new Question();
                c.type = "image".equals(q.type) ? "image" : "text";
                c.index = out.size();
                c.title = q.title.trim();
                out.add(c);
            }
        }
        if (needAny && out.isEmpty()) {
            throw new HttpError(400, "no_questions");
        }
        return out;
    }

    /** A new template, or (with the id of one of mine) its new version. */
    private static Response saveTemplate(Request r) {
        Account me = dietitianCaller(r);
        Template in = r.json(Template.class);
        if (in == null || in.alias == null || in.alias.trim().isEmpty()) {
            throw new HttpError(400, "no_alias");
        }
        Template t = null;
        if (in.id != null) {
            t = template(in.id, me);
        } else {
            t = new Template();
            t.id = ConsultEndpoints.data().nextId("template");
            t.username = me.username;
            data().templates.add(t);
        }
        t.alias = in.alias.trim();
        t.questions = questions(in.questions, true);
        return Response.wrapped(t);
    }

    private static Template template(String id, Account owner) {
        for (Template t : data().templates) {
            if (t.id.equals(id)) {
                if (!t.username.equals(owner.username)) {
                    throw new HttpError(403, "not_yours");
                }
                return t;
            }
        }
        throw new HttpError(404, "no_template");
    }

    private static Response deleteTemplate(Request r) {
        Account me = dietitianCaller(r);
        data().templates.remove(template(r.path("id"), me));
        return new Response(204, "text/plain", new byte[0]);
    }

    // ---- diagnoses -------------------------------------------------------------------------

    private static Response reserve(Request r) {
        Account me = dietitianCaller(r);
        Template t = template(r.required("template"), me);
        String client = r.required("client");
        if (!consulting(client, me.username)) {
            throw new HttpError(409, "no_running_consultation");
        }
        Diagnosis d = new Diagnosis();
        d.id = ConsultEndpoints.data().nextId("diagnosis");
        d.status = "reserved";
        d.doctor = me.username;
        d.client = client;
        d.doctorAvatar = me.avatarUrl;
        d.doctorNickname = me.nickname;
        d.questions = questions(t.questions, true);
        d.date = now();
        data().diagnoses.add(d);
        return Response.wrapped(d);
    }

    /** A paid consultation of the client with the dietitian that has not ended or been rejected. */
    static boolean consulting(String client, String doctor) {
        for (ConsultData.Order o : ConsultEndpoints.data().orders) {
            if (client.equals(o.client) && doctor.equals(o.doctor) && o.paidTime > 0
                    && !"ended".equals(o.status) && !"rejected".equals(o.status)) {
                return true;
            }
        }
        return false;
    }

    static Diagnosis diagnosis(String id) {
        for (Diagnosis d : data().diagnoses) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        throw new HttpError(404, "no_diagnosis");
    }

    private static Diagnosis party(Request r, Diagnosis d) {
        String me = r.username();
        if (!me.equals(d.client) && !me.equals(d.doctor)) {
            throw new HttpError(403, "not_yours");
        }
        return d;
    }

    /** A dietitian's diagnoses of one client, or a user's own; newest first; search filters by keyword. */
    private static Response list(Request r, boolean search) {
        Account me = r.account();
        String client = r.param("client");
        String keyword = search ? r.param("keyword") : null;
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Diagnosis> found = new ArrayList<>();
        for (Diagnosis d : data().diagnoses) {
            boolean mine = "dietitian".equals(me.role)
                    ? me.username.equals(d.doctor) && (client == null || client.equals(d.client))
                    : me.username.equals(d.client);
            if (mine && (k.isEmpty() || matches(d, k))) {
                found.add(0, d);
            }
        }
        return Response.json(ConsultEndpoints.page(found, ConsultEndpoints.intParam(r, "page", 0),
                ConsultEndpoints.intParam(r, "size", 10), Json.GSON::toJsonTree));
    }

    private static boolean matches(Diagnosis d, String k) {
        StringBuilder text = new StringBuilder(String.valueOf(d.conclusion));
        for (Question q : d.questions) {
            text.append(' ').append(q.title).append(' ').append(q.answer);
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(k);
    }

    /**
     * The client's answers: part "diagnosis" (the Diagnosis with answers), image parts, and part
     * "index" ({"list": [...]}: the question index of each image part, in order).
     */
    private static Response fill(Request r) {
        Account me = r.account();
        Diagnosis d = diagnosis(r.path("id"));
        if (!me.username.equals(d.client)) {
            throw new HttpError(403, "client_only");
        }
        if (!"reserved".equals(d.status)) {
            throw new HttpError(409, "not_reserved");
        }
        Diagnosis in = null;
        List<Integer> indices = new ArrayList<>();
        List<Multipart.Part> images = new ArrayList<>();
        for (Multipart.Part p : Multipart.parse(r)) {
            if ("diagnosis".equals(p.name)) {
                in = Json.GSON.fromJson(new String(p.data, java.nio.charset.StandardCharsets.UTF_8), Diagnosis.class);
            } else if ("index".equals(p.name)) {
                JsonObject o = Json.GSON.fromJson(new String(p.data, java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
                JsonElement list = o == null ? null : o.get("content");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        indices.add(e.getAsInt());
                    }
                }
            } else if (p.fileName != null) {
                images.add(p);
            }
        }
        if (in == null || in.questions == null || in.questions.size() != d.questions.size()) {
            throw new HttpError(400, "answers_do_not_match");
        }
        if (indices.size() != images.size()) {
            throw new HttpError(400, "index_does_not_match_images");
        }
        for (int i = 0; i < d.questions.size(); i++) {
            Question q = d.questions.get(i);
            String answer = in.questions.get(i).answer;
            if ("text".equals(q.type) && (answer == null || answer.trim().isEmpty())) {
                throw new HttpError(400, "unanswered_" + i);
            }
            q.answer = answer == null ? null : answer.trim();
        }
        for (int i = 0; i < images.size(); i++) {
            int index = indices.get(i);
            if (index < 0 || index >= d.questions.size()) {
                throw new HttpError(400, "bad_index");
            }
            Multipart.Part p = images.get(i);
            d.questions.get(index).imageUrls.add(BackendServer.state().putFile(d.id + "-" + index + "-" + i,
                    p.contentType == null ? "image/jpeg" : p.contentType, p.data));
        }
        d.status = "filled";
        d.date = now();
        return Response.wrapped(d);
    }

    /** Concludes a filled diagnosis (dietitian), or, given a consultation's group id, writes its enquiry conclusion. */
    private static Response conclude(Request r) {
        Account me = r.account();
        String conclusion = r.required("conclusion").trim();
        if (conclusion.isEmpty()) {
            throw new HttpError(400, "empty_conclusion");
        }
        ConsultData.Order order = orderByGroup(r.path("id"));
        if (order != null) {
            if (!me.username.equals(order.doctor)) {
                throw new HttpError(403, "doctor_only");
            }
            order.conclusion = conclusion;
            order.updated = now();
            return Response.wrapped(record(order));
        }
        Diagnosis d = diagnosis(r.path("id"));
        if (!me.username.equals(d.doctor)) {
            throw new HttpError(403, "doctor_only");
        }
        if (!"filled".equals(d.status)) {
            throw new HttpError(409, "not_filled");
        }
        d.conclusion = conclusion;
        d.status = "concluded";
        d.date = now();
        return Response.wrapped(d);
    }

    /** The client rates a concluded diagnosis 1..10 (half stars); it counts into the dietitian's rating. */
    private static Response rate(Request r) {
        Account me = r.account();
        Diagnosis d = diagnosis(r.path("id"));
        if (!me.username.equals(d.client)) {
            throw new HttpError(403, "client_only");
        }
        if (!"concluded".equals(d.status)) {
            throw new HttpError(409, "not_concluded");
        }
        int rate = ConsultEndpoints.intParam(r, "rate", 0);
        if (rate < 1 || rate > 10) {
            throw new HttpError(400, "rate_out_of_range");
        }
        d.rate = rate;
        d.status = "rated";
        Account.Rating rating = BackendServer.state().accounts.get(d.doctor).verification.rating;
        rating.total += rate;
        rating.count++;
        return Response.wrapped(d);
    }

    // ---- the enquiry record of a consultation ----------------------------------------------

    static ConsultData.Order orderByGroup(String idOrGroup) {
        for (ConsultData.Order o : ConsultEndpoints.data().orders) {
            if (idOrGroup.equals(o.groupId) || idOrGroup.equals(o.id)) {
                return o;
            }
        }
        return null;
    }

    /** EnQuiryBean. */
    static JsonObject record(ConsultData.Order o) {
        Account client = BackendServer.state().accounts.get(o.client);
        Account doctor = o.doctor == null ? null : BackendServer.state().accounts.get(o.doctor);
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("clientNickName", client.nickname);
        j.addProperty("clientAvatar", client.avatarUrl);
        j.addProperty("doctorNickName", doctor == null ? null : doctor.nickname);
        j.addProperty("doctorAvatar", doctor == null ? null : doctor.avatarUrl);
        j.addProperty("question", o.description);
        j.addProperty("conclusion", o.conclusion);
        return j;
    }

    private static Response record(Request r) {
        Account me = r.account();
        ConsultData.Order o = orderByGroup(r.path("id"));
        if (o == null) {
            throw new HttpError(404, "no_consultation");
        }
        if (!me.username.equals(o.client) && !me.username.equals(o.doctor)) {
            throw new HttpError(403, "not_yours");
        }
        return Response.wrapped(record(o));
    }
}
