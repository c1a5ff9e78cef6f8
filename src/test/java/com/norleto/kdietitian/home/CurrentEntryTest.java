package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.CurrentEntryActivity;
import com.norleto.kdietitian.ralnolia.user.FoodActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.HealthAdmin;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B4: today's entries, opened from the me tab: today's weight and habit rate, meals to open. */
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

        UserMainActivity main = start(UserMainActivity.class, new Intent(app(), UserMainActivity.class));
        click(main, R.id.nav_me_layout);
        click(main, R.id.ll_current_entry);
        CurrentEntryActivity entries = start(CurrentEntryActivity.class, awaitStarted(main, CurrentEntryActivity.class));

        assertEquals(app().getString(R.string.title_current_entry), text(entries, R.id.toolbar_title));
        await(() -> "58.5kg".equals(text(entries, R.id.tv_weight_value)));
        assertEquals(View.GONE, entries.findViewById(R.id.tv_not_recorded).getVisibility());
        // One of the three daily habits is done.
        await(() -> "33%".equals(text(entries, R.id.habit_completion_text)));

        click(entries, R.id.breakfast_layout);
        Intent meal = awaitStarted(entries, FoodActivity.class);
        assertEquals(me, meal.getStringExtra("ARG_USERNAME"));
    }
}
