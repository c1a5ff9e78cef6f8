/*
 * Maps a male body-fat percentage for ages 40 to 59 to level 0 to 3, using cut-offs 12, 23 and 28.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateMale40to59 extends BFRateLevelMale {

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 12){
            return 0;
        }
        if (rate < 23){
            return 1;
        }
        if (rate < 28){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-11%", "12-22%", "23-27%", "28-45%"};
    }
}
