/*
 * Checks the dealer's daily clock-in from the home screen. Earlier clock-ins are seeded on the
 * stub server so a streak exists. The test then checks that a first tap today extends the streak
 * and that a second tap the same day is refused and stores nothing.
 */
package com.norleto.kdietitian.records;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily clock-in from the dealer home's clock-in row; the streak counts days in a row. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void clockInOncePerDayExtendsTheStreak() {
        String dealer = login("13900000131", "dealer");
        // Clock-ins one, two and four days ago: counting back from yesterday, the missing third
        // day stops the streak at 2.
        RecordAdmin.clockInDaysAgo(dealer, 1);
        RecordAdmin.clockInDaysAgo(dealer, 2);
        RecordAdmin.clockInDaysAgo(dealer, 4);
        Activity home = start(DealerMainActivity.class, new Intent());
        TextView streak = home.findViewById(R.id.clock_in_streak_text);
        await(() -> "Clocked in 2 days in a row".equals(streak.getText().toString()));

        // Clocking in today joins the run from yesterday, so the streak becomes 3.
        click(home, R.id.clock_in_layout);
        await(() -> app().getString(R.string.clock_in_success).equals(lastToast()));
        await(() -> "Clocked in 3 days in a row".equals(streak.getText().toString()));

        // A second clock-in on the same day is refused. The server keeps four entries: the three
        // seeded ones plus today's.
        click(home, R.id.clock_in_layout);
        await(() -> app().getString(R.string.already_clocked_in).equals(lastToast()));
        assertEquals(4, RecordAdmin.clockIns(dealer).size());
    }
}
