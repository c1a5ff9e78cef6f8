/*
 * Robolectric tests that seed plans and weights through HealthAdmin, then drive the app's screens
 * as a user would. The first goes from the me tab to the plan history, reads its laid-out list,
 * and walks both plan screens to a stored plan. The second opens the aim screen directly and
 * checks that an aim outside the healthy range stops there.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.health.Screens.layOut;
import static com.norleto.kdietitian.health.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.health.SetPlanActivity;
import com.norleto.kdietitian.ralnolia.health.SetPlanActivityTwo;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.ralnolia.user.WeightProgressActivity;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plan history (current plan first), opened from the me tab, and making a new plan from it. */
@RunWith(RobolectricTestRunner.class)
public class WeightProgressActivityTest {

    @Test
    public void showsPlansAndMakesANewOne() {
        freshProcess();
        String user = login("13911110011", "normal");
        // Two plans, each followed by a weigh-in, give the history one earlier plan and one
        // current plan, so the adapter must hold both.
        HealthAdmin.addPlan(user, 1, 70f, 62f, 0.5f, 40);
        HealthAdmin.recordWeight(user, 67f, 20);
        HealthAdmin.addPlan(user, 1, 67f, 60f, 0.5f, 10);
        HealthAdmin.recordWeight(user, 65.5f, 2);

        UserMainActivity main = start(UserMainActivity.class, new Intent(app(), UserMainActivity.class));
        click(main, R.id.nav_me_layout);
        click(main, R.id.progress_button);
        // Robolectric does not start activities on its own, so the intent the me tab sent is taken
        // from main and the activity is built from it.
        Activity progress = start(WeightProgressActivity.class, awaitStarted(main, WeightProgressActivity.class));
        RecyclerView list = progress.findViewById(R.id.history_plans_list);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Rows are bound only after the layout pass, so describe runs after it; the adapter count
        // above needs no layout.
        layOut(progress);
        String shown = describe(list);
        assertTrue(shown, shown.contains("\"我的进度\"") && shown.contains("\"65.5\"") && shown.contains("\"已结束\""));
        assertTrue(shown, shown.contains("\"70.0\"") && shown.contains("\"67.0\"") && shown.contains("\"21 days\""));

        click(progress, R.id.make_new_plan);
        Activity goal = follow(progress);
        assertEquals(SetPlanActivity.class, goal.getClass());
        type(goal, R.id.et_aim_weight, "61");
        assertEquals(app().getString(R.string.plan_type_lose), text(goal, R.id.tv_plan_type));
        click(goal, R.id.btn_next_step);
        Activity pace = follow(goal);
        assertEquals(SetPlanActivityTwo.class, pace.getClass());
        click(pace, R.id.rb_pace_fast);
        // The fast pace over the 6 kg from 67 to 61 gives the asserted six weeks; the stored plan
        // below records that pace as 1.0.
        assertEquals("About 6 weeks", text(pace, R.id.tv_plan_duration));
        click(pace, R.id.btn_submit_plan);

        await(pace::isFinishing);
        assertEquals(app().getString(R.string.plan_saved), lastToast());
        // The new plan is the last line of HealthAdmin.plans, so endsWith checks it whatever the
        // two seeded plans print.
        assertTrue(HealthAdmin.plans(user), HealthAdmin.plans(user).endsWith("67.0->61.0/1.0 type 1 now 67.0\n"));
    }

    @Test
    public void aimOutsideTheRangeIsRefused() {
        freshProcess();
        String user = login("13911110012", "normal");
        Activity goal = start(SetPlanActivity.class, new Intent(app(), SetPlanActivity.class)
                .putExtra("username", user).putExtra("weight", 60f).putExtra("height", 165f));
        assertEquals("50.4 - 65.3kg", text(goal, R.id.tv_healthy_range));
        // An aim of 12 lies far below the shown range, so the next step must set an error on the
        // field instead of moving on.
        type(goal, R.id.et_aim_weight, "12");
        click(goal, R.id.btn_next_step);
        assertEquals(app().getString(R.string.error_aim_weight),
                ((android.widget.EditText) goal.findViewById(R.id.et_aim_weight)).getError().toString());
        // Drains every intent the aim screen started and fails if any of them would open the pace
        // screen.
        for (Intent started = shadowOf(goal).getNextStartedActivity(); started != null;
                started = shadowOf(goal).getNextStartedActivity()) {
            assertNotEquals(SetPlanActivityTwo.class.getName(), started.getComponent().getClassName());
        }
    }
}
