/*
 * Returns 13.5 × weight + 487; weight 70 gives 1432.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale60More extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 13.5f * weight + 487.0f;
    }

}
