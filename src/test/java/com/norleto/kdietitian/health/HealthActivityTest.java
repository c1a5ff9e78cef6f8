/*
 * Tests HealthActivity against a user whose plan and weights are seeded on the stub server.
 * userWithPlan does the same refresh the home screen does on entry, and it waits until the profile
 * and both HealthProxy caches are filled. Only then is the report started, so the report reads
 * warm caches. The tests check the report's goal, BMI, body-fat band, intake limits and weight
 * chart. They also check that leaving the report before the server answers shows no toast.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.health.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.HealthActivity;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The health report from the dashboard: goal, BMI, body fat, intake limits and the weight chart. */
@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

    /** A logged-in user (165 cm, female, born 1990) with a plan from 70 to 60 kg and the given weights since. */
    static String userWithPlan(String tel, float... weights) {
        freshProcess();
        HealthProxy.destroy();
        String user = login(tel, "normal");
        // The plan's last argument is one more than the number of weights.
        HealthAdmin.addPlan(user, 1, 70f, 60f, 0.5f, weights.length + 1);
        for (int i = 0; i < weights.length; i++) {
            // The first weight gets the largest last argument and the final weight gets 1, so the
            // list keeps the order it is written in.
            HealthAdmin.recordWeight(user, weights[i], weights.length - i);
        }
        // what the home screen does on entry: the profile and the health caches refresh
        final boolean[] done = new boolean[1];
        ProfileCacheManager.notifyRefresh(new ProfileCacheManager.SimpleCallback() {
            @Override
            public void onFetched(Profile profile) {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                // A failed profile refresh fails the test rather than leaving the await to spin.
                throw new AssertionError(msg);
            }
        });
        HealthProxy.getInstance().notifyRefresh();
        // All three must be ready, since the report reads the profile and both health caches.
        await(() -> done[0] && HealthProxy.getHealthCache() != null && HealthProxy.getRecentDietPlanCache() != null);
        return user;
    }

    @Test
    public void reportShowsPlanBodyAndChart() {
        userWithPlan("13911110031", 69f, 68.5f, 68f, 67.2f, 67f, 66.4f, 66f, 66f);
        Activity report = start(HealthActivity.class, new Intent(app(), HealthActivity.class));

        assertEquals("Goal weight: 60.0 kg", text(report, R.id.aim_weight));
        // The plan starts at 70 kg and the latest weight is 66 kg, so 70 - 66 = 4.0 kg.
        assertEquals("Lost 4.0 kg", text(report, R.id.lose_weight));
        // 66 / (1.65 × 1.65) = 24.24, which is at or above the 24 threshold where parseBMILevel
        // gives level 1.
        assertEquals("24.2", text(report, R.id.bmi_value));
        assertEquals(View.VISIBLE, report.findViewById(R.id.bmi_hint_2).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.bmi_hint_1).getVisibility());
        // A woman born in 1990 uses the under-40 female bands, and her body-fat rate falls between
        // 21 and 35.
        assertEquals("21-34%", text(report, R.id.bf_rate_interval_2));
        assertEquals(View.VISIBLE, report.findViewById(R.id.bf_rate_hint_2).getVisibility());
        assertEquals("50", text(report, R.id.max_carbohydrate_intake));
        assertEquals("66", text(report, R.id.max_protein_intake));

        LineChart chart = report.findViewById(R.id.weight_chart);
        // There is one chart entry per recorded weight.
        assertEquals(8, chart.getData().getEntryCount());
        // The x labels run from the oldest point ("8天前", eight days ago) to the newest ("今天",
        // today).
        assertEquals("今天", chart.getXAxis().getValueFormatter().getFormattedValue(7));
        assertEquals("8天前", chart.getXAxis().getValueFormatter().getFormattedValue(0));
    }

    @Test
    public void fewerThanSevenWeightsLeaveTheChartEmpty() {
        userWithPlan("13911110032", 69f);
        Activity report = start(HealthActivity.class, new Intent(app(), HealthActivity.class));
        LineChart chart = report.findViewById(R.id.weight_chart);
        // With a single weight, the chart gets no data and shows its no-data text instead.
        assertEquals(null, chart.getData());
        assertEquals(app().getString(R.string.chart_no_weight_data), chart.getNoDataText());
        // 70 - 69 = 1.0 kg, so the loss is shown even when the chart is empty.
        assertEquals("Lost 1.0 kg", text(report, R.id.lose_weight));
    }

    /** Leaving the report before its weights arrive goes without an error. */
    @Test
    public void leavingBeforeTheWeightsArriveGoesQuietly() {
        userWithPlan("13911110033", 69f, 68.5f, 68f, 67.2f, 67f, 66.4f, 66f, 66f);
        // the server answers only after the user has left the report
        synchronized (BackendServer.class) {
            // Setup through destroy all run while the lock is held, so any request the report made
            // cannot be answered before the screen is gone.
            Robolectric.buildActivity(HealthActivity.class, new Intent(app(), HealthActivity.class))
                    .setup().pause().stop().destroy();
        }
        // settle lets the delayed answers arrive after destroy; no toast means the report did not
        // report them as an error.
        settle();
        assertEquals(null, lastToast());
    }
}
