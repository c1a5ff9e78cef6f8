/* Part of the stand-in for the app's backend: a dietitian's income and withdrawals. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Income is what accepted consultations (the consult area's paid orders) paid, counted when the
 * dietitian accepted them; the balance is income less withdrawals. Withdrawals go to the bound
 * Alipay account. Months come as the app writes them, "2019-3-1 00:00:00". Alipay sign-in itself
 * is the SDK's; the server only hands out the sign-in request and exchanges an auth code
 * (DietitianAdmin.alipayAuthorize gives one).
 */
final class IncomeEndpoints {

    private IncomeEndpoints() {
    }

    static void register(Router router) {
        router.get("salary/amount", IncomeEndpoints::amount)
                .get("salary/balance", r -> Response.wrapped(balance(DietitianEndpoints.dietitian(r).username)))
                .get("salary/order/count", IncomeEndpoints::ordersThisMonth)
                .get("income/doctor", IncomeEndpoints::incomePerDay)
                .get("salary/income/default", IncomeEndpoints::incomeList)
                .get("search/order", IncomeEndpoints::orders)
                .post("salary/settle", IncomeEndpoints::settle)
                .get("salary/withdraw/history", IncomeEndpoints::withdrawHistory)
                .post("alipay/auth/request", IncomeEndpoints::authRequest)
                .get("alipay/auth/bind", r -> Response.wrapped(
                        data().alipayBindings.get(DietitianEndpoints.dietitian(r).username)))
                .post("alipay/auth/bind", IncomeEndpoints::bind)
                .delete("alipay/auth/unbind", r -> Response.json(
                        data().alipayBindings.remove(DietitianEndpoints.dietitian(r).username) != null));
    }

    private static DietitianData data() {
        return DietitianEndpoints.data();
    }

    /** The dietitian's incomes: consultations paid and accepted (counted at acceptedTime, what the user paid). */
    private static List<ConsultData.Order> incomes(String dietitian) {
        List<ConsultData.Order> list = new ArrayList<>();
        for (ConsultData.Order o : ConsultEndpoints.data().paidOf(dietitian)) {
            if (ConsultData.served(o) && o.acceptedTime > 0) {
                list.add(o);
            }
        }
        return list;
    }

    static double totalIncome(String dietitian) {
        double sum = 0;
        for (ConsultData.Order o : incomes(dietitian)) {
            sum += o.paid;
        }
        return sum;
    }

    static double withdrawn(String dietitian, long from, long to) {
        double sum = 0;
        for (DietitianData.Withdrawal w : data().withdrawals) {
            if (w.dietitian.equals(dietitian) && w.timestamp >= from && w.timestamp < to) {
                sum += w.amount;
            }
        }
        return sum;
    }

