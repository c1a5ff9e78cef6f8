/*
 * Checks the rules around recipes at three layers. The editor rejects bad meal lists and empty
 * fields with a toast or a field error before anything is sent. The server's recipe endpoints are
 * called directly through RecipeService and must refuse requests with the expected HTTP codes. The
 * screens must show their empty states for a missing recipe and for a user with no collections.
 * The commit helper starts a fresh editor each time, and status turns an HttpException into its
 * code.
 */
package com.norleto.kdietitian.recipe;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.recipe.Recipes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.Meal;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeForm;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeCollectionPreviewActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeEditorActivity;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.stubserver.RecipeAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/** The recipe rules: the editor's meal checks, what the server refuses, a missing recipe, no collections. */
@RunWith(RobolectricTestRunner.class)
public class RecipeRulesTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    /** Adds the meals with the footer's buttons, commits, and returns the editor. */
    private static RecipeEditorActivity commit(int... addButtons) {
        // Started with no extras, the editor creates a new recipe.
        RecipeEditorActivity editor = start(RecipeEditorActivity.class, new Intent(app(), RecipeEditorActivity.class));
        // Waits for the header and footer (two items) so the add buttons exist before they are
        // clicked.
        laidOut(editor, R.id.recipe_editor_meal_list, 2);
        for (int button : addButtons) {
            click(editor, button);
        }
        // laidOut only waits for at least the given count, so this call simply lays out the rows
        // that were just added before the commit.
        laidOut(editor, R.id.recipe_editor_meal_list, 2);
        click(editor, R.id.recipe_commit);
        return editor;
    }

    @Test
    public void editorChecksTheMealsBeforeSending() {
        String me = login("13900007051", "dietitian");
        // No meals at all.
        commit();
        assertEquals("Add at least breakfast, lunch or dinner", lastToast());
        // The extra meal is added first, before the lunch.
        commit(R.id.recipe_new_extra, R.id.recipe_new_lunch);
        assertEquals("A recipe cannot begin with an extra meal", lastToast());
        // Dinner is added before lunch, which breaks the breakfast, lunch, dinner order.
        commit(R.id.recipe_new_dinner, R.id.recipe_new_lunch);
        assertEquals("Put the meals in order: breakfast, lunch, dinner", lastToast());
        commit(R.id.recipe_new_breakfast, R.id.recipe_new_breakfast);
        assertEquals("Breakfast is already in the recipe", lastToast());

        // The meal list is valid, but the alias is empty, so the alias field gets an error.
        RecipeEditorActivity editor = commit(R.id.recipe_new_breakfast);
        EditText alias = editor.findViewById(R.id.recipe_alias_input);
        assertNotNull(alias.getError());
        alias.setText("Light week");
        click(editor, R.id.recipe_commit);
        // Three items are header, breakfast and footer. The breakfast in row 1 has no text, which
        // is the next error reported.
        RecyclerView meals = laidOut(editor, R.id.recipe_editor_meal_list, 3);
        assertNotNull(((EditText) inRow(meals, 1, R.id.recipe_meal_text)).getError());
        assertFalse(editor.isFinishing());
        // None of the failed commits reached the server.
        assertTrue(RecipeAdmin.ids(me).isEmpty());
    }

    /**
     * Runs a blocking call and returns the HTTP status of the HttpException it throws. If the call
     * succeeds, the test fails. Other exceptions pass straight through.
     */
    private static int status(Runnable call) {
        try {
            call.run();
        } catch (HttpException e) {
            return e.code();
        }
        fail("the server accepted it");
        // fail always throws, so this return is never reached. It is only there so the method
        // compiles.
        return 0;
    }

    @Test
    public void serverRefusals() {
        String doctor = dietitian("13900007062");
        String id = RecipeAdmin.create(doctor, "Light week", "breakfast", "Oats");
        String user = login("13900007061", "normal");
        // The client comes from the app's default Retrofit, so it talks to the same stub server as
        // the screens do.
        RecipeService service = RetrofitHelper.getDefaultRetrofit().create(RecipeService.class);
        // Each token is the login result for the same phone numbers and password used to create
        // the accounts, with the Bearer prefix the service expects.
        String userToken = "Bearer " + storeLogin("13900007061", "pw123456");
        String doctorToken = "Bearer " + storeLogin("13900007062", "pw123456");
        // The form is complete and valid, so a refusal of it can only depend on who sends it.
        RecipeForm form = new RecipeForm().setAlias("Mine").addMeal(Meal.buildLunch("Lunch").setText("Rice"));

        // A normal user may not publish, even with a valid form.
        assertEquals(403, status(() -> service.postRecipe(userToken, form).blockingFirst()));
        // A dietitian's form with no meals is refused as a bad request.
        assertEquals(400, status(() -> service.postRecipe(doctorToken, new RecipeForm().setAlias("Empty")).blockingFirst()));
        // A normal user cannot delete another account's recipe.
        assertEquals(403, status(() -> service.removeRecipe(userToken, id).blockingFirst()));
        // A normal user cannot send a recipe.
        assertEquals(403, status(() -> service.sendRecipe(userToken, id, doctor).blockingAwait()));
        // Sending to a username that does not exist gives 404.
        assertEquals(404, status(() -> service.sendRecipe(doctorToken, id, "nobody").blockingAwait()));
        // The expected codes here are 400 when the user collects with their own username, and 403
        // when the dietitian collects.
        assertEquals(400, status(() -> service.collectRecipe(userToken, id, user).blockingFirst()));
        assertEquals(403, status(() -> service.collectRecipe(doctorToken, id, doctor).blockingFirst()));
        // A recipe id that does not exist gives 404.
        assertEquals(404, status(() -> service.findOne(userToken, "99").blockingFirst()));
        // Removing a collection that was never made returns false and does not raise an error.
        assertFalse(service.removeRecipeCollection(userToken, id).blockingFirst());
        // After all the refused calls, the dietitian still owns exactly the one recipe, and the
        // user has collected nothing.
        assertEquals("[" + id + "]", RecipeAdmin.ids(doctor).toString());
        assertFalse(RecipeAdmin.collected(user, id));
    }

    @Test
    public void missingRecipeAndNoCollections() {
        login("13900007071", "normal");
        RecipeActivity recipe = start(RecipeActivity.class,
                new Intent(app(), RecipeActivity.class).putExtra("recipe-id", "42").putExtra("can-send", false));
        // No recipe "42" was created, so the screen shows its not-found layout in place of the
        // meal list.
        await(() -> recipe.findViewById(R.id.recipe_404_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recipe.findViewById(R.id.recipe_meal_list).getVisibility());

        RecipeCollectionPreviewActivity list = start(RecipeCollectionPreviewActivity.class,
                new Intent(app(), RecipeCollectionPreviewActivity.class));
        // A user who has collected nothing sees the no-data layout.
        await(() -> list.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
    }
}
