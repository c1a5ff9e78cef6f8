/*
 * Maps a female body-fat percentage for ages 40 to 59 to level 0 to 3, using cut-offs 22, 36 and
 * 41.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateFemale40to59 extends BFRateLevelFemale{

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 22){
            return 0;
        }
        if (rate < 36){
            return 1;
        }
        if (rate < 41){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-21%", "22-35%", "36-40%", "41-45%"};
    }
}
