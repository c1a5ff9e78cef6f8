/*
 * Returns 17.5 × weight + 651; weight 50 gives 1526.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale10to18 extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 17.5f * weight + 651.0f;
    }
}
