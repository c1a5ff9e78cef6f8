/* Part of the stand-in for the app's backend: the health area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class HealthEndpoints {

    private HealthEndpoints() {
    }

    static void register(Router router) {
    }
}
