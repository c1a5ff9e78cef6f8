/* Part of the stand-in for the app's backend: login and SMS codes. */
package com.norleto.kdietitian.stubserver;

/**
 * Login answers the token as plain text. Failures: 400 wrong credentials (and an unknown phone
 * for password login), 423 for a frozen account, 404 a phone with no account (code login, after
 * the code checked out), 401 an unknown token. An unverified dietitian logs in; profile/login
 * tells.
 */
final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(Router router) {
        router.post("login", AuthEndpoints::loginByPassword)
                .post("login/code", AuthEndpoints::loginByCode)
                .get("login", AuthEndpoints::loginByToken)
                .post("sms/verification/code", r -> Response.json(state().sms.send(r.required("tel"))))
                .post("sms/verification/code/validate",
                        r -> Response.json(state().sms.valid(r.required("tel"), r.param("code"))));
    }

    private static State state() {
        return BackendServer.state();
    }

    private static Response loginByPassword(Request r) {
        Account account = state().accountByTel(r.param("tel"));
        String password = r.param("password");
        if (account == null || account.password == null || !account.password.equals(password)) {
            throw new HttpError(400, "wrong_credentials");
        }
        return tokenFor(account);
    }

    private static Response loginByCode(Request r) {
        String tel = r.required("tel");
        if (!state().sms.consume(tel, r.param("code"))) {
            throw new HttpError(400, "wrong_code");
        }
        Account account = state().accountByTel(tel);
        if (account == null) {
            throw new HttpError(404, "no_account");
        }
        return tokenFor(account);
    }

    /** The same token back while it is valid. */
    private static Response loginByToken(Request r) {
        String token = r.token();
        String username = token == null ? null : state().tokens.get(token);
        if (username == null) {
            throw new HttpError(401, "unauthorized");
        }
        if (state().accounts.get(username).frozen) {
            throw new HttpError(423, "frozen");
        }
        return Response.text(token);
    }

    private static Response tokenFor(Account account) {
        if (account.frozen) {
            throw new HttpError(423, "frozen");
        }
        return Response.text(state().issueToken(account.username));
    }
}
