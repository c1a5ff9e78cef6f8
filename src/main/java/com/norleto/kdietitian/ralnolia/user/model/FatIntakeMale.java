/*
 * Chooses the male basal formula by integer age, with upper bounds included: up to 3, 4 to 10, 11
 * to 18, 19 to 30, 31 to 60, then over 60. For example, 18 uses FatIntakeMale10to18 and 19 uses
 * FatIntakeMale18to30.
 */
package com.norleto.kdietitian.ralnolia.user.model;

abstract class FatIntakeMale extends FatIntake {

    static FatIntake getInstance(int age){
        FatIntake instance;
        // Zero and negative ages land here as well.
        if (age <= 3) {
            instance = new FatIntakeMale0to3();
        } else if (age > 3 && age <= 10){
            instance = new FatIntakeMale3to10();
        } else if (age > 10 && age <= 18){
            instance = new FatIntakeMale10to18();
        } else if (age > 18 && age <= 30){
            instance = new FatIntakeMale18to30();
        } else if (age > 30 && age <= 60){
            instance = new FatIntakeMale30to60();
        } else {
            instance = new FatIntakeMale60More();
        }
        return instance;
    }

}
