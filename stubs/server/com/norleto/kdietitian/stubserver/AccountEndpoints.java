/* Part of the stand-in for the app's backend: the account area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Third-party logins, sign-up, binding a phone, passwords and a dietitian's credentials (the steps
 * of initialising a profile, gender, birthday, health and diet plan, are HealthEndpoints'). Answers read through the app's Gson retrofit are JSON (a token is a JSON string);
 * the third-party logins answer the token as plain text like AuthEndpoints. Settings of a logged-in
 * account are in SettingsEndpoints.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Router router) {
        router.get("register/check", AccountEndpoints::checkFree)
                .post("login/qq", r -> thirdPartyLogin("qq", r.required("unionid")))
                .post("login/wechat", r -> thirdPartyLogin("wechat", r.required("unionid")))
                .post("login/weibo", r -> thirdPartyLogin("weibo", r.required("uid")))
                .post("wx-login-token", AccountEndpoints::wxLoginToken)
                .post("register/3", AccountEndpoints::signUp)
                .post("register/tel", AccountEndpoints::signUp)
                .post("sms/verification/code/validate/new", AccountEndpoints::validateForBinding)
                .patch("profile/bindTelByThird", AccountEndpoints::bindTelByThird)
                .post("profile/password", r -> {
                    r.account().password = r.required("password");
                    return Response.json(true);
                })
                .post("reset/password", AccountEndpoints::resetPassword)
                .patch("profile/update/password", AccountEndpoints::changePassword)
                .post("dietitianv/credentials", AccountEndpoints::credentials)
                .delete("profile/dietitian/verification/cancel", AccountEndpoints::cancelDietitian);
        SettingsEndpoints.register(router);
    }

    static State state() {
        return BackendServer.state();
    }

    static AccountData data() {
        return state().area(AccountData.class);
    }

    /** true when no account uses the given tel, nickname or third-party id. */
    private static Response checkFree(Request r) {
        String[][] keys = {{"tel", "tel"}, {"nickname", "nickname"}, {"qq", "qq"},
                {"wechatUnionid", "wechat"}, {"weibo", "weibo"}};
        for (String[] key : keys) {
            String value = r.query(key[0]);
            if (value != null) {
                return Response.json(find(key[1], value) == null);
            }
        }
        throw new HttpError(400, "nothing to check");
    }

    /** The account with this tel, nickname or third-party id (type qq, wechat or weibo), or null. */
    static Account find(String type, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Account a : state().accounts.values()) {
            if (value.equals(idOf(a, type))) {
                return a;
            }
        }
        return null;
    }

    static String idOf(Account a, String type) {
        switch (type) {
            case "tel":
                return a.tel;
            case "nickname":
                return a.nickname;
            case "qq":
                return a.qq;
            case "wechat":
                return a.wechatUnionid;
            case "weibo":
                return a.weibo;
            default:
                throw new HttpError(400, "unknown type " + type);
        }
    }

    static void setId(Account a, String type, String value) {
        switch (type) {
            case "qq":
                a.qq = value;
                break;
            case "wechat":
                a.wechatUnionid = value;
                break;
            case "weibo":
                a.weibo = value;
                break;
            default:
                throw new HttpError(400, "unknown type " + type);
        }
    }

    /** 404 when no account has this third-party id (the app then signs up). */
    private static Response thirdPartyLogin(String type, String id) {
        Account account = find(type, id);
        if (account == null) {
            throw new HttpError(404, "no_account");
        }
        if (account.frozen) {
            throw new HttpError(423, "frozen");
        }
        return Response.text(state().issueToken(account.username));
    }

    /**
     * The server would trade the code with WeChat for a token; only codes WeChat issued are known,
     * and no WeChat app runs here, so every code is refused.
     */
    private static Response wxLoginToken(Request r) {
        String code = r.required("code");
        String[] token = data().weChatCodes.remove(code);
        if (token == null) {
            throw new HttpError(400, "invalid_code");
        }
        JsonObject o = new JsonObject();
        o.addProperty("openid", token[0]);
        o.addProperty("unionid", token[1]);
        o.addProperty("access_token", token[2]);
        return Response.json(o);
    }

    /**
     * The UserForm: a role is needed; a dietitian needs an unused invitation code (answered
     * "invalid_invitation" otherwise), as does anyone who gives one. A used tel, nickname or
     * third-party id is refused with 409. Answers the new account's token.
     */
    private static Response signUp(Request r) {
        JsonObject form = r.json(JsonObject.class);
        String role = str(form, "role");
        if (role == null || !State.ROLES.contains(role)) {
            throw new HttpError(400, "role");
        }
        String code = str(form, "invitationCode");
        boolean needsCode = "dietitian".equals(role) || (code != null && !code.isEmpty());
        if (needsCode && (code == null || !data().invitationCodes.contains(code))) {
            return Response.json("invalid_invitation");
        }
        String tel = str(form, "telephoneNumber");
        String nickname = str(form, "nickname");
        if (find("tel", tel) != null || find("qq", str(form, "qq")) != null
                || find("wechat", str(form, "wechatUnionid")) != null || find("weibo", str(form, "weibo")) != null) {
            throw new HttpError(409, "already registered");
        }
        Account a = state().createAccount(tel, str(form, "plainPassword"), role);
        if (nickname != null && find("nickname", nickname) == null) {
            a.nickname = nickname;
        }
        a.avatarUrl = str(form, "avatar");
        a.qq = str(form, "qq");
        a.weibo = str(form, "weibo");
        a.weChat = str(form, "weChat");
        a.wechatUnionid = str(form, "wechatUnionid");
        if (needsCode) {
            data().invitationCodes.remove(code);
        }
        return Response.json(state().issueToken(a.username));
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The third-party kind (qq, wechat, weibo) an account logs in with, or null. */
    static String thirdPartyType(Account a) {
        for (String type : new String[]{"qq", "wechat", "weibo"}) {
            if (idOf(a, type) != null) {
                return type;
            }
        }
        return null;
    }

    /**
     * Checks a code for binding the tel to the username's account without using it up:
     * 0 wrong code, 1 the tel is free, 2 the tel's account already has this kind of third-party
     * login, 3 the tel's account can take it, 4 the tel's account has another role.
     */
    private static Response validateForBinding(Request r) {
        String tel = r.required("tel");
        if (!state().sms.valid(tel, r.param("code"))) {
            return Response.json(0);
        }
        Account owner = find("tel", tel);
        if (owner == null) {
            return Response.json(1);
        }
        Account self = state().accounts.get(r.param("username"));
        String type = self == null ? null : thirdPartyType(self);
        if (type != null && idOf(owner, type) != null) {
            return Response.json(2);
        }
        if (self != null && !self.role.equals(owner.role)) {
            return Response.json(4);
        }
        return Response.json(3);
    }

    /**
     * "false" for a wrong code, "true" when the tel was free and is now this account's; when the
     * tel has an account, the third-party login moves there, this account goes, and the answer is
     * a token of that account ("tel exists" if it already has this kind of login).
     */
    private static Response bindTelByThird(Request r) {
        Account self = r.account();
        String tel = r.required("newTel");
        if (!state().sms.consume(tel, r.param("code"))) {
            return Response.json("false");
        }
        Account owner = find("tel", tel);
        if (owner == null || owner == self) {
            self.tel = tel;
            return Response.json("true");
        }
        String type = r.param("type");
        String id = r.param("unionid");
        if (type == null || id == null || !id.equals(idOf(self, type))) {
            throw new HttpError(400, "not this account's third-party id");
        }
        if (idOf(owner, type) != null) {
            return Response.json("tel exists");
        }
        setId(owner, type, id);
        if ("wechat".equals(type)) {
            owner.weChat = self.weChat;
        }
        removeAccount(self);
        return Response.json(state().issueToken(owner.username));
    }

    static void removeAccount(Account account) {
        state().accounts.remove(account.username);
        Iterator<Map.Entry<String, String>> it = state().tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(account.username)) {
                it.remove();
            }
        }
    }

    /** false for a wrong code or a tel without account. */
    private static Response resetPassword(Request r) {
        String tel = r.required("tel");
        String password = r.required("password");
        Account account = find("tel", tel);
        if (account == null || !state().sms.consume(tel, r.param("code"))) {
            return Response.json(false);
        }
        account.password = password;
        return Response.json(true);
    }

    /** JSON {oldPassword, newPassword}; false when the old one is wrong. */
    private static Response changePassword(Request r) {
        Account account = r.account();
        JsonObject body = r.json(JsonObject.class);
        String old = str(body, "oldPassword");
        String neu = str(body, "newPassword");
        if (neu == null || neu.isEmpty()) {
            throw new HttpError(400, "missing newPassword");
        }
        if (account.password == null || !account.password.equals(old)) {
            return Response.json(false);
        }
        account.password = neu;
        return Response.json(true);
    }

    /**
     * Multipart: "info" the DietitianV form, "files" the photos. The credentials wait for
     * verification; the photos are stored and served as files, the first one's URL as imageUrls
     * (the app's DietitianV holds one URL).
     */
    private static Response credentials(Request r) {
        Account account = r.account();
        if (!"dietitian".equals(account.role)) {
            throw new HttpError(403, "not a dietitian");
        }
        List<Multipart.Part> parts = Multipart.parse(r);
        Account.DietitianV v = null;
        List<String> urls = new ArrayList<>();
        for (Multipart.Part part : parts) {
            if ("info".equals(part.name)) {
                v = Json.GSON.fromJson(part.text(), Account.DietitianV.class);
            } else if (part.fileName != null) {
                String name = "dietitianv-" + account.username + "-" + urls.size() + "-" + State.randomHex(4) + ".jpg";
                urls.add(state().putFile(name, part.contentType == null ? "image/jpeg" : part.contentType, part.data));
            }
        }
        if (v == null || v.name == null || v.name.isEmpty()) {
            throw new HttpError(400, "info");
        }
        if (urls.isEmpty()) {
            throw new HttpError(400, "no photos");
        }
        v.verified = false;
        v.state = "pending";
        v.imageUrls = urls.get(0);
        account.verification.dietitianV = v;
        return Response.json(true);
    }

    /** A dietitian who has not been verified gives up: the account goes. */
    private static Response cancelDietitian(Request r) {
        Account account = r.account();
        Account.DietitianV v = account.verification.dietitianV;
        if (!"dietitian".equals(account.role) || (v != null && v.verified)) {
            return Response.json(false);
        }
        removeAccount(account);
        return Response.json(true);
    }
}
