/* Part of the stand-in for the app's backend: the splash advertisements. */
package com.norleto.kdietitian.stubserver;

final class AdvertisementEndpoints {

    private AdvertisementEndpoints() {
    }

    static void register(Router router) {
        router.get("advertisement/screen", r -> Response.json(BackendServer.state().advertisements));
    }
}
