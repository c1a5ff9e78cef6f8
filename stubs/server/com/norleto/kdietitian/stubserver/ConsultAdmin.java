/* Part of the stand-in for the app's backend: seeding and inspecting the consult area, as the server's admin tools (and the payment provider's notices) would. */
package com.norleto.kdietitian.stubserver;

/** Prices, dietitian texts, comments, coupons; the payment provider's "paid" notice; orders as the server holds them. */
public final class ConsultAdmin {

    private ConsultAdmin() {
    }

    private static ConsultData data() {
        return BackendServer.state().area(ConsultData.class);
    }

    /** Sets one consult set of a dietitian (type ONCE, ONE_WEEK, FOUR_WEEKS or CUSTOM). */
    public static void setConsultSet(String dietitian, String type, double price, boolean active, String extra) {
        synchronized (BackendServer.class) {
            ConsultData.ConsultSet s = data().setsOf(dietitian).get(ConsultData.Type.valueOf(type));
            s.price = price;
            s.active = active;
            s.extra = extra;
        }
    }

    /** The dietitian's public texts: office (e.g. a hospital level), personal profile and recommend reason. */
    public static void describe(String dietitian, String office, String profile, String recommendReason) {
        synchronized (BackendServer.class) {
            Account a = BackendServer.account(dietitian);
            a.verification.dietitianV.office = office;
            a.bio = profile;
            data().recommendReasons.put(dietitian, recommendReason);
        }
    }

    /** A client's comment on a dietitian with rate 0..10 (half stars); counts into the dietitian's rating. */
    public static void addComment(String dietitian, String client, String evaluation, int rate) {
        synchronized (BackendServer.class) {
            ConsultData.Comment c = new ConsultData.Comment();
            c.doctor = dietitian;
            c.client = client;
            c.nickname = BackendServer.account(client).nickname;
            c.evaluation = evaluation;
            c.rate = rate;
            c.time = BackendServer.state().now();
            data().comments.add(c);
            Account.Rating rating = BackendServer.account(dietitian).verification.rating;
            rating.total += rate;
            rating.count++;
        }
    }

    public static void setQuickQuestionPrice(double price) {
        synchronized (BackendServer.class) {
            data().uniformPrice = price;
        }
    }

    /**
     * Gives the user a coupon and returns its id. preferentialType DISCOUNT takes value as the
     * percent paid (85 = 15% off); any other type takes value as an amount off. setMeal is a
     * consult type or null for any; validDays from now.
     */
    public static String giveCoupon(String username, String title, String preferentialType, int value, String setMeal, int validDays) {
        synchronized (BackendServer.class) {
            ConsultData.Coupon c = new ConsultData.Coupon();
            c.id = data().nextId("coupon");
            c.owner = username;
            c.title = title;
            c.depict = title;
            c.preferentialType = preferentialType;
            if ("DISCOUNT".equals(preferentialType)) {
                c.rebate = value;
            } else {
                c.money = value;
            }
            c.setMeal = setMeal;
            c.endTime = BackendServer.state().now() + validDays * 24L * 3600_000L;
            data().coupons.add(c);
            return c.id;
        }
    }

