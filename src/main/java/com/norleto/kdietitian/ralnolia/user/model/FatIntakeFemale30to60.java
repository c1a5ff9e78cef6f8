/*
 * Returns 8.7 × weight + 829; weight 60 gives about 1351.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale30to60 extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 8.7f * weight + 829.0f;
    }

}
