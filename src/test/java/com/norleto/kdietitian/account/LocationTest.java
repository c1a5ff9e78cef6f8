/*
 * After a login, expects the app to ask for ACCESS_FINE_LOCATION through MediatorActivity. The
 * test grants it and checks that no location reaches the server, because locating fails here.
 * Denying the permission first makes the app's request go through the mediator that the test
 * captures.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.norleto.kdietitian.stubserver.AccountAdmin;
import com.ralnolia.mediator.MediatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After login the app asks for the location permission and locates; here AMap cannot. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void permissionAskedThenLocatingFailsQuietly() {
        String username = login("13900000111", "normal");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // a new phone
        Intent[] ask = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        await(() -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MediatorActivity.class.getName(), ask[0].getComponent().getClassName());
        // The mediator receives the requested permission under the "permission" extra.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask[0].getStringExtra("permission"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity mediator = start(MediatorActivity.class, ask[0]);
        // With the permission already granted, the mediator finishes at once.
        assertTrue(mediator.isFinishing());
        // A longer settle gives the locating attempt time to fail before the test checks that no
        // location was recorded.
        settle(3000);
        assertTrue(AccountAdmin.locations(username).isEmpty());
    }
}