    static double balance(String dietitian) {
        return round2(totalIncome(dietitian) - withdrawn(dietitian, Long.MIN_VALUE, Long.MAX_VALUE));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** [start, end) of the month the "time" parameter names (400 when malformed). */
    static long[] month(Request r) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.ROOT);
        format.setLenient(false);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(r.required("time")));
        } catch (ParseException e) {
            throw new HttpError(400, "bad time " + r.query("time"));
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    private static double incomeIn(String dietitian, long[] month) {
        double sum = 0;
        for (ConsultData.Order o : incomes(dietitian)) {
            long t = o.acceptedTime;
            if (t >= month[0] && t < month[1]) {
                sum += o.paid;
            }
        }
        return sum;
    }

    /**
     * type=TOTAL: {balance, totalAmount}; type=MONTHLY with time: that month's
     * {singleMonthAmount, singleMonthWithdraw}; MONTHLY without time: this month's income as a number.
     */
    private static Response amount(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        String type = r.required("type");
        JsonObject o = new JsonObject();
        if ("TOTAL".equals(type)) {
            o.addProperty("balance", String.valueOf(balance(dietitian)));
            o.addProperty("totalAmount", String.valueOf(round2(totalIncome(dietitian))));
            return Response.wrapped(o);
        }
        if (!"MONTHLY".equals(type)) {
            throw new HttpError(400, "bad type " + type);
        }
        if (r.query("time") == null) {
            return Response.wrapped(round2(incomeIn(dietitian, thisMonth())));
        }
        long[] month = month(r);
        o.addProperty("singleMonthAmount", String.valueOf(round2(incomeIn(dietitian, month))));
        o.addProperty("singleMonthWithdraw", String.valueOf(round2(withdrawn(dietitian, month[0], month[1]))));
        return Response.wrapped(o);
    }

    /** From the first of this month on. */
    private static long[] thisMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DietitianEndpoints.startOfDay(BackendServer.state().now(), 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new long[]{c.getTimeInMillis(), Long.MAX_VALUE};
    }

    /** How many paid consultations brought income this month. */
    private static Response ordersThisMonth(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        long[] month = thisMonth();
        int count = 0;
        for (ConsultData.Order o : incomes(dietitian)) {
            long t = o.acceptedTime;
            if (t >= month[0] && t < month[1]) {
                count++;
            }
        }
        return Response.wrapped(count);
    }

    /** The month's income per day that had any, oldest first: {amount, time (start of the day)}. */
    private static Response incomePerDay(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        long[] month = month(r);
        Map<Long, Double> days = new TreeMap<>();
        for (ConsultData.Order o : incomes(dietitian)) {
            long t = o.acceptedTime;
            if (t >= month[0] && t < month[1]) {
                days.merge(DietitianEndpoints.startOfDay(t, 0), o.paid, Double::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Double> day : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("amount", round2(day.getValue()));
            o.addProperty("time", day.getKey());
            list.add(o);
        }
        return Response.wrapped(list);
    }

    /** Every income, newest first, as the app's Income bean: {desc, amount, date, from {nickname}, consult}. */
    private static Response incomeList(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        List<JsonObject> list = new ArrayList<>();
        for (ConsultData.Order c : incomes(dietitian)) {
            JsonObject o = new JsonObject();
            o.addProperty("desc", c.description);
            o.addProperty("amount", c.paid);
            o.addProperty("date", c.acceptedTime);
            JsonObject from = new JsonObject();
            from.addProperty("nickname", BackendServer.state().accounts.get(c.client).nickname);
            o.add("from", from);
            o.add("consult", Json.GSON.toJsonTree(c.consult));
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
        return Response.json(list);
    }

    /**
     * The month's orders of a type, newest first: RELATION (paid consultations), WITHDRAW, SHOP
     * (the shop pays dietitians nothing here), ALL. {consultType, creationDate, normalAvatar, price}.
     */
    private static Response orders(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        String type = r.required("type");
        if (!List.of("ALL", "RELATION", "SHOP", "WITHDRAW").contains(type)) {
            throw new HttpError(400, "bad type " + type);
        }
        long[] month = month(r);
        List<JsonObject> list = new ArrayList<>();
        if ("ALL".equals(type) || "RELATION".equals(type)) {
            for (ConsultData.Order c : incomes(dietitian)) {
                long t = c.acceptedTime;
                if (t >= month[0] && t < month[1]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("consultType", c.type.name());
                    o.addProperty("creationDate", t);
                    o.addProperty("normalAvatar", BackendServer.state().accounts.get(c.client).avatarUrl);
                    o.addProperty("price", c.paid);
                    list.add(o);
                }
            }
        }
        if ("ALL".equals(type) || "WITHDRAW".equals(type)) {
            for (DietitianData.Withdrawal w : data().withdrawals) {
                if (w.dietitian.equals(dietitian) && w.timestamp >= month[0] && w.timestamp < month[1]) {
                    JsonObject o = new JsonObject();
                    o.addProperty("creationDate", w.timestamp);
                    o.addProperty("price", -w.amount);
                    list.add(o);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.get("creationDate").getAsLong(), a.get("creationDate").getAsLong()));
        return Response.wrapped(list);
    }

    /**
     * Withdraws amount to the bound Alipay account: {successful, code, balance, msg}; code 650
     * more than the balance (or under 0.1), 651 no Alipay account bound.
     */
    private static Response settle(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        double amount;
        try {
            amount = Double.parseDouble(r.required("amount"));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad amount");
        }
        double balance = balance(dietitian);
        JsonObject o = new JsonObject();
        if (!data().alipayBindings.containsKey(dietitian)) {
            o.addProperty("code", 651);
            o.addProperty("successful", false);
        } else if (amount < 0.1 || round2(amount) > balance) {
            o.addProperty("code", 650);
            o.addProperty("successful", false);
        } else {
            DietitianData.Withdrawal w = new DietitianData.Withdrawal();
            w.dietitian = dietitian;
            w.amount = round2(amount);
            w.timestamp = BackendServer.state().now();
            data().withdrawals.add(w);
            balance = balance(dietitian);
            o.addProperty("code", 200);
            o.addProperty("successful", true);
        }
        o.addProperty("balance", balance);
        return Response.wrapped(o);
    }

    /** The caller's withdrawals, newest first, as a Page. */
    private static Response withdrawHistory(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        List<DietitianData.Withdrawal> list = new ArrayList<>();
        for (DietitianData.Withdrawal w : data().withdrawals) {
            if (w.dietitian.equals(dietitian)) {
                list.add(0, w);
            }
        }
        return Response.json(DietitianEndpoints.page(list, r, 10));
    }

    /** The sign-in request string the Alipay SDK's AuthTask takes (app id, scope, target id). */
    private static Response authRequest(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        String info = "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + dietitian + "-" + State.randomHex(4)
                + "&sign_type=RSA2";
        return Response.wrapped(info);
    }

    /** Exchanges an auth code Alipay gave for the user id: the account is bound ({bind:false} when not). */
    private static Response bind(Request r) {
        String dietitian = DietitianEndpoints.dietitian(r).username;
        DietitianData.AlipayBinding account = data().alipayAuthCodes.get(r.required("authCode"));
        if (account == null || !account.userId.equals(r.required("userId"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("bind", false);
            return Response.wrapped(refused);
        }
        data().alipayAuthCodes.remove(r.required("authCode"));
        data().alipayBindings.put(dietitian, account);
        return Response.wrapped(account);
    }
}
