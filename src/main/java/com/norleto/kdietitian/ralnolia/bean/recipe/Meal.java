/*
 * Holds one meal of a recipe, with its name, text, images and meal type, and lets callers build it
 * through chained setters or through four factory methods that each fix the type. The declaration
 * order of Type (breakfast, lunch, dinner, extra) is what the after method compares. The index
 * field has a setter but no getter.
 */
package com.norleto.kdietitian.ralnolia.bean.recipe;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
@Accessors(chain = true)
public class Meal implements Serializable {
    @Getter
    private String name;
    @Getter
    private String text;
    @Getter
    private List<String> images;

    @Getter
    private Type type;
    private int index;

    public enum Type implements Serializable {
        breakfast, lunch, dinner, extra;
        /**
         * Compares by declaration order, so dinner.after(lunch) is true because 2 > 1, and extra
         * comes after every other type; a null argument throws NullPointerException.
         */
        public boolean after(Type type) {
            return ordinal() > type.ordinal();
        }
    }

    public static Meal buildBreakfast(String name) {
        return new Meal().setType(Type.breakfast).setName(name);
    }

    public static Meal buildLunch(String name) {
        return new Meal().setType(Type.lunch).setName(name);
    }

    public static Meal buildDinner(String name) {
        return new Meal().setType(Type.dinner).setName(name);
    }

    public static Meal buildExtra(String name) {
        return new Meal().setType(Type.extra).setName(name);
    }

    /**
     * Returns true only for breakfast, lunch or dinner; extra and a null type both give false.
     */
    public boolean isFormal() {
        return type != null && (type.equals(Type.breakfast) || type.equals(Type.lunch) || type.equals(Type.dinner));
    }
}
