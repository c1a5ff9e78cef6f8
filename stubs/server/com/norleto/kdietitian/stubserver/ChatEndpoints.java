/* Part of the stand-in for the app's backend: the chat area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register(Router router) {
    }
}
