/*
 * Base for body-fat level rules. getInstance picks a subclass by gender and then by age bracket,
 * and each subclass supplies the level thresholds and matching range labels.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.User;

abstract class BFRateLevel {

    static BFRateLevel getInstance(User.Gender gender, int age){
        // This stays null for any gender other than male or female, so callers must handle a null
        // result.
        BFRateLevel ins = null;
        switch (gender){
            case male:
                ins = BFRateLevelMale.getInstance(age);
                break;
            case female:
                ins = BFRateLevelFemale.getInstance(age);
                break;
        }
        return ins;
    }

    /**
     * 返回 0,1,2,3 分别代表体脂率水平 偏瘦，正常，超重，肥胖。
     *
     */
    abstract int parseBFRateLevel(float rate);

    abstract String[] getIntervals();

}
