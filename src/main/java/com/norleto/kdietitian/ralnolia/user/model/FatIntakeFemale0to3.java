/*
 * Returns 61 × weight − 51; weight 10 gives 559.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale0to3 extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 61.0f * weight - 51.0f;
    }
}
