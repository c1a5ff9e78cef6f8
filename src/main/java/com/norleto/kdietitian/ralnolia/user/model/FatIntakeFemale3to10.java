/*
 * Returns 22.5 × weight + 499; weight 20 gives 949.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale3to10 extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 22.5f * weight + 499.0f;
    }

}
