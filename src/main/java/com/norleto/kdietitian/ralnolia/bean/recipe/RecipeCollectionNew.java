/*
 * Read-only summary of a recipe: its string id, alias and creation time.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class RecipeCollectionNew implements Serializable {

    private String recipeId;
    private String alias;
    private long createdTime;
}
