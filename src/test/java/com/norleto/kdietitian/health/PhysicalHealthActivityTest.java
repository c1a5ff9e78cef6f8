/*
 * Tests PhysicalHealthActivity through its three tab fragments. setUp logs in a fresh user and
 * opens the screen. Each test finds a tab's view, fills the number pickers digit by digit, and
 * follows the screen that opens. After saving, it reads the stored values from the stub server's
 * Account, or from HealthAdmin, and checks them.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.health.EditGenderBirthdayActivity;
import com.norleto.kdietitian.ralnolia.health.EditInitHeightWeightActivity;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthActivity;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthDailyTabFragment;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthExaminationTabFragment;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthRegistrationTabFragment;
import com.norleto.kdietitian.ralnolia.health.PhysicalRecordHistoryActivity;
import com.norleto.kdietitian.ralnolia.health.PhysicalRecorderAMActivity;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.stubserver.Account;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.HealthAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health records screen from the home banner: daily record, examinations and their history, registration data. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalHealthActivityTest {

    private String user;
    private Activity records;

    @Before
    public void setUp() {
        freshProcess();
        user = login("13911110051", "normal");
        records = start(PhysicalHealthActivity.class, new Intent(app(), PhysicalHealthActivity.class));
        // The screen is laid out before any test looks up tab views or clicks inside them.
        Screens.layOut(records);
    }

    private View tab(Class<? extends Fragment> type) {
        // The first fragment of the requested type is used; if none is found, the error includes a
        // dump of the screen's views.
        for (Fragment f : ((AppCompatActivity) records).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + describe(records.getWindow().getDecorView()));
    }

    /**
     * Each picker gets the digit at the same index, so there must be at least as many digits as
     * ids.
     */
    private static void pick(View root, int[] ids, int... digits) {
        for (int i = 0; i < ids.length; i++) {
            ((WbNumberPickerView) root.findViewById(ids[i])).pick(digits[i]);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anthropometryIsRecordedAndListed() {
        View exam = tab(PhysicalHealthExaminationTabFragment.class);
        // "--" is shown until a measurement has been recorded.
        assertEquals("--", text(exam, R.id.am_record_date));
        exam.findViewById(R.id.am_layout).performClick();
        Activity am = follow(records);
        assertEquals(PhysicalRecorderAMActivity.class, am.getClass());

        View root = am.getWindow().getDecorView();
        // The four pickers form one number with a decimal digit, so 0, 8, 5, 3 is 85.3.
        pick(root, new int[]{R.id.waist_picker_1, R.id.waist_picker_2, R.id.waist_picker_3, R.id.waist_picker_4}, 0, 8, 5, 3);
        pick(root, new int[]{R.id.hip_picker_1, R.id.hip_picker_2, R.id.hip_picker_3, R.id.hip_picker_4}, 0, 9, 6, 0);
        pick(root, new int[]{R.id.triceps_picker_1, R.id.triceps_picker_2, R.id.triceps_picker_3, R.id.triceps_picker_4}, 0, 2, 1, 5);
        click(am, R.id.finish_btn);
        await(am::isFinishing);
        String held = HealthAdmin.physical(user);
        // Only the start of the stored record is matched, since more fields follow the three set
        // here.
        assertTrue(held, held.startsWith("ANTHROPOMETRIC_MEASUREMENT {\"waist\":85.3,\"hip\":96.0,\"triceps\":21.5"));

        exam.findViewById(R.id.btn_view_record_history).performClick();
        Activity history = follow(records);
        assertEquals(PhysicalRecordHistoryActivity.class, history.getClass());
        // The history loads in the background, so each poll lays the screen out again before
        // reading the text.
        await(() -> {
            Screens.layOut(history);
            return describe(history.getWindow().getDecorView()).contains("Waist: 85.3 cm");
        });
        String shown = describe(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Waist: 85.3 cm") && shown.contains("Triceps skinfold: 21.5 mm"));
    }

    @Test
    public void dailyWeightAndKetoneAreRecorded() {
        View daily = tab(PhysicalHealthDailyTabFragment.class);
        // 0, 6, 2, 4 gives 62.4 kg.
        pick(daily, new int[]{R.id.weight_picker1, R.id.weight_picker2, R.id.weight_picker3, R.id.weight_picker4}, 0, 6, 2, 4);
        ((WbNumberPickerView) daily.findViewById(R.id.ketone_picker)).pick(2);
        daily.findViewById(R.id.finish_btn).performClick();

        // The saved toast is the only sign that the save is done, so the server is read only after
        // it appears.
        await(() -> app().getString(R.string.toast_health_data_saved).equals(lastToast()));
        Account.Health health = BackendServer.account(user).health;
        assertEquals(62.4f, health.weight, 0.01f);
        assertEquals(2, health.ketoneLevel);
        // The height was not touched, so it stays at the registration value of 165.
        assertEquals(165f, health.height, 0.01f);
    }

    @Test
    public void initialHeightAndWeightAreCorrected() {
        View registration = tab(PhysicalHealthRegistrationTabFragment.class);
        registration.findViewById(R.id.edit_init_height_weight).performClick();
        Activity edit = follow(records);
        assertEquals(EditInitHeightWeightActivity.class, edit.getClass());
        View root = edit.getWindow().getDecorView();
        // The digits give a height of 168 and a weight of 58.0.
        pick(root, new int[]{R.id.height_picker1, R.id.height_picker2, R.id.height_picker3}, 1, 6, 8);
        pick(root, new int[]{R.id.weight_picker1, R.id.weight_picker2, R.id.weight_picker3, R.id.weight_picker4}, 0, 5, 8, 0);
        click(edit, R.id.finish_btn);

        await(edit::isFinishing);
        Account.Health health = BackendServer.account(user).health;
        assertEquals(168f, health.height0, 0.01f);
        assertEquals(58f, health.weight0, 0.01f);
        // Editing the initial weight leaves the current weight at 60.
        assertEquals(60f, health.weight, 0.01f);
    }

    @Test
    public void genderIsChangedAndBirthdayKept() {
        View registration = tab(PhysicalHealthRegistrationTabFragment.class);
        registration.findViewById(R.id.edit_gender_birthday).performClick();
        Activity edit = follow(records);
        assertEquals(EditGenderBirthdayActivity.class, edit.getClass());
        click(edit, R.id.male_txt);
        click(edit, R.id.finish_btn);

        await(edit::isFinishing);
        assertEquals(app().getString(R.string.profile_modification_success), lastToast());
        Account account = BackendServer.account(user);
        assertEquals("male", account.gender);
        // The birthday was not touched, so it must stay within one day of the registration value.
        assertTrue(Math.abs(account.birthday - 631152000000L) < 86_400_000L);
    }
}
