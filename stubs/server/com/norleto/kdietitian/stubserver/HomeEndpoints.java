/* Part of the stand-in for the app's backend: the home area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Router router) {
    }
}
