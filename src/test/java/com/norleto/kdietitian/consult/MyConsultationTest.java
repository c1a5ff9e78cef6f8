/*
 * Checks the three lists of MyConsultationFragment by hosting it in a bare activity and switching
 * tabs: running consultations, the user's dietitians, and ended ones. Before the screen opens, the
 * stub server places paid consultations and optionally ends them. One RecyclerView serves every
 * tab. So each read first waits until the adapter holds the expected number of rows, then lays the
 * list out before reading a row's text.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.myConsultation.MyConsultationFragment;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's consultations (running, their dietitians, ended) in MyConsultationFragment, hosted as a home tab would. */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationTest {

    /** A plain screen holding the fragment as the user's main screen holds its tabs. */
    public static class Host extends AppCompatActivity {
        /**
         * The container gets the id the fragment is placed into. commitNow adds the fragment
         * synchronously, so its views exist as soon as start returns the activity.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.user_main_container);
            setContentView(container);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_main_container, MyConsultationFragment.newInstance()).commitNow();
        }
    }

    /**
     * Returns the text of one view in one row once the adapter's data holds exactly count items.
     * The explicit measure and layout at 1080 by 4000 pixels give the list room to create view
     * holders for the rows read here. Without that, findViewHolderForAdapterPosition would have
     * nothing to return.
     */
    private static String rowText(RecyclerView list, int count, int position, int id) {
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        settle(300);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The tab layout's first child holds the tab views in order. Position 1 selects the dietitians
     * list and position 2 the ended list; position 0 is the running list shown at start.
     */
    private static void tab(View root, int position) {
        ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_tab)).getChildAt(0);
        row.getChildAt(position).performClick();
        settle();
    }

    @Test
    public void runningDietitiansAndEndedConsultations() {
        freshProcess();
        String user = login("13900000241", "normal");
        String running = ConsultFixtures.dietitian("13900000242");
        String past = ConsultFixtures.dietitian("13900000243");
        ConsultAdmin.end(ConsultAdmin.placePaidConsultation(user, past, "ONE_WEEK", "Lose 3 kg"));
        ConsultAdmin.placePaidConsultation(user, running, "ONCE", "Rice at night?");

        Host host = start(Host.class, new android.content.Intent(app(), Host.class));
        View root = host.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rv_consultation);
        // Only the ONCE consultation with user0242 is still running. The ended ONE_WEEK one with
        // user0243 is absent from this first tab.
        assertEquals("user0242", rowText(list, 1, 0, R.id.tv_name));

        tab(root, 1);
        // Both dietitians appear, and the order of the rows is not fixed, hence the comparison as
        // sets.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("user0242", "user0243")), new java.util.HashSet<>(
                java.util.Arrays.asList(rowText(list, 2, 0, R.id.tv_name), rowText(list, 2, 1, R.id.tv_name))));

        tab(root, 2);
        assertEquals("Lose 3 kg", rowText(list, 1, 0, R.id.tv_content));
        assertEquals("user0243", rowText(list, 1, 0, R.id.tv_name));
    }

    /** An ended quick question no dietitian took shows in the history. */
    @Test
    public void anEndedQuestionNoDietitianTookShowsInTheHistory() {
        freshProcess();
        String user = login("13900000251", "normal");
        ConsultAdmin.end(ConsultAdmin.placePaidConsultation(user, null, "QUESTION", "Is tofu fine at night?"));

        Host host = start(Host.class, new android.content.Intent(app(), Host.class));
        View root = host.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rv_consultation);
        tab(root, 2);
        assertEquals("Is tofu fine at night?", rowText(list, 1, 0, R.id.tv_content));
    }
}
