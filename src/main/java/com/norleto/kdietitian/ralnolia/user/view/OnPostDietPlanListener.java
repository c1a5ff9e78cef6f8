/*
 * Reports either the diet plan that was posted or an error message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;

public interface OnPostDietPlanListener {
    void onPosted(DietPlan dietPlan);
    void onError(String message);
}
