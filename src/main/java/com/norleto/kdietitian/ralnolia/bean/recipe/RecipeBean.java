/*
 * Read-only recipe data: an id, user name, alias, creation time and a list of meals. Each
 * MealsBean carries text, a type given as a plain string, and image names, all exposed through
 * getters only.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

@Getter
public class RecipeBean implements Serializable {

    private int recipeId;
    private String username;
    private String alias;
    private long createdTime;
    private List<MealsBean> meals;

    @Getter
    public static class MealsBean implements Serializable {

        private String text;
        private String type;
        private List<String> images;
    }
}
