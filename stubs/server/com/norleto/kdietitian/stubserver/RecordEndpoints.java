/* Part of the stand-in for the app's backend: the record area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class RecordEndpoints {

    private RecordEndpoints() {
    }

    static void register(Router router) {
    }
}
