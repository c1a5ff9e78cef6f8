/*
 * Drives the habit screens in Robolectric against the stub server. Each test logs a user in, seeds
 * or reads habit state through RecordAdmin, starts the activity, then clicks rows of its ListView
 * and checks both the row text and the server record. On the newer screen, breakfast is marked and
 * then unmarked, and its streak shows as a day count. Water is marked only after all eight cup
 * views are clicked. On the older screen, a first mark is checked. Clicks are spaced with settle
 * so that each one is taken in turn.
 */
package com.norleto.kdietitian.records;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.HabitsActivity;
import com.norleto.kdietitian.ralnolia.user.HabitsActivityNew;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The daily habits screen the home opens for a user: mark a habit, undo it; the water habit needs eight cups; the older screen. */
@RunWith(RobolectricTestRunner.class)
public class HabitsActivityNewTest {

    /**
     * These are the habit titles as the rows show them, and they also key RecordAdmin's lookups,
     * so they must match the server's habit names exactly.
     */
    private static final String BREAKFAST = "吃早餐";
    private static final String WATER = "多喝水";

    @Before
    public void setUp() {
        // Called before every test, so each test begins from what freshProcess sets up rather than
        // from state an earlier test left behind.
        freshProcess();
    }

    /**
     * Under Robolectric the ListView has no child views until its items are populated. So
     * populateItems runs inside the wait, and the wait ends once the list has more children than
     * position. getChildAt counts from the first visible child, which is the first item because
     * the list is never scrolled here.
     */
    private static View row(ListView list, int position) {
        await(() -> {
            Shadows.shadowOf(list).populateItems();
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    @Test
    public void markUndoAndTheWaterRule() {
        String user = login("13900000106", "normal");
        // A breakfast check one day back makes the streak read 1 before today's mark and 2 after
        // it.
        RecordAdmin.checkHabitDaysAgo(user, BREAKFAST, 1);
        // ARG_TIME is today's date formatted as yyyy-MM-dd in the default locale. Together with
        // ARG_USERNAME it tells the screen whose habits to show and for which day.
        HabitsActivityNew habits = start(HabitsActivityNew.class, new Intent(app(), HabitsActivityNew.class)
                .putExtra("ARG_USERNAME", user)
                .putExtra("ARG_TIME", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
        ListView list = habits.findViewById(R.id.habit_list);
        // Row 1 is breakfast and row 0 is water, as the title check and the water layout check
        // confirm.
        View breakfast = row(list, 1);
        assertEquals(BREAKFAST, ((TextView) breakfast.findViewById(R.id.habit_title)).getText().toString());
        assertEquals("1 days in a row", ((TextView) breakfast.findViewById(R.id.habit_last)).getText().toString());

        // Marking today extends yesterday's streak. The wait is on the server record, and then the
        // same row view's text is read again.
        breakfast.findViewById(R.id.habit_check_box).performClick();
        await(() -> RecordAdmin.habitCheckedToday(user, BREAKFAST));
        assertEquals("2 days in a row", ((TextView) breakfast.findViewById(R.id.habit_last)).getText().toString());

        settle(50); // ButterKnife takes the next click once the looper has run
        breakfast.findViewById(R.id.habit_check_box).performClick();
        // A second click on the same box unmarks today on the server.
        await(() -> !RecordAdmin.habitCheckedToday(user, BREAKFAST));

        View water = row(list, 0);
        // Only the water row shows the cup layout.
        assertTrue(water.findViewById(R.id.habit_water_layout).isShown());
        settle(50);
        water.findViewById(R.id.habit_check_box).performClick();
        // Before any cup is clicked, the check box click gives the is_all_drunk toast. The toast
        // is read right after the click, with no wait.
        assertEquals(app().getString(R.string.is_all_drunk), lastToast());
        // All eight cup views are clicked, each after a short settle, before the check box is
        // tried again.
        for (int i : new int[]{R.id.habit_water_1, R.id.habit_water_2, R.id.habit_water_3, R.id.habit_water_4,
                R.id.habit_water_5, R.id.habit_water_6, R.id.habit_water_7, R.id.habit_water_8}) {
            settle(50); // ButterKnife takes the next click once the looper has run
            water.findViewById(i).performClick();
        }
        // A full settle lets the cup clicks be handled before the check box click that must now
        // mark water.
        settle();
        water.findViewById(R.id.habit_check_box).performClick();
        await(() -> RecordAdmin.habitCheckedToday(user, WATER));
        // Breakfast stays unmarked, so marking water touched only its own habit.
        assertFalse(RecordAdmin.habitCheckedToday(user, BREAKFAST));
    }

    @Test
    public void theOlderScreenMarksAHabit() {
        String user = login("13900000107", "normal");
        // The older screen gets no extras and no history is seeded, so the first mark reads 1 days
        // in a row for the logged-in user.
        HabitsActivity habits = start(HabitsActivity.class, new Intent(app(), HabitsActivity.class));
        View breakfast = row(habits.findViewById(R.id.habit_list), 1);
        assertEquals(BREAKFAST, ((TextView) breakfast.findViewById(R.id.habit_title)).getText().toString());
        breakfast.findViewById(R.id.habit_check_box).performClick();
        await(() -> RecordAdmin.habitCheckedToday(user, BREAKFAST));
        assertEquals("1 days in a row", ((TextView) breakfast.findViewById(R.id.habit_last)).getText().toString());
    }
}
