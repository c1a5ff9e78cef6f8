/*
 * Row data for a habit list: name, streak count, checked state and a count of secondary items,
 * with chained setters for streak, checked state and count.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

public class HabitListItem {
    /**
     * habitName has no setter in this class, so it stays null unless written by other means.
     */
    private String habitName;
    private int streak;
    private boolean checked = false;
    /**
     * hasSecondaryItem starts false and no method here changes it, so it is independent of
     * secondaryItemCount. Setting a count does not turn it on.
     */
    private boolean hasSecondaryItem = false;
    private int secondaryItemCount;

    public String getHabitName() {
        return habitName;
    }

    public int getStreak() {
        return streak;
    }

    public HabitListItem setStreak(int streak) {
        this.streak = streak;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public HabitListItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean hasSecondaryItem() {
        return hasSecondaryItem;
    }

    public int getSecondaryItemCount() {
        return secondaryItemCount;
    }

    public HabitListItem setSecondaryItemCount(int secondaryItemCount) {
        this.secondaryItemCount = secondaryItemCount;
        return this;
    }
}
