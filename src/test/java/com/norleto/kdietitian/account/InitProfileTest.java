/*
 * Drives InitializeProfileActivity through its gender/birthday, height/weight, goal and plan
 * steps, using the title text to tell which step is shown, then checks what BackendServer stored.
 * The first test arrives through LoginActivity; the others store a login with storeLogin and start
 * the screen directly with isDietitian false. One test drives the lifecycle through an
 * ActivityController, so a step's server answer arrives while the screen is stopped and must still
 * show once it returns.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.stubserver.Account;
import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A user without health data logs in and initialises the profile step by step. */
@RunWith(RobolectricTestRunner.class)
public class InitProfileTest {

    private static final String TEL = "13900000041";

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void userFillsEveryStepAndReachesMain() {
        String username = BackendServer.createAccount(TEL, "pw123456", "normal");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.tel_no, TEL);
        type(login, R.id.password, "pw123456");
        click(login, R.id.login);
        Activity init = start(InitializeProfileActivity.class, awaitStarted(login, InitializeProfileActivity.class));
        TextView title = init.findViewById(R.id.init_profile_title);
        assertEquals(app().getString(R.string.init_profile_title_gender_birthday), title.getText().toString());

        // Picks female; birthday, height, weight and goal are left at the values each step offers.
        click(init, R.id.init_female_txt);
        click(init, R.id.init_gender_birthday_next);
        // The next title appears only after the server answers, so it is awaited rather than
        // asserted at once.
        await(() -> app().getString(R.string.init_profile_title_height_weight).equals(title.getText().toString()));
        click(init, R.id.init_height_weight_button);
        await(() -> app().getString(R.string.init_profile_title_goal).equals(title.getText().toString()));
        click(init, R.id.init_goal_next);
        // A plain assert: the goal step shows the plan title without any wait.
        assertEquals(app().getString(R.string.init_profile_title_plan), title.getText().toString());
        click(init, R.id.init_plan_finish);
        awaitStarted(init, UserMainActivity.class);

        Account account = BackendServer.account(username);
        assertEquals("female", account.gender);
        assertNotNull(account.birthday);
        // 160 and 55 are the height and weight the step sent when submitted unchanged; 0.01 is the
        // float tolerance.
        assertEquals(160f, account.health.height, 0.01f);
        assertEquals(55f, account.health.weight, 0.01f);
        // The plan text must contain "->54.0", the aim the goal step offered when left alone; the
        // text itself serves as the failure message.
        assertTrue(HealthAdmin.plans(username), HealthAdmin.plans(username).contains("->54.0"));
    }

    /** A step's answer that arrives while the screen is in the background shows the next step on return. */
    @Test
    public void answerAfterLeavingShowsNextStepOnReturn() {
        BackendServer.createAccount(TEL, "pw123456", "normal");
        storeLogin(TEL, "pw123456");
        ActivityController<InitializeProfileActivity> controller = Robolectric.buildActivity(InitializeProfileActivity.class,
                new Intent(app(), InitializeProfileActivity.class).putExtra("isDietitian", false)).setup();
        settle();
        InitializeProfileActivity init = controller.get();
        click(init, R.id.init_female_txt);

        // A bare performClick with no settle; the screen is then paused, stopped and its state
        // saved, so the answer comes back while it is in the background.
        init.findViewById(R.id.init_gender_birthday_next).performClick();
        controller.pause().stop().saveInstanceState(new Bundle());
        // A birthday on the server shows the step's request has been processed.
        await(() -> AccountAdmin.byTel(TEL).birthday != null);
        settle();
        controller.restart().resume();
        settle();
        TextView title = init.findViewById(R.id.init_profile_title);
        // After restart and resume, the height/weight step must be on screen, with both its title
        // and its button.
        assertEquals(app().getString(R.string.init_profile_title_height_weight), title.getText().toString());
        assertNotNull(init.findViewById(R.id.init_height_weight_button));
    }

    @Test
    public void goalMustPointTheRightWay() {
        BackendServer.createAccount(TEL, "pw123456", "normal");
        storeLogin(TEL, "pw123456");
        Activity init = start(InitializeProfileActivity.class,
                new Intent(app(), InitializeProfileActivity.class).putExtra("isDietitian", false));
        click(init, R.id.init_gender_birthday_next);
        // Gender is not chosen here; the flow only needs to reach the goal step.
        await(() -> init.findViewById(R.id.init_height_weight_button) != null);
        click(init, R.id.init_height_weight_button);
        await(() -> init.findViewById(R.id.init_goal_gain) != null);
        click(init, R.id.init_goal_gain); // gain, but the aim offered is below 55 kg
        click(init, R.id.init_goal_next);
        // The gain goal with an aim below the current weight is refused with a toast, and the plan
        // step never appears.
        assertEquals(app().getString(R.string.init_goal_aim_must_be_higher), lastToast());
        assertEquals(null, init.findViewById(R.id.init_plan_finish));
    }
}
