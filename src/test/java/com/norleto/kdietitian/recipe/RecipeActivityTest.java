/*
 * Drives the recipe screen the way a chat's recipe card opens it, and checks which buttons each
 * kind of viewer gets. A normal user sees no delete button and can collect the recipe. The author
 * can delete it after confirming a dialog. A dietitian can pick one of their recipes from the
 * chat's picker and send it to the chat partner. Each test sets up its accounts and recipes on the
 * stub server, starts activities under Robolectric, and then checks both the screen and the server
 * state.
 */
package com.norleto.kdietitian.recipe;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.recipe.Recipes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.RecipeAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Viewing a recipe from a chat card; collecting it, deleting it, and picking and sending it in a chat. */
@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest {

    @Before
    public void setUp() {
        // Each test then creates its own accounts with phone numbers that no other test in the
        // file uses.
        freshProcess();
    }

    /** As the chat's recipe card opens it. */
    private static Intent card(String id, boolean canSend) {
        // These two extras are what RecipeActivity reads. A recipe opened from the collection list
        // carries the same keys, with can-send set to false.
        return new Intent(app(), RecipeActivity.class).putExtra("recipe-id", id).putExtra("can-send", canSend);
    }

    @Test
    public void userCollectsARecipeFromTheChatCard() {
        // The dietitian only creates the recipe and is never logged in, so the logged-in viewer is
        // a normal user and not the author.
        String doctor = dietitian("13900007012");
        // After the owner and alias, the arguments come in meal-type and meal-text pairs:
        // breakfast "Oats", then extra "An apple".
        String id = RecipeAdmin.create(doctor, "Light week", "breakfast", "Oats", "extra", "An apple");
        String me = login("13900007011", "normal");

        RecipeActivity recipe = start(RecipeActivity.class, card(id, false));
        // The list holds the meals plus a header and a footer, so two meals give four items.
        String shown = describe(laidOut(recipe, R.id.recipe_meal_list, 4));
        assertTrue(shown, shown.contains("Light week") && shown.contains("Oats") && shown.contains("An apple"));
        // For a viewer who is not the author, the delete view does not exist in the layout at all.
        assertNull(recipe.findViewById(R.id.recipe_delete));
        assertFalse(recipe.findViewById(R.id.recipe_collect_cancel).isShown());

        click(recipe, R.id.recipe_collect);
        // The server call is asynchronous, so the test waits for the cancel button to show before
        // it checks the stored collection.
        await(() -> recipe.findViewById(R.id.recipe_collect_cancel).isShown());
        assertTrue(RecipeAdmin.collected(me, id));
    }

    @Test
    public void authorDeletesTheRecipe() {
        String me = login("13900007021", "dietitian");
        String id = RecipeAdmin.create(me, "Light week", "lunch", "Rice");

        RecipeActivity recipe = start(RecipeActivity.class, card(id, true));
        // Waiting for three items (one meal plus header and footer) makes sure the recipe has
        // loaded before the buttons are checked.
        laidOut(recipe, R.id.recipe_meal_list, 3);
        assertNull(recipe.findViewById(R.id.recipe_collect));
        click(recipe, R.id.recipe_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(recipe::isFinishing);
        assertEquals("Recipe deleted", lastToast());
        // The screen finishes without setting RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recipe).getResultCode());
        // A null JSON result means the server no longer holds the recipe.
        assertNull(RecipeAdmin.json(id));
    }

    @Test
    public void dietitianPicksARecipeInTheChatAndSendsIt() {
        String client = BackendServer.createAccount("13900007031", "pw123456", "normal");
        BackendServer.completeProfile(client);
        String me = login("13900007032", "dietitian");
        String id = RecipeAdmin.create(me, "Light week", "dinner", "Soup");
        // The chat partner's Profile is parsed from the server's stored profile JSON using the
        // app's own Gson, as the chat screen expects to receive it.
        Profile peer = RetrofitHelper.getDefaultGson().fromJson(BackendServer.account(client).profile(), Profile.class);
        C2CChatActivity chat = start(C2CChatActivity.class, new Intent(app(), C2CChatActivity.class).putExtra("profile", peer));

        click(chat, R.id.chat_recipe);
        // The picker is not started automatically, so the test takes the intent the chat launched
        // and starts the picker with it.
        Intent opened = awaitStarted(chat, RecipePreviewActivity.class);
        assertEquals("chat", opened.getStringExtra("type"));
        RecipePreviewActivity picker = start(RecipePreviewActivity.class, opened);
        // In chat mode the picker hides the new-recipe button; RecipeEditorTest shows that the
        // same button is visible when the list is opened without extras.
        assertEquals(View.GONE, picker.findViewById(R.id.recipe_new_instance).getVisibility());
        clickRow(laidOut(picker, R.id.recipe_preview_list, 1), 0);
        assertTrue(picker.isFinishing());
        assertEquals(id, RecipePreviewActivity.obtainFromResult(shadowOf(picker).getResultIntent()).getId());

        // Robolectric does not carry a result back to the caller by itself, so the picker's result
        // intent is handed to the chat as a RESULT_OK reply to the original request.
        shadowOf(chat).receiveResult(opened, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The recipe counts as sent only when the server lists exactly one recipient, the client.
        await(() -> RecipeAdmin.sentTo(id).equals(Collections.singletonList(client)));
    }
}
