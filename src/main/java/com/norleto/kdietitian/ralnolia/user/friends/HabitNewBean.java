/*
 * A Serializable record of one habit, holding its id and name, whether it was checked today, a
 * water count and a streak count.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import java.io.Serializable;

public class HabitNewBean implements Serializable {

    /**
     * The id and habitName fields have getters only, so code outside this class cannot change them
     * once the object is filled.
     */
    private int id;
    private String habitName;
    private boolean checkedToday;
    private int waterNum;
    private int streak;

    public int getId() {
        return id;
    }

    public String getHabitName() {
        return habitName;
    }

    public boolean isCheckedToday() {
        return checkedToday;
    }

    public void setCheckedToday(boolean checkedToday) {
        this.checkedToday = checkedToday;
    }

    public int getWaterNum() {
        return waterNum;
    }

    public void setWaterNum(int waterNum) {
        this.waterNum = waterNum;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }
}
