/*
 * Drives the user's path from the main screen's me tab to DietPlanPostActivity, through its goal
 * page and its pace page, and then reads the plans the stub server holds through
 * HealthAdmin.plans. The flow runs twice. The second run checks that the aim row then shows the
 * first plan's aim, and that a new plan still starts from the recorded weight rather than from the
 * earlier aim.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.DietPlanPostActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting a goal and a pace from the me tab's aim row; the plan starts at the weight now; the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class DietPlanPostActivityTest {

    /** Opens the app's main screen, goes to the me tab and taps the aim row. */
    private static Activity openFromAimRow(String shownAim) {
        UserMainActivity main = start(UserMainActivity.class, new Intent(app(), UserMainActivity.class));
        click(main, R.id.nav_me_layout);
        assertEquals(shownAim, Screens.text(main, R.id.tv_lose_weight));
        click(main, R.id.tv_lose_weight_ly);
        // awaitStarted returns the intent the main screen fired; start builds the plan screen from
        // that intent.
        return start(DietPlanPostActivity.class, awaitStarted(main, DietPlanPostActivity.class));
    }

    private static void postPlan(Activity post) {
        assertEquals(app().getString(R.string.title_diet_plan_goal), Screens.text(post, R.id.toolbar_title));
        // above the healthy range the goal proposed is its top
        assertEquals("You weigh 69.0 kg; a healthy weight for your height is 50.4 to 65.3 kg",
                Screens.text(post, R.id.init_goal_hint));
        click(post, R.id.init_goal_next);
        assertEquals(app().getString(R.string.title_diet_plan), Screens.text(post, R.id.toolbar_title));
        // With 3.7 kg between 69.0 and 65.3, pace button 4 gives an estimate of about four weeks.
        click(post, R.id.init_plan_pace_4);
        assertEquals("About 4 weeks", Screens.text(post, R.id.init_plan_estimate));
        click(post, R.id.init_plan_finish);
        // The screen finishes only after the plan has been posted, so the server check that
        // follows sees it.
        await(post::isFinishing);
    }

    @Test
    public void aimRowPostsAPlanFromTheWeightNow() {
        freshProcess();
        // The health caches are dropped so the aim row reflects this user's server data.
        HealthProxy.destroy();
        String user = login("13911110021", "normal");
        HealthAdmin.recordWeight(user, 69f, 1);

        postPlan(openFromAimRow("69.0"));
        // The server holds one line per posted plan.
        assertEquals("69.0->65.3/1.0 type 1 now 69.0\n", HealthAdmin.plans(user));
        // back in the app, the row shows the plan's aim; a new plan still starts from 69.0
        postPlan(openFromAimRow("65.3"));
        // The second plan is added beside the first and starts at 69.0, not at the 65.3 aim.
        assertEquals("69.0->65.3/1.0 type 1 now 69.0\n69.0->65.3/1.0 type 1 now 69.0\n", HealthAdmin.plans(user));
    }
}
