/*
 * Returns 12.2 × weight + 746; weight 50 gives about 1356.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale10to18 extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 12.2f * weight + 746.0f;
    }
}
