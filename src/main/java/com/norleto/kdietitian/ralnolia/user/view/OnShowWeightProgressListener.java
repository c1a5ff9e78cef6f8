/*
 * Delivers the recent plan and the list of history plans, or an error message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;

import java.util.List;

public interface OnShowWeightProgressListener {
    void onShowRecentPlan(DietPlan plan);
    void onShowHistoryPlans(List<DietPlan> plans);
    void onError(String message);
}
