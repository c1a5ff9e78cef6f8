/* Part of the stand-in for the app's backend: the logged-in user's profile. */
package com.norleto.kdietitian.stubserver;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(Router router) {
        router.get("profile/login", r -> {
            Account me = r.account();
            // ProfileCustodian.getProfile(username) asks for someone else's profile with ?client=
            String client = r.query("client");
            Account other = client == null ? null : BackendServer.state().accounts.get(client);
            if (client != null && other == null) {
                throw new HttpError(404, "no profile " + client);
            }
            return Response.wrapped((other != null ? other : me).profile());
        });
    }
}
