/* Part of the stand-in for the app's backend: the consult area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class ConsultEndpoints {

    private ConsultEndpoints() {
    }

    static void register(Router router) {
    }
}
