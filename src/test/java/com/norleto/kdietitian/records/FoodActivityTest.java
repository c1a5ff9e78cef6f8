/*
 * Drives meal logging on FoodActivity against foods seeded in setUp: opening it from the
 * quick-record panel for lunch, searching, entering an amount in the intake dialog and removing
 * the logged item. RecordAdmin reports what the server stored as meal:food:amount strings, which
 * each step waits for, while the screen's searched, intake and history lists are counted through
 * their adapters. The other tests check the result on leaving and the refusals of a bad search
 * term, an unknown food and an empty or zero amount.
 */
package com.norleto.kdietitian.records;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.FoodActivity;
import com.norleto.kdietitian.ralnolia.user.UserActionActivity;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging a meal's food from the quick-record panel: search, add an amount, remove it. */
@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

    private String user;

    @Before
    public void setUp() {
        freshProcess();
        user = login("13900000101", "normal");
        // Only these two foods exist, so Apple and Ric each match one result and Pizza none.
        RecordAdmin.addFood("Apple", 52, 0.3f, 0.2f, 14);
        RecordAdmin.addFood("Rice", 116, 2.6f, 0.3f, 25.9f);
    }

    /**
     * Waits for the row to be bound, then clicks one of its child views and lets the effects
     * settle.
     */
    static void clickRow(RecyclerView list, int position, int viewId) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        settle();
    }

    /**
     * Counts the adapter's data rather than bound rows, so it does not depend on what is laid out
     * on screen.
     */
    static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void searchAddAndRemoveAFood() {
        Activity panel = start(UserActionActivity.class, new Intent());
        click(panel, R.id.action_lunch);
        // The lunch action must lead to FoodActivity titled for lunch.
        Activity food = follow(panel);
        assertTrue(food instanceof FoodActivity);
        assertEquals(app().getString(R.string.lunch), ((TextView) food.findViewById(R.id.toolbar_title)).getText().toString());

        type(food, R.id.search_text, "Apple");
        click(food, R.id.operation_done_button);
        RecyclerView results = food.findViewById(R.id.searched_foot_list);
        await(() -> items(results) == 1);
        clickRow(results, 0, R.id.food_add_or_remove_button);

        // The add button opens the intake dialog, taken here as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.food_intake_input)).setText("150");
        // Carbohydrate follows the amount: Apple's 14 scaled by 150/100 gives 21.0.
        assertEquals("21.0", ((TextView) dialog.findViewById(R.id.carbohydrate)).getText().toString());
        dialog.findViewById(R.id.food_intake_submit).performClick();
        // The server then holds exactly one lunch entry of 150 Apple.
        await(() -> RecordAdmin.meals(user).equals(Collections.singletonList("lunch:Apple:150")));

        RecyclerView intake = food.findViewById(R.id.intake_foot_list);
        await(() -> items(intake) == 1);
        settle();
        // The intake row shows the amount as 150.0.
        assertTrue(describe(food.getWindow().getDecorView()).contains("\"150.0\""));
        // The logged food also appears once in the history list.
        assertEquals(1, items(food.findViewById(R.id.history_foot_list)));

        clickRow(intake, 0, R.id.food_add_or_remove_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server and the intake list must end up empty.
        await(() -> RecordAdmin.meals(user).isEmpty() && items(intake) == 0);
    }

    /** Leaving the food screen hands its caller the result 10086. */
    @Test
    public void leavingHandsTheCallerItsResult() {
        FoodActivity food = start(FoodActivity.class, new Intent(app(), FoodActivity.class)
                .putExtra("type", com.norleto.kdietitian.ralnolia.bean.food.FoodIntake.Type.dinner));
        food.onBackPressed();
        assertTrue(food.isFinishing());
        assertEquals(10086, shadowOf(food).getResultCode());
    }

    @Test
    public void badSearchTermsAndAmountsAreRefused() {
        FoodActivity food = start(FoodActivity.class, new Intent(app(), FoodActivity.class)
                .putExtra("type", com.norleto.kdietitian.ralnolia.bean.food.FoodIntake.Type.dinner));
        type(food, R.id.search_text, "(");
        click(food, R.id.operation_done_button);
        // A lone parenthesis is refused before any search, with the invalid-term toast.
        assertEquals(app().getString(R.string.invalid_search_param), lastToast());

        type(food, R.id.search_text, "Pizza");
        click(food, R.id.operation_done_button);
        // An unknown food goes to the server and comes back with the not-found toast, so the toast
        // is awaited.
        await(() -> app().getString(R.string.search_food_not_found).equals(lastToast()));

        // A partial name still finds Rice.
        type(food, R.id.search_text, "Ric");
        click(food, R.id.operation_done_button);
        RecyclerView results = food.findViewById(R.id.searched_foot_list);
        await(() -> items(results) == 1);
        clickRow(results, 0, R.id.food_add_or_remove_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.food_intake_input);
        dialog.findViewById(R.id.food_intake_submit).performClick();
        // Submitting with no amount sets an error on the field instead of closing the dialog.
        assertEquals(app().getString(R.string.error_food_intake_empty), String.valueOf(amount.getError()));
        amount.setText("0");
        dialog.findViewById(R.id.food_intake_submit).performClick();
        assertEquals(app().getString(R.string.error_food_intake_zero), String.valueOf(amount.getError()));
        // Zero is refused too: the dialog stays open and nothing is logged on the server.
        assertTrue(dialog.isShowing());
        settle();
        assertTrue(RecordAdmin.meals(user).isEmpty());
    }
}
