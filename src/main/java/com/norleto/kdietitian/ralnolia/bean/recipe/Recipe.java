/*
 * Stores a recipe with its id, author, a type that defaults to "RECIPE", created and modified
 * timestamps, and a RecipeForm. Payload is a flat Parceler-annotated copy holding the id, author,
 * type, created time and the form's alias, and toPayload builds it.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import java.io.Serializable;

import org.parceler.Parcel;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
public class Recipe implements Serializable {
    @Getter
    @Setter
    private String id;

    @Setter
    private String author;
    private String type = "RECIPE";
    private long created;
    private long modified;

    @Setter
    private RecipeForm form;

    /**
     * Also sets modified to the same value, so a recipe starts out unmodified.
     */
    public Recipe setCreated(long created) {
        this.created = created;
        modified = this.created;
        return this;
    }

    @Parcel
    @Getter
    @Setter(AccessLevel.PRIVATE)
    @Accessors(chain = true)
    public static final class Payload {
        String id;
        String author;
        String type = "RECIPE";
        String aliasForNow;
        long created;

        /**
         * Reads recipe.form.getAlias(), so a recipe whose form is null throws NullPointerException
         * here.
         */
        public static Payload fromRecipe(Recipe recipe) {
            return new Payload()
                    .setId(recipe.id)
                    .setAuthor(recipe.author)
                    .setCreated(recipe.created)
                    .setType(recipe.type)
                    .setAliasForNow(recipe.form.getAlias());
        }
    }

    public Payload toPayload() {
        return Payload.fromRecipe(this);
    }
}
