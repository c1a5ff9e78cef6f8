/*
 * Holds daily maximum carbohydrate, protein and fat figures, computed once at construction from a
 * profile: either the one passed in or the cached one. Carbohydrate is fixed at 50 and protein
 * equals body weight. Fat is the energy left by the basal formula after those two, counted at 4
 * per unit of carbohydrate or protein and 9 per unit of fat.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

public class FoodMaxIntake {

    private float maxCarbohydrate;
    private float maxProtein;
    private float maxFat;

    public FoodMaxIntake(){
        init(null);
    }

    public FoodMaxIntake(Profile offlineProfile){
        init(offlineProfile);
    }

    private void init(Profile offlineProfile){

        // A non-null argument takes precedence over the cached profile.
        Profile profile = offlineProfile == null ? ProfileCacheManager.getProfile() : offlineProfile;
        // With no profile at all, every getter returns 0.
        if (profile != null) {
            maxCarbohydrate = 50;
            maxProtein = profile.getHealth().getWeight();

            // Example: a woman aged 25 weighing 60 gives (1378 − 4 × 110) / 9 ≈ 104.2. The result
            // is -1 when the gender has no formula.
            maxFat = new FatIntakeCalculatorImpl().calMaxFatIntake(
                    DateHelper.calAge(profile.getBirthday().longValue()),
                    profile.getGender(),
                    profile.getHealth().getWeight(),
                    maxProtein,
                    maxCarbohydrate
            );
        }
    }

    public float getMaxCarbohydrate() {
        return maxCarbohydrate;
    }

    public float getMaxProtein() {
        return maxProtein;
    }

    public float getMaxFat() {
        return maxFat;
    }
}
