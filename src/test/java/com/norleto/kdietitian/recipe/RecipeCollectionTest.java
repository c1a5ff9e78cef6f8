/*
 * Checks the list of recipes a normal user has collected. Rows are ordered with the most recently
 * collected first and show today's date. A row opens the recipe with sending turned off, and a
 * recipe whose collection is cancelled there disappears from the list once the list resumes. The
 * list is built through an ActivityController so it can be paused and resumed after the recipe
 * screen changes the server state.
 */
package com.norleto.kdietitian.recipe;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.recipe.Recipes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeCollectionPreviewActivity;
import com.norleto.kdietitian.stubserver.RecipeAdmin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A user's collected recipes (opened from the "me" dashboard's "My recipes"). */
@RunWith(RobolectricTestRunner.class)
public class RecipeCollectionTest {

    @Test
    public void collectedRecipesListOpenAndRemove() {
        // This class has no @Before, so the process is reset inside the test.
        freshProcess();
        String doctor = dietitian("13900007042");
        String light = RecipeAdmin.create(doctor, "Light week", "breakfast", "Oats");
        String gain = RecipeAdmin.create(doctor, "Gain week", "lunch", "Beef");
        String me = login("13900007041", "normal");
        // "Light week" is collected before "Gain week", which is why the list is expected to put
        // Gain week first.
        RecipeAdmin.collect(me, light);
        RecipeAdmin.collect(me, gain);

        // The controller is kept so the list can be paused and resumed later, which makes it
        // reload from the server.
        ActivityController<RecipeCollectionPreviewActivity> controller = Robolectric.buildActivity(
                RecipeCollectionPreviewActivity.class, new Intent(app(), RecipeCollectionPreviewActivity.class)).setup();
        settle();
        RecipeCollectionPreviewActivity list = controller.get();
        String rows = describe(laidOut(list, R.id.recipe_collection_list, 2));
        // The date check uses today's date in yyyy-MM-dd form with the default locale, so it
        // depends on the collection being made on the same day the test runs.
        assertTrue(rows, rows.indexOf("Gain week") < rows.indexOf("Light week")
                && rows.contains(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
        assertEquals(View.GONE, list.findViewById(R.id.layout_no_data).getVisibility());

        // Row 1 is "Light week", because the newer collection takes row 0.
        clickRow(laidOut(list, R.id.recipe_collection_list, 2), 1);
        Intent opened = awaitStarted(list, RecipeActivity.class);
        assertEquals(light, opened.getStringExtra("recipe-id"));
        // The default passed here is true, so a false result shows the list set can-send to false
        // on purpose.
        assertFalse(opened.getBooleanExtra("can-send", true));
        RecipeActivity recipe = start(RecipeActivity.class, opened);
        laidOut(recipe, R.id.recipe_meal_list, 3);
        // The collected state arrives asynchronously; the cancel button shows only after it has
        // loaded.
        await(() -> recipe.findViewById(R.id.recipe_collect_cancel).isShown());
        click(recipe, R.id.recipe_collect_cancel);
        await(() -> recipe.findViewById(R.id.recipe_collect).isShown());
        assertFalse(RecipeAdmin.collected(me, light));

        // Pausing and resuming the list makes it fetch the collections again; one item is left
        // after the removal.
        controller.pause().resume();
        settle();
        rows = describe(laidOut(list, R.id.recipe_collection_list, 1));
        assertTrue(rows, rows.contains("Gain week") && !rows.contains("Light week"));
    }
}
