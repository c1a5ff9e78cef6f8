/* Part of the stand-in for the app's backend: the dietitian area's seeding, as the server's own tools do it. */
package com.norleto.kdietitian.stubserver;

/**
 * Ways in for tests: what other users did (ask for a consultation, collect a dietitian), as the
 * server would hold it after their own flows. Consultations are the consult area's orders
 * (ConsultData); their ids are the order ids.
 */
public final class DietitianAdmin {

    private DietitianAdmin() {
    }

    private static DietitianData data() {
        return BackendServer.state().area(DietitianData.class);
    }

    private static ConsultData.Order order(String id) {
        ConsultData.Order o = ConsultEndpoints.data().order(id);
        if (o == null) {
            throw new IllegalStateException("no consultation " + id);
        }
        return o;
    }

    /**
     * The user asks the dietitian for a consultation of the given type (QUESTION, ONCE, ONE_WEEK,
     * FOUR_WEEKS, CUSTOM) and pays the price; it waits for the dietitian (status created). Returns its id.
     */
    public static String requestConsultation(String normal, String dietitian, String consultType,
                                             String description, double price) {
        synchronized (BackendServer.class) {
            ConsultData d = ConsultEndpoints.data();
            ConsultData.Order o = new ConsultData.Order();
            o.id = d.nextId("order");
            o.client = BackendServer.account(normal).username;
            o.doctor = BackendServer.account(dietitian).username;
            o.type = ConsultData.Type.valueOf(consultType);
            o.consult = d.setsOf(o.doctor).get(o.type);
            o.price = o.paid = price;
            o.description = description;
            o.pay = "wx";
            o.groupId = "consult-" + o.id;
            o.created = o.updated = BackendServer.state().now();
            d.orders.add(o);
            d.markPaid(o, o.created);
            return o.id;
        }
    }

    /** The consultation's status as the app reads it: created, accepted, rejected or end. */
    public static String consultationStatus(String id) {
        synchronized (BackendServer.class) {
            return ConsultData.appStatus(order(id));
        }
    }

    /** The user withdraws a paid request the dietitian has not answered yet (the app reads it as end). */
    public static void cancelRequest(String id) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = order(id);
            if (!"paid".equals(o.status) || o.relation) {
                throw new IllegalStateException("not waiting: " + id + " " + o.status);
            }
            o.status = "canceled";
            o.updated = BackendServer.state().now();
        }
    }

    /** The user rates the dietitian 0–10 half stars, as after a diagnosis; the account's rating sums it. */
    public static void rate(String normal, String dietitian, int halfStars) {
        synchronized (BackendServer.class) {
            if (halfStars < 0 || halfStars > 10) {
                throw new IllegalArgumentException("rating " + halfStars);
            }
            Account doctor = BackendServer.account(dietitian);
            DietitianData.RatingDetail r = new DietitianData.RatingDetail();
            r.dietitian = dietitian;
            r.nickname = BackendServer.account(normal).nickname;
            r.rating = halfStars;
            r.timestamp = BackendServer.state().now();
            data().ratings.add(r);
            doctor.verification.rating.total += halfStars;
            doctor.verification.rating.count++;
        }
    }

    /**
     * The user signs in to Alipay and allows the app (what the Alipay app does): returns the
     * {userId, authCode} that the Alipay SDK hands the app; the server accepts the code once.
     */
    public static String[] alipayAuthorize(String alipayNickname) {
        synchronized (BackendServer.class) {
            DietitianData.AlipayBinding account = new DietitianData.AlipayBinding();
            account.userId = "2088" + (100000000000L + State.randomInt(900000000));
            account.nickname = alipayNickname;
            String code = State.randomHex(8);
            data().alipayAuthCodes.put(code, account);
            return new String[]{account.userId, code};
        }
    }

    /** The consultation was paid and accepted at the given time (income counted then). */
    public static void acceptedAt(String id, long millis) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = order(id);
            o.status = "accepted";
            o.relation = true;
            o.paidTime = o.acceptedTime = o.updated = millis;
        }
    }

    /**
     * The consultation ends (as after its diagnosis): the dietitian's conclusion, and the user's
     * rating (0–10 half stars) and evaluation, which count in the dietitian's rating.
     */
    public static void endConsultation(String id, String conclusion, int rating, String evaluation) {
        synchronized (BackendServer.class) {
            ConsultData.Order o = order(id);
            o.status = "ended";
            o.updated = BackendServer.state().now();
            o.conclusion = conclusion;
            o.evaluation = evaluation;
            o.rating = rating;
            rate(o.client, o.doctor, rating);
        }
    }

    /** Whether the dietitian shows the evaluation of the consultation (history id) on their page. */
    public static boolean evaluationShown(String dietitian, String id) {
        synchronized (BackendServer.class) {
            return !data().hiddenEvaluations.contains(dietitian + "/" + id);
        }
    }

    /** The user collects (follows) the dietitian. */
    public static void collect(String normal, String dietitian) {
        synchronized (BackendServer.class) {
            data().collectors(dietitian).add(normal);
        }
    }
}
