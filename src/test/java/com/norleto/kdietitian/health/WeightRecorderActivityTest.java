/*
 * Robolectric tests of the weight recorder. The first sets height and weight with the number
 * pickers, submits, and checks the backend account, the weight log and the proxy's cache. The
 * second picks a height the screen refuses and checks that nothing is sent and the screen stays
 * open.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.WeightRecorderActivity;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.stubserver.Account;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recording height and weight from the action panel's weight entry. */
@RunWith(RobolectricTestRunner.class)
public class WeightRecorderActivityTest {

    /**
     * Sets the picker with the given id to an index; the view must be a WbNumberPickerView.
     */
    static void pick(Activity a, int id, int index) {
        ((WbNumberPickerView) a.findViewById(id)).pick(index);
    }

    @Test
    public void recordsHeightAndWeight() {
        freshProcess();
        // Dropping the proxy's state first means the non-null cache awaited at the end was filled
        // during this test.
        HealthProxy.destroy();
        String user = login("13911110001", "normal");
        Activity recorder = start(WeightRecorderActivity.class, new Intent(app(), WeightRecorderActivity.class));
        assertEquals(app().getString(R.string.title_record_weight),
                ((TextView) recorder.findViewById(R.id.toolbar_title)).getText().toString());

        // The three height picks and the four weight picks must read as 172 and 68.5, as the
        // asserts below check.
        pick(recorder, R.id.height_picker1, 1);
        pick(recorder, R.id.height_picker2, 7);
        pick(recorder, R.id.height_picker3, 2);
        pick(recorder, R.id.weight_picker1, 0);
        pick(recorder, R.id.weight_picker2, 6);
        pick(recorder, R.id.weight_picker3, 8);
        pick(recorder, R.id.weight_picker4, 5);
        click(recorder, R.id.init_height_weight_button);

        await(recorder::isFinishing);
        assertEquals(app().getString(R.string.toast_weight_recorded), lastToast());
        Account.Health health = BackendServer.account(user).health;
        assertEquals(172f, health.height, 0.01f);
        assertEquals(68.5f, health.weight, 0.01f);
        // height0 keeps the account's starting 165, while height takes the new 172.
        assertEquals(165f, health.height0, 0.01f);
        assertArrayEquals(new float[]{68.5f}, HealthAdmin.weights(user), 0.01f);
        // The cache may fill after the recorder finishes, so it is awaited rather than read at
        // once.
        await(() -> HealthProxy.getHealthCache() != null);
        assertEquals(68.5f, HealthProxy.getHealthCache().getWeight(), 0.01f);
    }

    @Test
    public void outOfRangeValuesAreNotSent() {
        freshProcess();
        HealthProxy.destroy();
        String user = login("13911110002", "normal");
        Activity recorder = start(WeightRecorderActivity.class, new Intent(app(), WeightRecorderActivity.class));
        // Picks 0 and 3 on the first two height pickers make a height the screen rejects before
        // any request.
        pick(recorder, R.id.height_picker1, 0);
        pick(recorder, R.id.height_picker2, 3);
        click(recorder, R.id.init_height_weight_button);

        assertEquals(app().getString(R.string.please_set_appropriate_height_weight), lastToast());
        assertTrue(!recorder.isFinishing());
        // The account still holds its starting height of 165, so nothing reached the backend.
        assertEquals(165f, BackendServer.account(user).health.height, 0.01f);
    }
}
