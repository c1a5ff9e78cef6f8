/* Part of the stand-in for the app's backend: what the dietitian area holds. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collections, price history, ratings and withdrawals; kept in State.area(). The consultations
 * (and so the income) are the consult area's orders (ConsultData).
 */
final class DietitianData {

    /** dietitian username → usernames of the users who collected them */
    final Map<String, Set<String>> collections = new HashMap<>();
    /** "dietitian/type" → when the dietitian last changed that consult set (the sets are ConsultData's) */
    final Map<String, Long> setModified = new HashMap<>();
    /** earlier prices, oldest first */
    final List<PriceHistory> priceHistory = new ArrayList<>();
    /** ratings users gave, oldest first */
    final List<RatingDetail> ratings = new ArrayList<>();
    /** withdrawals to Alipay, oldest first */
    final List<Withdrawal> withdrawals = new ArrayList<>();
    /** dietitian username → bound Alipay account */
    final Map<String, AlipayBinding> alipayBindings = new HashMap<>();
    /** auth codes Alipay gave out and not yet used: code → the Alipay account that authorised */
    final Map<String, AlipayBinding> alipayAuthCodes = new HashMap<>();
    /** "dietitian/history id" of evaluations the dietitian hides from their page */
    final Set<String> hiddenEvaluations = new LinkedHashSet<>();

    DietitianData() {
    }

    Set<String> collectors(String dietitian) {
        return collections.computeIfAbsent(dietitian, d -> new LinkedHashSet<>());
    }

    static final String[] CONSULT_TYPES = {"ONCE", "ONE_WEEK", "FOUR_WEEKS", "CUSTOM"};
    static final long WEEK = 7L * 24 * 3600 * 1000;

    /** When the set was last changed (the dietitian's sign-up time when never). */
    long modified(String dietitian, String type) {
        Long t = setModified.get(dietitian + "/" + type);
        return t == null ? 0 : t;
    }
    /** the lowest price of each type, in the order of CONSULT_TYPES */
    static final double[] LOWEST_PRICES = {20, 100, 400, 1};

    static double lowestPrice(String type) {
        int i = java.util.Arrays.asList(CONSULT_TYPES).indexOf(type);
        if (i < 0) {
            throw new HttpError(400, "bad type " + type);
        }
        return LOWEST_PRICES[i];
    }

    /** An earlier price (HistoryConsultPrice): in force from begin to end. */
    static final class PriceHistory {
        transient String dietitian;
        String type;
        long expiration;
        long begin;
        long end;
        double price;
    }

    /** A withdrawal (WithdrawHistory): amount in yuan at timestamp. */
    static final class Withdrawal {
        transient String dietitian;
        double amount;
        long timestamp;
    }

    /** An Alipay account (AlipayAuthService.Binding): bind, nickname, avatarUrl. */
    static final class AlipayBinding {
        transient String userId;
        boolean bind = true;
        String nickname;
        String avatarUrl;
    }

    /** One rating (RatingDetail): 0–10 half stars. */
    static final class RatingDetail {
        transient String dietitian;
        long timestamp;
        String nickname;
        int rating;
    }
}
