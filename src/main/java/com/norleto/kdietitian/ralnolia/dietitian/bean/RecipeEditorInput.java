/*
 * Bundles a RecipeForm, a list of Uri values and a list of Integer indexes as the single argument
 * to RecipeEditorContract.Presenter's postRecipe and resetRecipe. Each setter returns this, so all
 * three can be set in one chain, such as new
 * RecipeEditorInput().setForm(f).setUris(u).setIndexes(i). The setters store the given list
 * references and do not copy them.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeForm;

import java.util.List;

public class RecipeEditorInput {
    private RecipeForm form;
    private List<Uri> uris;
    private List<Integer> indexes;

    public RecipeForm getForm() {
        return form;
    }

    public RecipeEditorInput setForm(RecipeForm form) {
        this.form = form;
        return this;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public RecipeEditorInput setUris(List<Uri> uris) {
        this.uris = uris;
        return this;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    public RecipeEditorInput setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
        return this;
    }
}
