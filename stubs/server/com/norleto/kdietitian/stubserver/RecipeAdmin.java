/* Part of the stand-in for the app's backend: seeding and inspection of recipes, as the server's admin tools would. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Recipes written on a dietitian's behalf, collections, and what the server holds. */
public final class RecipeAdmin {

    private RecipeAdmin() {
    }

    /**
     * Stores a recipe by the author, as their app would post it; meals are given as type and
     * text pairs ("breakfast", "Oats", "lunch", "Rice"). Returns the recipe id.
     */
    public static String create(String author, String alias, String... typeAndText) {
        synchronized (BackendServer.class) {
            RecipeData data = RecipeEndpoints.data();
            RecipeData.Recipe recipe = new RecipeData.Recipe();
            recipe.id = data.nextId++;
            recipe.author = BackendServer.account(author).username;
            recipe.alias = alias;
            for (int i = 0; i + 1 < typeAndText.length; i += 2) {
                if (!RecipeEndpoints.MEAL_TYPES.contains(typeAndText[i])) {
                    throw new IllegalArgumentException("meal type " + typeAndText[i]);
                }
                RecipeData.Meal meal = new RecipeData.Meal();
                meal.type = typeAndText[i];
                meal.text = typeAndText[i + 1];
                meal.index = recipe.meals.size();
                recipe.meals.add(meal);
            }
            recipe.created = Math.max(BackendServer.state().now(), data.lastCreated + 1);
            recipe.modified = recipe.created;
            data.lastCreated = recipe.created;
            data.recipes.add(recipe);
            return String.valueOf(recipe.id);
        }
    }

    /** The user collects the recipe, as their app would. */
    public static void collect(String username, String recipeId) {
        synchronized (BackendServer.class) {
            RecipeEndpoints.collect(username, RecipeEndpoints.recipe(recipeId));
        }
    }

    public static boolean collected(String username, String recipeId) {
        synchronized (BackendServer.class) {
            RecipeData.Recipe recipe = RecipeEndpoints.data().find(Integer.parseInt(recipeId));
            return recipe != null && RecipeEndpoints.data().collection(username, recipe.id) != null;
        }
    }

    /** The ids of the author's recipes, newest first. */
    public static List<String> ids(String author) {
        synchronized (BackendServer.class) {
            List<String> out = new ArrayList<>();
            for (RecipeData.Recipe recipe : RecipeEndpoints.data().recipes) {
                if (recipe.author.equals(author)) {
                    out.add(0, String.valueOf(recipe.id));
                }
            }
            return out;
        }
    }

    /** The recipe as the app reads it (JSON of the RecipeBean), or null when there is none. */
    public static String json(String recipeId) {
        synchronized (BackendServer.class) {
            RecipeData.Recipe recipe = RecipeEndpoints.data().find(Integer.parseInt(recipeId));
            return recipe == null ? null : Json.GSON.toJson(RecipeEndpoints.bean(recipe));
        }
    }

    /** The usernames the recipe was sent to, in order. */
    public static List<String> sentTo(String recipeId) {
        synchronized (BackendServer.class) {
            List<String> out = new ArrayList<>();
            for (RecipeData.Sending s : RecipeEndpoints.data().sent) {
                if (String.valueOf(s.recipeId).equals(recipeId)) {
                    out.add(s.client);
                }
            }
            return out;
        }
    }
}
