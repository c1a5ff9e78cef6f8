/*
 * Pairs a Meal with an int id fixed at construction and a position that starts at 0 and changes
 * only through setPosition.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import com.norleto.kdietitian.ralnolia.bean.recipe.Meal;

public class MealItem {
    private int id;
    private int position;
    private Meal meal;

    public MealItem(int id, Meal meal) {
        this.id = id;
        this.meal = meal;
    }


    public Meal getMeal() {
        return meal;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is kept apart from id, so moving an item changes its position while its id stays
     * the same.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
