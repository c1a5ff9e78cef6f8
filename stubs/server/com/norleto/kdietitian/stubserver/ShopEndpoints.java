/* Part of the stand-in for the app's backend: the shop area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(Router router) {
    }
}
