/* Part of the stand-in for the app's backend: the dietitian area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class DietitianEndpoints {

    private DietitianEndpoints() {
    }

    static void register(Router router) {
    }
}
