/*
 * Returns 11.6 × weight + 879; weight 70 gives about 1691.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale30to60 extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 11.6f * weight + 879.0f;
    }

}
