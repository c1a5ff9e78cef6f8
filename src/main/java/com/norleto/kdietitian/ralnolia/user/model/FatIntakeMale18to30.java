/*
 * Returns 15.3 × weight + 679; weight 70 gives about 1750.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale18to30 extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 15.3f * weight + 679.0f;
    }
}
