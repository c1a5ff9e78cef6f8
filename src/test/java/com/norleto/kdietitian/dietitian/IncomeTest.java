/*
 * Checks the income screens against consultations whose acceptance time the stub server sets. Only
 * accepted requests bring income, as the unaccepted 500 request shows. One test reads the balance,
 * total, this month's daily chart and order list on NewIncomeMainActivity. Another opens the
 * detail list from IncomeMainActivity, and the last checks the axis label formatter on its own.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.InComeXAxisValueFormatter;
import com.norleto.kdietitian.tnecesoc.dietitian.income.IncomeDetailActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.IncomeMainActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeByDoctorBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's income: balance, total, this month's chart and orders; the detail list. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private String dietitian;
    private String user;

    @Before
    public void setUp() {
        freshProcess();
        user = BackendServer.createAccount("13900000061", "pw", "normal");
        dietitian = login("13900000062", "dietitian");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Creates a request of the given type and price, then records it as accepted at acceptedAt, in
     * epoch milliseconds.
     */
    private void paid(String type, double price, long acceptedAt) {
        DietitianAdmin.acceptedAt(DietitianAdmin.requestConsultation(user, dietitian, type, null, price), acceptedAt);
    }

    @Test
    public void incomeSumsTheMonthAndEverything() {
        long now = System.currentTimeMillis();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        paid("ONCE", 30, now);
        paid("ONE_WEEK", 99.5, now);
        paid("ONCE", 20, lastMonth.getTimeInMillis());
        DietitianAdmin.requestConsultation(user, dietitian, "ONCE", null, 500); // not accepted: no income

        Activity income = start(NewIncomeMainActivity.class, new Intent());
        // The figure is 30 + 99.5 + 20 = 149.5, including last month's order, shown with three
        // decimals.
        await(() -> "149.500元".equals(text(income, R.id.total_income_money_text)));
        assertEquals("累计收入：149.500元", text(income, R.id.total_income_money_text_total));
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(income, R.id.layout_text_Spinner));

        BarChart chart = income.findViewById(R.id.barChart);
        await(() -> chart.getData() != null);
        IBarDataSet days = chart.getData().getDataSets().get(0);
        // This month holds only today's two orders, so the chart has one bar of 30 + 99.5 = 129.5,
        // labelled with today's day.
        assertEquals(1, days.getEntryCount());
        assertEquals(129.5f, days.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(new SimpleDateFormat("dd号", Locale.getDefault()).format(new Date(now)),
                chart.getXAxis().getValueFormatter().getFormattedValue(0f));

        RecyclerView orders = income.findViewById(R.id.rv_income_re);
        String rows = Lists.rows(orders, 2);
        // The rows text is the failure message, so a wrong count also shows what was listed.
        assertEquals(rows, 2, orders.getAdapter().getItemCount());

        ((Spinner) income.findViewById(R.id.mSpinner1)).setSelection(3);
        settle();
        // With the fourth spinner entry chosen just above, the order list is expected to become
        // empty.
        await(() -> orders.getAdapter().getItemCount() == 0);
    }

    @Test
    public void incomeDetailListsEachPaidOrderUnderItsDay() {
        long now = System.currentTimeMillis();
        paid("ONCE", 30, now);
        paid("ONE_WEEK", 99.5, now);
        Activity main = start(IncomeMainActivity.class, new Intent(app(), IncomeMainActivity.class));
        click(main, R.id.layout_income_detail);
        Activity detail = start(IncomeDetailActivity.class, awaitStarted(main, IncomeDetailActivity.class));
        RecyclerView list = detail.findViewById(R.id.list_income_details);
        Lists.clickRow(list, 0);
        Lists.clickRow(list, 1);
        // After the first two rows are clicked, the list must hold four rows. They include both
        // amounts with two decimals and today's month and day.
        String rows = Lists.rows(list, 4);
        assertTrue(rows, rows.contains("\"30.00\"") && rows.contains("\"99.50\"")
                && rows.contains("\"" + new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(now)) + "\""));
    }

    @Test
    public void axisLabelsOutsideTheDaysAreEmpty() {
        // With an empty day list, index 0 and a negative index both give an empty label.
        InComeXAxisValueFormatter labels = new InComeXAxisValueFormatter(Collections.<InComeByDoctorBean>emptyList());
        assertEquals("", labels.getFormattedValue(0f));
        assertEquals("", labels.getFormattedValue(-1f));
    }
}
