/*
 * Covers a dietitian creating and editing recipes through the recipe list and the editor. The
 * editor's list has a header at position 0 and a footer at the end, so meal rows start at position
 * 1. A new recipe gets an alias, a breakfast with a photo picked through a stubbed activity
 * result, and a lunch. The stored JSON is then checked for meal order and a single uploaded image.
 * The other tests check that closing a meal leaves the other meals' texts alone, and that editing
 * an existing recipe keeps the parts that were not touched.
 */
package com.norleto.kdietitian.recipe;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.recipe.Recipes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeEditorActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.RecipeAdmin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A dietitian's recipe list (opened from the home's "healthy recipes"), writing a recipe with a photo, editing it. */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditorTest {

    /**
     * Filled by setUp for every test; it is used to look up the recipes this dietitian owns on the
     * stub server.
     */
    private String me;

    @Before
    public void setUp() {
        freshProcess();
        me = login("13900007001", "dietitian");
    }

    /**
     * Writes the test PNG into the app's cache directory and returns a file URI, which stands in
     * for what a gallery picker would return. An IOException becomes an AssertionError so that the
     * test fails instead of needing a throws clause.
     */
    private static Uri photo() {
        try {
            File file = new File(app().getCacheDir(), "oats.png");
            Files.write(file.toPath(), TestImages.png());
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void writeARecipeThenSeeItInTheList() {
        // The list is built through a controller so it can be resumed after the editor closes,
        // which makes it reload.
        ActivityController<RecipePreviewActivity> controller = Robolectric.buildActivity(RecipePreviewActivity.class,
                new Intent(app(), RecipePreviewActivity.class)).setup();
        settle();
        RecipePreviewActivity list = controller.get();
        // Opened with no extras, the list is in its own mode and shows the new-recipe button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.recipe_new_instance).getVisibility());
        click(list, R.id.recipe_new_instance);
        RecipeEditorActivity editor = start(RecipeEditorActivity.class, awaitStarted(list, RecipeEditorActivity.class));

        // An empty editor already has two items: the header and the footer.
        laidOut(editor, R.id.recipe_editor_meal_list, 2);
        click(editor, R.id.recipe_new_breakfast);
        click(editor, R.id.recipe_new_lunch);
        // Two meals plus header and footer give four items.
        RecyclerView meals = laidOut(editor, R.id.recipe_editor_meal_list, 4);
        // The storage permission is granted in advance, so the add-photo button goes straight to
        // the picker and does not ask for permission.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 1 is the first meal, breakfast.
        clickInRow(meals, 1, R.id.recipe_add_photo);
        // The editor waits for a result from the picker. That result is supplied here, with the
        // photo's URI as its data.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        type(editor, R.id.recipe_alias_input, "Light week");
        typeInRow(meals, 1, R.id.recipe_meal_text, "Oats and milk");
        typeInRow(meals, 2, R.id.recipe_meal_text, "Rice and fish");
        click(editor, R.id.recipe_commit);
        await(editor::isFinishing);
        assertEquals("Recipe published", lastToast());

        // This dietitian has only the one recipe just published, so the first id is that recipe.
        String stored = RecipeAdmin.json(RecipeAdmin.ids(me).get(0));
        // The breakfast's images array starts with a server file URL. The split gives two pieces
        // only when "files/recipe-" occurs exactly once, so only one image was uploaded and lunch
        // has none.
        assertTrue(stored, stored.contains("\"type\":\"breakfast\",\"images\":[\"" + BackendServer.BASE_URL + "files/recipe-")
                && stored.split("files/recipe-").length == 2);
        // Breakfast's text comes before lunch's in the stored JSON, so meals are saved in the
        // order they were added.
        assertTrue(stored, stored.contains("\"alias\":\"Light week\"")
                && stored.indexOf("\"text\":\"Oats and milk\",\"type\":\"breakfast\"") < stored.indexOf("\"text\":\"Rice and fish\",\"type\":\"lunch\""));

        // Resuming the list makes it reload, and it now shows the new recipe.
        controller.pause().resume();
        settle();
        String rows = describe(laidOut(list, R.id.recipe_preview_list, 1));
        assertTrue(rows, rows.contains("Light week"));
    }

    /** A meal added after an earlier one was closed leaves the other meals' texts as typed. */
    @Test
    public void aMealAddedAfterClosingOneKeepsTheOthersText() {
        RecipePreviewActivity list = start(RecipePreviewActivity.class, new Intent(app(), RecipePreviewActivity.class));
        click(list, R.id.recipe_new_instance);
        RecipeEditorActivity editor = start(RecipeEditorActivity.class, awaitStarted(list, RecipeEditorActivity.class));
        laidOut(editor, R.id.recipe_editor_meal_list, 2);
        click(editor, R.id.recipe_new_breakfast);
        click(editor, R.id.recipe_new_lunch);
        // Header, breakfast, lunch and footer make four items.
        RecyclerView meals = laidOut(editor, R.id.recipe_editor_meal_list, 4);
        type(editor, R.id.recipe_alias_input, "Light week");
        typeInRow(meals, 1, R.id.recipe_meal_text, "Oats and milk");
        typeInRow(meals, 2, R.id.recipe_meal_text, "Rice and fish");
        // Closes row 1, the breakfast, which moves lunch up to row 1.
        clickInRow(meals, 1, R.id.eat_close);
        click(editor, R.id.recipe_new_dinner);
        // After dinner is added there are again four items: header, lunch, dinner and footer.
        meals = laidOut(editor, R.id.recipe_editor_meal_list, 4);
        // Row 2 is now the newly added dinner. The lunch text typed earlier must still be in row
        // 1.
        typeInRow(meals, 2, R.id.recipe_meal_text, "Vegetable soup");
        click(editor, R.id.recipe_commit);
        await(editor::isFinishing);

        String stored = RecipeAdmin.json(RecipeAdmin.ids(me).get(0));
        // The closed breakfast must be gone entirely, with no leftover type in the stored JSON.
        assertTrue(stored, stored.contains("\"text\":\"Rice and fish\",\"type\":\"lunch\"")
                && stored.contains("\"text\":\"Vegetable soup\",\"type\":\"dinner\"") && !stored.contains("breakfast"));
    }

    @Test
    public void openOwnRecipeAndEditIt() {
        // The recipe is created with two meals, a breakfast "Oats" and a dinner "Soup", and is
        // owned by the logged-in dietitian.
        String id = RecipeAdmin.create(me, "Light week", "breakfast", "Oats", "dinner", "Soup");
        RecipePreviewActivity list = start(RecipePreviewActivity.class, new Intent(app(), RecipePreviewActivity.class));
        clickRow(laidOut(list, R.id.recipe_preview_list, 1), 0);
        Intent opened = awaitStarted(list, RecipeActivity.class);
        assertEquals(id, opened.getStringExtra("recipe-id"));

        RecipeActivity recipe = start(RecipeActivity.class, opened);
        String shown = describe(laidOut(recipe, R.id.recipe_meal_list, 4));
        assertTrue(shown, shown.contains("Light week") && shown.contains("Oats") && shown.contains("Soup"));
        // Only the author sees the delete button.
        assertTrue(recipe.findViewById(R.id.recipe_delete).isShown());
        // For the author, this button opens the editor on the recipe.
        click(recipe, R.id.recipe_send);
        RecipeEditorActivity editor = start(RecipeEditorActivity.class, awaitStarted(recipe, RecipeEditorActivity.class));

        // Four items, header plus the two stored meals plus footer, show that the editor loaded
        // the existing recipe. The alias field is pre-filled with it.
        RecyclerView meals = laidOut(editor, R.id.recipe_editor_meal_list, 4);
        assertEquals("Light week", ((TextView) editor.findViewById(R.id.recipe_alias_input)).getText().toString());
        type(editor, R.id.recipe_alias_input, "Lighter week");
        // Row 2 is the dinner, so only its text changes. The stored "Oats" must come through
        // untouched.
        typeInRow(meals, 2, R.id.recipe_meal_text, "Vegetable soup");
        click(editor, R.id.recipe_commit);
        await(editor::isFinishing);
        assertEquals("Recipe updated", lastToast());
        String stored = RecipeAdmin.json(id);
        assertTrue(stored, stored.contains("\"alias\":\"Lighter week\"") && stored.contains("\"text\":\"Oats\"")
                && stored.contains("\"text\":\"Vegetable soup\",\"type\":\"dinner\""));
    }
}
