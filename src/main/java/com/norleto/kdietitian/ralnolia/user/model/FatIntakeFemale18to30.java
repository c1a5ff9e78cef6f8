/*
 * Returns 14.7 × weight + 496; weight 60 gives about 1378.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale18to30 extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 14.7f * weight + 496.0f;
    }
}
