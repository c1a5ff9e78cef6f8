/*
 * Robolectric test that seeds a weigh-in, a done habit and one lunch of apple, then checks that
 * the home's food preview and today's entries screen show them. It also checks that tapping lunch
 * passes that meal on. The lunch goes through the real quick-record panel, food search and amount
 * dialog, so the stored meal is one the app itself wrote.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.CurrentEntryActivity;
import com.norleto.kdietitian.ralnolia.user.FoodActivity;
import com.norleto.kdietitian.ralnolia.user.UserActionActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.HealthAdmin;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Today's entries, opened from the me tab: today's weight, habit rate and meals; the home's food preview. */
@RunWith(RobolectricTestRunner.class)
public class CurrentEntryTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysRecordsFromTheDashboard() {
        String me = login("13800000041", "normal");
        HealthAdmin.recordWeight(me, 58.5f, 0);
        RecordAdmin.checkHabitDaysAgo(me, "多喝水", 0);
        // Apple is stored with 14 as its last value; 150 g of it shows below as 21.0 g of
        // carbohydrate, that is 14 × 1.5.
        RecordAdmin.addFood("Apple", 52, 0.3f, 0.2f, 14);
        // a lunch of 150 g of apple, logged through the quick-record panel
        Activity panel = start(UserActionActivity.class, new Intent());
        click(panel, R.id.action_lunch);
        Activity food = follow(panel);
        type(food, R.id.search_text, "Apple");
        click(food, R.id.operation_done_button);
        RecyclerView results = food.findViewById(R.id.searched_foot_list);
        // Search results bind after the request returns, so the first row is awaited before its
        // add button is tapped.
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.food_add_or_remove_button).performClick();
        // The add button opens a dialog for the amount, and the latest dialog shown is that one.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.food_intake_input)).setText("150");
        amount.findViewById(R.id.food_intake_submit).performClick();
        // Waiting here keeps the main screen from opening before the meal is stored.
        await(() -> RecordAdmin.meals(me).size() == 1);

        UserMainActivity main = start(UserMainActivity.class, new Intent(app(), UserMainActivity.class));
        await(() -> text(main, R.id.user_home_carbohydrate).startsWith("21.0/"));
        click(main, R.id.nav_me_layout);
        click(main, R.id.ll_current_entry);
        CurrentEntryActivity entries = start(CurrentEntryActivity.class, awaitStarted(main, CurrentEntryActivity.class));

        assertEquals(app().getString(R.string.title_current_entry), text(entries, R.id.toolbar_title));
        // The weight recorded 0 days back is today's and shows with its unit, so the not-recorded
        // label must be hidden.
        await(() -> "58.5kg".equals(text(entries, R.id.tv_weight_value)));
        assertEquals(View.GONE, entries.findViewById(R.id.tv_not_recorded).getVisibility());
        // One of the three daily habits is done.
        await(() -> "33%".equals(text(entries, R.id.habit_completion_text)));

        await(() -> "21.0 g".equals(text(entries, R.id.lunch_carbohydrate)));
        // Only lunch was logged, so breakfast stays at zero.
        assertEquals("0.0 g", text(entries, R.id.breakfast_carbohydrate));

        click(entries, R.id.lunch_layout);
        Intent meal = awaitStarted(entries, FoodActivity.class);
        assertEquals(me, meal.getStringExtra("ARG_USERNAME"));
        // The meal list passed to the food screen holds the one lunch entry logged above.
        assertEquals(1, ((List<?>) meal.getSerializableExtra("ARG_USERNAMETAG")).size());
    }
}
