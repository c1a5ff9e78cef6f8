/*
 * Robolectric test of the quick-record panel. The panel shows today's day and month and closes on
 * its close button. Each action button starts its screen and closes the panel, while the scan
 * button starts a scanner for a result and leaves the panel open. open builds a fresh panel for
 * each button, since a tap finishes the panel it was made on.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.FoodActivity;
import com.norleto.kdietitian.ralnolia.user.SportsActivityNew;
import com.norleto.kdietitian.ralnolia.user.UserActionActivity;
import com.norleto.kdietitian.ralnolia.user.WeightRecorderActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick-record panel that the main screen's action button opens; each button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserActionTest {

    private String me;

    @Before
    public void setUp() {
        freshProcess();
        me = login("13800000031", "normal");
    }

    private static UserActionActivity panel() {
        return start(UserActionActivity.class, new Intent(app(), UserActionActivity.class));
    }

    /** Taps the button and starts the screen it opens, as the system would; the panel closes. */
    private static Activity open(int button, Class<? extends Activity> screen) {
        UserActionActivity panel = panel();
        click(panel, button);
        Intent intent = awaitStarted(panel, screen);
        // Every button but scan must finish the panel once it has started its screen.
        assertTrue(panel.isFinishing());
        Activity opened = start(screen, intent);
        // The opened screen must survive its own creation with the intent the panel built.
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void showsTodayAndEachButtonOpensItsScreen() {
        UserActionActivity panel = panel();
        // Day and year-month are formatted with the default locale from the time the test runs.
        Date now = new Date();
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(now),
                ((TextView) panel.findViewById(R.id.calendar_date)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(now),
                ((TextView) panel.findViewById(R.id.calendar_year_month)).getText().toString());
        // Close alone finishes the panel.
        click(panel, R.id.close);
        assertTrue(panel.isFinishing());

        // Each meal button passes its FoodIntake.Type under the type extra.
        assertEquals(FoodIntake.Type.breakfast, open(R.id.action_breakfast, FoodActivity.class).getIntent().getSerializableExtra("type"));
        assertEquals(FoodIntake.Type.lunch, open(R.id.action_lunch, FoodActivity.class).getIntent().getSerializableExtra("type"));
        assertEquals(FoodIntake.Type.dinner, open(R.id.action_dinner, FoodActivity.class).getIntent().getSerializableExtra("type"));
        open(R.id.action_weight, WeightRecorderActivity.class);
        // The sports screen gets the logged-in username as an extra.
        assertEquals(me, open(R.id.action_sports, SportsActivityNew.class).getIntent().getStringExtra("username"));
        open(R.id.action_settings, SettingActivity.class);
        open(R.id.action_add_friends, SearchActivity.class);
        open(R.id.action_post_moments, MomentsActivity.class);

        // The scanner is opened for a result, so the panel stays to receive it.
        UserActionActivity scanning = panel();
        click(scanning, R.id.action_scan);
        // A scan tap shows up as an activity started for a result, not a plain start.
        assertNotNull(org.robolectric.Shadows.shadowOf(scanning).getNextStartedActivityForResult());
        assertFalse(scanning.isFinishing());
    }
}
