/* Part of the stand-in for the app's backend: the recipe area's endpoints. */
package com.norleto.kdietitian.stubserver;

final class RecipeEndpoints {

    private RecipeEndpoints() {
    }

    static void register(Router router) {
    }
}
