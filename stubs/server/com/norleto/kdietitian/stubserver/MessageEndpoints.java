/* Part of the stand-in for the app's backend: the message area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(Router router) {
    }
}
