/*
 * Covers the dietitian's main screen and the action panel reached from its navigation button. The
 * home tab shows the dietitian's profile and two request lists, and the me tab shows counters and
 * a seven-day bar chart. Requests and favourites are created on the stub server from the ordinary
 * account made in setUp before the screen starts. Labels, adapter counts and chart data are then
 * read straight from the views.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianActionActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's main screen (home tab, "me" dashboard) and the action panel. */
@RunWith(RobolectricTestRunner.class)
public class DietitianMainActivityTest {

    private String dietitian;
    private String user;

    @Before
    public void setUp() {
        freshProcess();
        user = BackendServer.createAccount("13900000011", "pw", "normal");
        dietitian = login("13900000012", "dietitian");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheDietitianAndTheirRequests() {
        DietitianAdmin.requestConsultation(user, dietitian, "QUESTION", "Is rice fine at night?", 9.9);
        DietitianAdmin.requestConsultation(user, dietitian, "ONE_WEEK", null, 99);
        Activity main = start(DietitianMainActivity.class, new Intent());

        // The display name is "user" plus the last four digits of the phone number. The department
        // comes from the stub server's dietitian record.
        assertEquals("user0012", text(main, R.id.tv_name));
        assertEquals("City Hospital", text(main, R.id.tv_department));
        RecyclerView quick = main.findViewById(R.id.rv_quick_response);
        RecyclerView recent = main.findViewById(R.id.rv_recently_service);
        // The QUESTION request lands in quick response and the ONE_WEEK one in recently served,
        // one row each.
        await(() -> quick.getAdapter().getItemCount() == 1 && recent.getAdapter().getItemCount() == 1);
        assertTrue(Lists.rows(recent, 1).contains("user0011"));
    }

    @Test
    public void meTabShowsTheCountersAndTheWeeksChart() {
        DietitianAdmin.requestConsultation(user, dietitian, "ONCE", null, 30);
        DietitianAdmin.collect(user, dietitian);
        Activity main = start(DietitianMainActivity.class, new Intent());

        click(main, R.id.nav_me_layout);
        // One collect from the user and one ONCE request made today give 1 favourite and 1 service
        // today; the other counters stay at zero.
        await(() -> "1".equals(text(main, R.id.tv_collect)));
        assertEquals("0", text(main, R.id.tv_my));
        assertEquals("1", text(main, R.id.tv_today_service));
        assertEquals("0.00", text(main, R.id.tv_coupons));
        assertEquals("user0012", text(main, R.id.fragment_nickname));

        BarChart chart = main.findViewById(R.id.barChart);
        await(() -> chart.getData() != null);
        IBarDataSet days = chart.getData().getDataSets().get(0);
        // There are seven entries, one per day, with today at index 6. The single request made
        // today gives today's bar a height of 1, and its label is today's month and day.
        assertEquals(7, days.getEntryCount());
        assertEquals(1f, days.getEntryForIndex(6).getY(), 0f);
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date()),
                chart.getXAxis().getValueFormatter().getFormattedValue(6f));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardView_barChart).getVisibility());
    }

    @Test
    public void actionPanelShowsTodayAndOpensIncome() {
        // as after the app entered through its launcher: screens that check it do not restart the process
        WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.nav_action_button);
        Activity action = start(DietitianActionActivity.class, awaitStarted(main, DietitianActionActivity.class));

        Date now = new Date();
        // The day and the year-month are compared with today's date, formatted in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(now), text(action, R.id.calendar_date));
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(now), text(action, R.id.calendar_year_month));
        click(action, R.id.action_income);
        awaitStarted(action, NewIncomeMainActivity.class);
        // Opening income also closes the action panel.
        assertTrue(action.isFinishing());
    }
}
