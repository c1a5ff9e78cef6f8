/* Part of the stand-in for the app's backend: the dietitian area's seeding, as the server's own tools do it. */
package com.norleto.kdietitian.stubserver;

/**
 * Ways in for tests: what other users did (ask for a consultation, collect a dietitian), as the
 * server would hold it after their own flows.
 */
public final class DietitianAdmin {

    private DietitianAdmin() {
    }

    private static DietitianData data() {
        return BackendServer.state().area(DietitianData.class);
    }

    /**
     * The user asks the dietitian for a consultation of the given type (QUESTION, ONCE, ONE_WEEK,
     * FOUR_WEEKS, CUSTOM) and pays the price; it waits for the dietitian (status created). Returns its id.
     */
    public static String requestConsultation(String normal, String dietitian, String consultType,
                                             String description, double price) {
        synchronized (BackendServer.class) {
            Account user = BackendServer.account(normal);
            Account doctor = BackendServer.account(dietitian);
            DietitianData data = data();
            DietitianData.Consultation c = new DietitianData.Consultation();
            c.id = data.nextId();
            c.requestCode = "req-" + c.id;
            c.groupId = "consult-" + c.id;
            c.normal = user.username;
            c.normalNickname = user.nickname;
            c.normalAvatar = user.avatarUrl;
            c.dietitian = doctor.username;
            c.dietitianNickname = doctor.nickname;
            c.dietitianAvatar = doctor.avatarUrl;
            c.status = "created";
            c.consultType = consultType;
            c.description = description;
            c.created = c.updated = BackendServer.state().now();
            c.price = price;
            data.consultations.add(c);
            return c.id;
        }
    }

    /** The consultation's status as the server holds it. */
    public static String consultationStatus(String id) {
        synchronized (BackendServer.class) {
            return data().consultation(id).status;
        }
    }

    /** The user withdraws a request the dietitian has not answered yet (status end). */
    public static void cancelRequest(String id) {
        synchronized (BackendServer.class) {
            DietitianData.Consultation c = data().consultation(id);
            c.status = "end";
            c.updated = BackendServer.state().now();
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
            DietitianData.Consultation c = data().consultation(id);
            c.status = "accepted";
            c.updated = millis;
            c.incomeTime = millis / 1000;
            GroupEndpoints.openConsultGroup(c.groupId, c.normal, c.dietitian, c.consultType);
        }
    }

    /**
     * The consultation ends (as after its diagnosis): the dietitian's conclusion, and the user's
     * rating (0–10 half stars) and evaluation, which count in the dietitian's rating.
     */
    public static void endConsultation(String id, String conclusion, int rating, String evaluation) {
        synchronized (BackendServer.class) {
            DietitianData.Consultation c = data().consultation(id);
            c.status = "end";
            c.updated = BackendServer.state().now();
            c.conclusion = conclusion;
            c.evaluation = evaluation;
            c.rating = rating;
            rate(c.normal, c.dietitian, rating);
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
