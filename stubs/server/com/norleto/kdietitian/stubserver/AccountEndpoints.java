/* Part of the stand-in for the app's backend: the account area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Router router) {
    }
}
