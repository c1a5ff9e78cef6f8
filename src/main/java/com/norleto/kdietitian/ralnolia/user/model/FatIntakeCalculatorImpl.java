package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.User;

public class FatIntakeCalculatorImpl{

    /**
     * 摄入热量等于基础代谢量加运动消耗的能量，该值非常小，忽略。应该等于碳水、蛋白、脂肪供应的热量。
     *
     * @param age 年龄
     * @param gender 性别
     * @param weight 体重
     * @param maxProtein 最大蛋白质摄入量
     * @param maxCarbohydrate 最大碳水摄入量
     */
    public float calMaxFatIntake(int age, User.Gender gender,
                                 float weight, float maxProtein, float maxCarbohydrate) {
        // Fat gives 9 kcal per gram, and protein and carbohydrate give 4 each; for example (1600 -
        // 4 * (60 + 50)) / 9 gives about 128.9 g.
        FatIntake fatIntake = FatIntake.getInstance(gender, age);
        if (fatIntake == null){
            // -1 means no formula was found; the caller has to handle this value.
            return -1;
        }
        return (fatIntake.basalMetabolicRate(weight) -
                4 * (maxProtein + maxCarbohydrate)) / 9;
    }
}
