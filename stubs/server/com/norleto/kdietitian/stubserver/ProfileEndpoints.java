/* Part of the stand-in for the app's backend: the logged-in user's profile (job A1). */
package com.norleto.kdietitian.stubserver;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(Router router) {
        router.get("profile/login", r -> Response.wrapped(r.account().profile()));
    }
}
