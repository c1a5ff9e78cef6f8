/*
 * Empty serializable type used as the content of recipe post and reset responses.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import java.io.Serializable;

public class RecipeRequest implements Serializable{
}
