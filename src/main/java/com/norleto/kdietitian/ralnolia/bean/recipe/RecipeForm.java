/*
 * Mutable, serializable recipe draft built up with chained calls, for example new
 * RecipeForm().setAlias(name).addMeal(m1).addMeal(m2). The meals keep the order in which they were
 * added.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a dietitian writes for a recipe: its name and its meals in order.
 */
public class RecipeForm implements Serializable {
    private String alias;
    /**
     * Starts empty rather than null. getMeals returns this same list, so changes made through it
     * change the form.
     */
    private List<Meal> meals = new ArrayList<>();

    public String getAlias() {
        return alias;
    }

    public RecipeForm setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public RecipeForm addMeal(Meal meal) {
        meals.add(meal);
        return this;
    }
}
