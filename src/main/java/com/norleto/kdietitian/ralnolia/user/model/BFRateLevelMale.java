/*
 * Chooses the male body-fat rule by age: under 40, 40 to 59, or 60 and over. For example, age 59
 * gets BFRateMale40to59.
 */
package com.norleto.kdietitian.ralnolia.user.model;

abstract class BFRateLevelMale extends BFRateLevel {

    static BFRateLevel getInstance(int age){
        BFRateLevel instance;
        if (age < 40){
            instance = new BFRateMale18to39();
        } else if (age < 60){
            instance = new BFRateMale40to59();
        } else {
            instance = new BFRateMale60Plus();
        }
        return instance;
    }
}
