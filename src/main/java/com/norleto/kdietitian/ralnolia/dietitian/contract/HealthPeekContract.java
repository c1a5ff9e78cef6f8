/*
 * Lets a presenter fetch everything for one uid in a single call. The view has a separate display
 * callback for each piece: profile, health, physical examination, recent diet plan, food max
 * intake, and BMI with BF rate.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;

public interface HealthPeekContract {
    interface View {
        void displayProfile(Profile profile);

        void displayHealth(Health health);

        void displayPhysical(PhysicalExaminationNew physicalExamination);

        void displayRecentDietPlan(DietPlan dietPlan);

        void displayFoodMaxIntake(FoodMaxIntake foodMaxIntake);

        /**
         * BMI and BF rate each arrive as a float paired with an int level, and both share one
         * String array named levels.
         */
        void displayBMIAndBFRate(float bmi, int bmiLevel, float bfRate, int bfLevel, String[] levels);

        void onError(String msg);
    }

    interface Presenter {
        void fetchEverything(String uid);
    }
}
