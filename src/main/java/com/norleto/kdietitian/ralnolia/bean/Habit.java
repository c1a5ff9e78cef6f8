/*
 * Habit record; the name-only constructor leaves lastCheckDate and streak at 0 and checkedToday
 * false, and without setters they stay so here.
 */
package com.norleto.kdietitian.ralnolia.bean;

public class Habit {

    private String habitName;
    private long lastCheckDate;
    private int streak;
    private boolean checkedToday;

    public Habit() {
    }

    public Habit(String habitName) {
        this.habitName = habitName;
    }

    public String getHabitName() {
        return habitName;
    }

    public long getLastCheckDate() {
        return lastCheckDate;
    }

    public int getStreak() {
        return streak;
    }

    public boolean isCheckedToday() {
        return checkedToday;
    }
}
