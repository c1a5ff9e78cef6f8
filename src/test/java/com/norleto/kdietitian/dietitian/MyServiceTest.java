/*
 * Checks the dietitian's services screens against a stub server seeded in setUp with one client
 * and two consultations: one accepted and still running, one accepted and ended with a conclusion,
 * a score and an evaluation. The services tab of DietitianMainActivity shows current
 * consultations, clients and history in one RecyclerView whose contents follow the selected tab,
 * so tests tap a tab and read that same list again. The history and client screens reached from
 * the home and dashboard views are checked against the same seed.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.myService.MyTxActivity;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's services: current consultations, clients, history. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private String dietitian;
    private String user;
    /**
     * The ended consultation, whose chat and evaluation visibility the history tests check.
     */
    private String ended;

    @Before
    public void setUp() {
        freshProcess();
        // The client is created straight on the server with a completed profile; only the
        // dietitian logs in.
        user = BackendServer.createAccount("13900000081", "pw", "normal");
        BackendServer.completeProfile(user);
        dietitian = login("13900000082", "dietitian");
        String current = DietitianAdmin.requestConsultation(user, dietitian, "ONE_WEEK", "Lose weight", 100);
        // Both consultations are accepted now and only the second is ended, leaving one current
        // consultation and one history entry.
        DietitianAdmin.acceptedAt(current, System.currentTimeMillis());
        ended = DietitianAdmin.requestConsultation(user, dietitian, "ONCE", "Breakfast ideas", 20);
        DietitianAdmin.acceptedAt(ended, System.currentTimeMillis());
        DietitianAdmin.endConsultation(ended, "Eat oats with fruit", 8, "Very helpful");
    }

    private static void tapTab(Activity activity, int position) {
        // The tab views sit inside the first child of the tab layout, so a tab is picked by its
        // index there.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_tab)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        settle();
    }

    /** Opens the services tab and waits for its one current consultation. */
    private static RecyclerView servicesTab(Activity main) {
        click(main, R.id.nav_friends_layout);
        RecyclerView list = main.findViewById(R.id.rv_consultation);
        // The adapter is set asynchronously, so the wait checks it exists before reading its data.
        await(() -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        return list;
    }

    @Test
    public void servicesTabListsCurrentClientsAndHistory() {
        Activity main = start(DietitianMainActivity.class, new Intent());
        RecyclerView list = servicesTab(main);

        // Tab 1 lists clients; two consultations with the same client show as a service count of
        // 2.
        tapTab(main, 1);
        assertTrue(Lists.rows(list, 1).contains("服务次数:2"));

        tapTab(main, 2);
        String history = Lists.rows(list, 1);
        assertTrue(history, history.contains("Breakfast ideas"));
        assertTrue(history, history.contains("不展示评论")); // the evaluation is shown, as the server holds it
        Lists.clickChild(list, 0, R.id.history_consult_show); // hide the evaluation
        // The click's change reaches the server asynchronously, so the shown flag is awaited
        // rather than read once.
        await(() -> !DietitianAdmin.evaluationShown(dietitian, ended));
    }

    /** An ended consultation in the history opens its own chat. */
    @Test
    public void aHistoryEntryOpensItsChat() {
        Activity main = start(DietitianMainActivity.class, new Intent());
        RecyclerView list = servicesTab(main);
        tapTab(main, 2);
        assertTrue(Lists.rows(list, 1).contains("Breakfast ideas"));
        Lists.clickRow(list, 0);
        // The chat peer is the consultation id prefixed with consult-, so it names the ended
        // consultation.
        assertEquals("consult-" + ended, awaitStarted(main, MUCChatActivity.class).getStringExtra("peer"));
    }

    @Test
    public void serviceHistoryFromTheHomeScreen() {
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.ll_history_service);
        Activity history = start(ServiceHistoryActivity.class, awaitStarted(main, ServiceHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.service_history_list);
        assertTrue(Lists.rows(list, 1).contains("Breakfast ideas"));
        // Only the ended consultation is in this history; the current one is not.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void clientsFromTheDashboard() {
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.nav_me_layout);
        // The dashboard's collect button opens the client list.
        click(main, R.id.collect_button);
        Activity clients = start(MyTxActivity.class, awaitStarted(main, MyTxActivity.class));
        String rows = Lists.rows(clients.findViewById(R.id.rv_consultation), 1);
        assertTrue(rows, rows.contains("user0081") && rows.contains("服务次数:2"));
    }
}