    /** The payment provider's notice that the order was paid: the order becomes paid, its coupon used. */
    public static void markPaid(String orderId) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = data().order(orderId);
            if (o == null) {
                throw new IllegalStateException("no order " + orderId);
            }
            data().markPaid(o, BackendServer.state().now());
        }
    }

    /** The id of the client's latest order, or null. */
    public static String lastOrder(String client) {
        synchronized (BackendServer.class) {
            String id = null;
            for (ConsultData.Order o : data().orders) {
                if (o.client.equals(client)) {
                    id = o.id;
                }
            }
            return id;
        }
    }

    /** An order as the server holds it: "status type doctor price paid coupon description" (+ " relation" while one runs). */
    public static String order(String orderId) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = data().order(orderId);
            return o == null ? null : o.status + " " + o.type + " " + o.doctor + " " + ConsultEndpoints.money(o.price)
                    + " " + ConsultEndpoints.money(o.paid) + " " + o.couponId + " " + o.description
                    + (o.relation && !"ended".equals(o.status) ? " relation" : "");
        }
    }

    public static boolean follows(String user, String dietitian) {
        synchronized (BackendServer.class) {
            return data().followed(user).contains(dietitian);
        }
    }

    /** Ends a consultation (as the dietitian's "end" would). */
    public static void end(String orderId) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = data().order(orderId);
            o.status = "ended";
            o.updated = BackendServer.state().now();
        }
    }

    /**
     * Seeds a paid consultation of the client with the dietitian, running as after the dietitian
     * accepted it (type ONCE … CUSTOM), or a paid QUESTION without a dietitian (see takeQuestion);
     * returns the order id.
     */
    public static String placePaidConsultation(String client, String dietitian, String type, String description) {
        synchronized (BackendServer.class) {
            ConsultData d = data();
            ConsultData.Order o = new ConsultData.Order();
            o.id = d.nextId("order");
            o.client = client;
            o.doctor = dietitian;
            o.type = ConsultData.Type.valueOf(type);
            o.consult = dietitian == null ? null : d.setsOf(dietitian).get(o.type);
            o.price = o.paid = o.consult == null ? d.uniformPrice : o.consult.price;
            o.description = description;
            o.pay = "wx";
            o.groupId = "consult-" + o.id;
            o.created = o.updated = BackendServer.state().now();
            // accepted before the payment's notice: paying starts it
            o.status = dietitian == null ? "created" : "accepted";
            d.orders.add(o);
            markPaid(o.id);
            return o.id;
        }
    }

    /** Seeds a diagnosis the dietitian reserved for the client, with text questions; returns its id. */
    public static String reserveDiagnosis(String dietitian, String client, String... questions) {
        synchronized (BackendServer.class) {
            DiagnosisEndpoints.Diagnosis d = new DiagnosisEndpoints.Diagnosis();
            d.id = data().nextId("diagnosis");
            d.status = "reserved";
            d.doctor = dietitian;
            d.client = client;
            d.doctorNickname = BackendServer.account(dietitian).nickname;
            for (String title : questions) {
                DiagnosisEndpoints.Question q = new DiagnosisEndpoints.Question();
                q.index = d.questions.size();
                q.title = title;
                d.questions.add(q);
            }
            d.date = BackendServer.state().now();
            DiagnosisEndpoints.data().diagnoses.add(d);
            return d.id;
        }
    }

    /** A diagnosis as the server holds it: "status rate conclusion [answers]". */
    public static String diagnosis(String id) {
        synchronized (BackendServer.class) {
            DiagnosisEndpoints.Diagnosis d = DiagnosisEndpoints.diagnosis(id);
            StringBuilder answers = new StringBuilder();
            for (DiagnosisEndpoints.Question q : d.questions) {
                answers.append(answers.length() == 0 ? "" : ", ").append(q.answer);
            }
            return d.status + " " + d.rate + " " + d.conclusion + " [" + answers + "]";
        }
    }

    /** The ids of the diagnoses the dietitian made for the client, oldest first. */
    public static java.util.List<String> diagnosesOf(String dietitian, String client) {
        synchronized (BackendServer.class) {
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (DiagnosisEndpoints.Diagnosis d : DiagnosisEndpoints.data().diagnoses) {
                if (d.doctor.equals(dietitian) && d.client.equals(client)) {
                    ids.add(d.id);
                }
            }
            return ids;
        }
    }

    /** A dietitian takes a paid quick question (as the dietitian's side would). */
    public static void takeQuestion(String orderId, String dietitian) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = data().order(orderId);
            o.doctor = dietitian;
            o.status = "accepted";
            o.relation = true;
            o.acceptedTime = o.updated = BackendServer.state().now();
            GroupEndpoints.openConsultGroup(o.groupId, o.client, dietitian, o.type);
        }
    }
}
