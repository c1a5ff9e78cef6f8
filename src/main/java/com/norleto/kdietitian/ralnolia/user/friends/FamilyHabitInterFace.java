/*
 * Callbacks FamilyPresenter uses to return fetched habits, a changed habit, or error text.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import java.util.List;

public interface FamilyHabitInterFace {
    void onSuccess(List<HabitNewBean> habitBeanList);
    void renewHabit( HabitNewBean habitNewBean);
    void undomemsHabit( HabitNewBean habitNewBean);
    void onError(String message);

}
