/*
 * Returns 60.9 × weight − 54; weight 10 gives about 555.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale0to3 extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 60.9f * weight - 54.0f;
    }
}
