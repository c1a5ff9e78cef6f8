/*
 * Chooses the female body-fat rule by age: under 40, 40 to 59, or 60 and over. For example, age 40
 * gets BFRateFemale40to59.
 */
package com.norleto.kdietitian.ralnolia.user.model;

abstract class BFRateLevelFemale extends BFRateLevel {

    static BFRateLevel getInstance(int age){
        BFRateLevel instance;
        if (age < 40){
            instance = new BFRateFemale18to39();
        } else if (age < 60){
            instance = new BFRateFemale40to59();
        } else {
            instance = new BFRateFemale60Plus();
        }
        return instance;
    }
}
