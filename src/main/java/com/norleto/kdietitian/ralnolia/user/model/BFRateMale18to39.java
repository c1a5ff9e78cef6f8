/*
 * Maps a male body-fat percentage for ages under 40 to level 0 to 3, using cut-offs 11, 22 and 27.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateMale18to39 extends BFRateLevelMale {

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 11){
            return 0;
        }
        if (rate < 22){
            return 1;
        }
        if (rate < 27){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-10%", "11-21%", "22-26%", "27-45%"};
    }
}
