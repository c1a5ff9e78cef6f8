/*
 * Returns 10.5 × weight + 596; weight 60 gives 1226.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeFemale60More extends FatIntakeFemale {

    @Override
    float basalMetabolicRate(float weight) {
        return 10.5f * weight + 596.0f;
    }

}
