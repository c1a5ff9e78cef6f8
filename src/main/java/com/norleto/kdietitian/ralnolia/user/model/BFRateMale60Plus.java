/*
 * Maps a male body-fat percentage for ages 60 and up to level 0 to 3, using cut-offs 14, 25 and
 * 30.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateMale60Plus extends BFRateLevelMale {

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 14){
            return 0;
        }
        if (rate < 25){
            return 1;
        }
        if (rate < 30){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-13%", "14-24%","25-29%", "30-45%"};
    }
}
