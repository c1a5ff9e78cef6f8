/* Part of the stand-in for the app's backend: the social area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class SocialEndpoints {

    private SocialEndpoints() {
    }

    static void register(Router router) {
    }
}
