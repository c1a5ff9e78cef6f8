/*
 * Walks the sports record flow in Robolectric against the stub server. The quick-record panel
 * opens the sports screen, and a search narrows the seeded sports to one. That result's add button
 * opens a dialog that computes the energy cost from the minutes typed, and submitting stores the
 * record on the server. The added and history lists then show it. Removing it through the
 * confirmation dialog clears both the server record and the added list. Row counts and row clicks
 * come from FoodActivityTest's helpers.
 */
package com.norleto.kdietitian.records;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.records.FoodActivityTest.clickRow;
import static com.norleto.kdietitian.records.FoodActivityTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.SportsActivityNew;
import com.norleto.kdietitian.ralnolia.user.UserActionActivity;
import com.norleto.kdietitian.stubserver.RecordAdmin;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging a sport from the quick-record panel: search, record the minutes, delete the record. */
@RunWith(RobolectricTestRunner.class)
public class SportsActivityNewTest {

    @Before
    public void setUp() {
        freshProcess();
    }

    @Test
    public void searchRecordAndDeleteASport() {
        String user = login("13900000105", "normal"); // weighs 60 kg
        // Each sport is seeded with a rate per kg per hour. Only Running matches the search text
        // "Run".
        RecordAdmin.addSport("Running", 8);
        RecordAdmin.addSport("Swimming", 6);
        // The panel's sports action starts the next activity, which follow picks up from it.
        Activity panel = start(UserActionActivity.class, new Intent());
        click(panel, R.id.action_sports);
        Activity sports = follow(panel);
        assertTrue(sports instanceof SportsActivityNew);

        // Typing and then pressing done starts the search. The result count is awaited because the
        // list fills from the server's answer.
        type(sports, R.id.sports_search_text, "Run");
        click(sports, R.id.operation_done_button);
        RecyclerView results = sports.findViewById(R.id.searched_sports_list);
        await(() -> items(results) == 1);
        // The add button in the single result row opens the time dialog.
        clickRow(results, 0, R.id.sports_add_or_remove_button);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sports_time_input)).setText("45");
        // 45 min * 8 kcal/kg/h * 60 kg / 60
        assertEquals("360.0", ((TextView) dialog.findViewById(R.id.sports_cost)).getText().toString());
        // Submitting stores the record on the server as name:minutes, awaited as a one-element
        // list.
        dialog.findViewById(R.id.add_sport_submit).performClick();
        await(() -> RecordAdmin.sports(user).equals(Collections.singletonList("Running:45")));

        RecyclerView added = sports.findViewById(R.id.added_sports_list);
        // Once added, the record appears in both the added list and the history list, and the
        // default display is shown.
        await(() -> items(added) == 1 && items(sports.findViewById(R.id.history_sports_list)) == 1);
        assertTrue(sports.findViewById(R.id.sports_default_display).isShown());

        // The same button on an added row asks for confirmation, and the positive button deletes
        // the record.
        clickRow(added, 0, R.id.sports_add_or_remove_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> RecordAdmin.sports(user).isEmpty());
        // The added list is already empty once the server record is gone.
        assertEquals(0, items(added));
    }
}
