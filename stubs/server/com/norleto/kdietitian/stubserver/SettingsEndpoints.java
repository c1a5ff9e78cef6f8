/* Part of the stand-in for the app's backend: a logged-in account's settings. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Nickname, bio and avatar; binding Weibo, QQ or WeChat; changing the phone number; the location
 * the app reports. Everything needs the token. Refusals: 400 for a missing or bad value, 409 for a
 * nickname or third-party id another account holds.
 */
final class SettingsEndpoints {

    static final int MAX_BIO = 60;

    private SettingsEndpoints() {
    }

    static void register(Router router) {
        router.patch("profile/update/nickname", SettingsEndpoints::nickname)
                .patch("profile/update/bio", SettingsEndpoints::bio)
                .post("profile/avatar", SettingsEndpoints::avatar)
                .patch("profile/bind/weibo", r -> bind(r, "weibo", r.required("uid")))
                .patch("profile/bind/qq", r -> bind(r, "qq", r.required("unionid")))
                .patch("profile/bind/wechat", r -> bind(r, "wechat", r.required("unionid")))
                .patch("profile/change/tel", SettingsEndpoints::changeTel)
                .patch("profile/update/tel", SettingsEndpoints::updateTel)
                .post("district/location", SettingsEndpoints::location);
    }

    private static Response nickname(Request r) {
        Account account = r.account();
        String nickname = r.required("nickname").trim();
        if (nickname.isEmpty() || nickname.matches("[0-9]+")) {
            throw new HttpError(400, "bad nickname");
        }
        Account holder = AccountEndpoints.find("nickname", nickname);
        if (holder != null && holder != account) {
            throw new HttpError(409, "nickname used");
        }
        account.nickname = nickname;
        return Response.wrapped(account.profile());
    }

    private static Response bio(Request r) {
        Account account = r.account();
        String bio = r.param("bio");
        if (bio != null && bio.length() > MAX_BIO) {
            throw new HttpError(400, "bio too long");
        }
        account.bio = bio;
        return Response.wrapped(account.profile());
    }

    /** Multipart "avatar": stored and served as a file; answers its URL. */
    private static Response avatar(Request r) {
        Account account = r.account();
        for (Multipart.Part part : Multipart.parse(r)) {
            if ("avatar".equals(part.name) && part.data.length > 0) {
                String name = "avatar-" + account.username + "-" + State.randomHex(4) + ".jpg";
                account.avatarUrl = AccountEndpoints.state().putFile(name,
                        part.contentType == null ? "image/jpeg" : part.contentType, part.data);
                return Response.wrapped(account.avatarUrl);
            }
        }
        throw new HttpError(400, "missing avatar");
    }

    private static Response bind(Request r, String type, String id) {
        Account account = r.account();
        Account holder = AccountEndpoints.find(type, id);
        if (holder != null && holder != account) {
            throw new HttpError(409, type + " bound to another account");
        }
        AccountEndpoints.setId(account, type, id);
        return Response.wrapped(account.profile());
    }

    /** "true" when the code is right and the number now the account's, else "false". */
    private static Response changeTel(Request r) {
        Account account = r.account();
        String tel = r.required("newTel");
        Account holder = AccountEndpoints.find("tel", tel);
        if (holder != null && holder != account) {
            throw new HttpError(409, "tel used");
        }
        if (!AccountEndpoints.state().sms.consume(tel, r.param("code"))) {
            return Response.json("false");
        }
        account.tel = tel;
        return Response.json("true");
    }

    /** After sign-up: the number and a password at once; false for a wrong code. */
    private static Response updateTel(Request r) {
        Account account = r.account();
        String tel = r.required("newTel");
        Account holder = AccountEndpoints.find("tel", tel);
        if (holder != null && holder != account) {
            throw new HttpError(409, "tel used");
        }
        if (!AccountEndpoints.state().sms.consume(tel, r.param("code"))) {
            return Response.json(false);
        }
        account.tel = tel;
        String password = r.param("password");
        if (password != null && !password.isEmpty()) {
            account.password = password;
        }
        return Response.json(true);
    }

    /** LocationData JSON {address, cityCode, addressCode}; kept with the time it came. */
    private static Response location(Request r) {
        Account account = r.account();
        JsonObject body = r.json(JsonObject.class);
        if (body == null || AccountEndpoints.str(body, "address") == null) {
            throw new HttpError(400, "address");
        }
        account.region = AccountEndpoints.str(body, "address");
        JsonObject stored = body.deepCopy();
        stored.addProperty("time", AccountEndpoints.state().now());
        List<JsonObject> list = AccountData.list(AccountEndpoints.data().locations, account.username);
        list.add(stored);
        return Response.wrapped(body);
    }
}
