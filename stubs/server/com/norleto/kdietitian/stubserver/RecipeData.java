/* Part of the stand-in for the app's backend: the recipes' data. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipes written by dietitians, who collected which, and to whom each was sent. Field names of
 * Meal are the app's Meal bean's (the form a dietitian posts).
 */
final class RecipeData {

    static final class Meal {
        String name;
        String text;
        String type;
        List<String> images = new ArrayList<>();
        int index;
    }

    static final class Recipe {
        int id;
        String author;
        String alias;
        long created;
        long modified;
        List<Meal> meals = new ArrayList<>();
    }

    static final class Collection {
        String username;
        int recipeId;
        long collected;
    }

    static final class Sending {
        int recipeId;
        String client;
        long sent;
    }

    final List<Recipe> recipes = new ArrayList<>();
    final List<Collection> collections = new ArrayList<>();
    final List<Sending> sent = new ArrayList<>();
    int nextId = 1;
    /** creation times strictly increase, so "newest first" is a fixed order */
    long lastCreated;

    Recipe find(int id) {
        for (Recipe r : recipes) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    Collection collection(String username, int recipeId) {
        for (Collection c : collections) {
            if (c.username.equals(username) && c.recipeId == recipeId) {
                return c;
            }
        }
        return null;
    }
}
