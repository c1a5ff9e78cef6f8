package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.user.DietPlanPostActivity;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B9: setting a goal and a pace from the dashboard's goal entry; the server holds the plan. */
@RunWith(RobolectricTestRunner.class)
public class DietPlanPostActivityTest {

    @Test
    public void goalThenPacePostsThePlan() {
        freshProcess();
        String user = login("13911110021", "normal");
        // as the dashboard opens it: the cached health and the weight it shows
        Activity post = start(DietPlanPostActivity.class, new Intent(app(), DietPlanPostActivity.class)
                .putExtra("health", new Health().setHeight(165f).setWeight(80f)).putExtra("weight", 80f));
        assertEquals(app().getString(R.string.title_diet_plan_goal), Screens.text(post, R.id.toolbar_title));
        // above the healthy range the goal proposed is its top
        assertEquals("You weigh 80.0 kg; a healthy weight for your height is 50.4 to 65.3 kg",
                Screens.text(post, R.id.init_goal_hint));
        click(post, R.id.init_goal_next);

        assertEquals(app().getString(R.string.title_diet_plan), Screens.text(post, R.id.toolbar_title));
        click(post, R.id.init_plan_pace_4);
        assertEquals("About 15 weeks", Screens.text(post, R.id.init_plan_estimate));
        click(post, R.id.init_plan_finish);

        await(post::isFinishing);
        assertEquals("80.0->65.3/1.0 type 1 now 80.0\n", HealthAdmin.plans(user));
    }
}
