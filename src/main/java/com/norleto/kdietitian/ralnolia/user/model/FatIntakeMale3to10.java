/*
 * Returns 22.7 × weight + 495; weight 20 gives about 949.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class FatIntakeMale3to10 extends FatIntakeMale {

    @Override
    float basalMetabolicRate(float weight) {
        return 22.7f * weight + 495.0f;
    }

}
