/*
 * Base for basal energy formulas. getInstance picks a subclass by gender and then by age bracket,
 * and each subclass turns a weight into a linear estimate.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.User;

abstract class FatIntake {

    static FatIntake getInstance(User.Gender gender, int age){
        // Stays null for any gender other than male or female; calMaxFatIntake turns that into -1.
        FatIntake instance = null;
        switch (gender){
            case male:
                instance = FatIntakeMale.getInstance(age);
                break;
            case female:
                instance = FatIntakeFemale.getInstance(age);
                break;
        }
        return instance;
    }

    abstract float basalMetabolicRate(float weight);
}
