/*
 * Maps a female body-fat percentage for ages 60 and up to level 0 to 3, using cut-offs 23, 37 and
 * 42.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateFemale60Plus extends BFRateLevelFemale{

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 23){
            return 0;
        }
        if (rate < 37){
            return 1;
        }
        if (rate < 42){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-22%", "23-36%","37-41%", "42-45%"};
    }
}
