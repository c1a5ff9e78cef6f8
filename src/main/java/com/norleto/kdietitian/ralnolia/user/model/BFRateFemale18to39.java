/*
 * Maps a female body-fat percentage for ages under 40 to level 0 to 3, using cut-offs 21, 35 and
 * 40.
 */
package com.norleto.kdietitian.ralnolia.user.model;

class BFRateFemale18to39 extends BFRateLevelFemale{

    @Override
    int parseBFRateLevel(float rate) {
        if (rate < 21){
            return 0;
        }
        if (rate < 35){
            return 1;
        }
        if (rate < 40){
            return 2;
        }
        return 3;
    }

    @Override
    String[] getIntervals() {
        // The label at index n describes level n.
        return new String[]{"5-20%", "21-34%","35-39%", "40-45%"};
    }
}
