/*
 * Shows one month's income: a total, a balance, the month's income and withdrawals, a bar chart of
 * amounts ordered by time, and a filterable order list. The activity only asks the presenter for
 * data and draws what the presenter returns through the contract callbacks such as
 * showTotalIncome, showBarChart and showOrderList. The shared state is the month key orderDays and
 * the filter orderType. The spinner and the date dialog both rewrite that state and then request
 * fresh data for the same month. The presenter is installed in init and uninstalled in onDestroy.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.NewInComeAdapter;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeByDoctorBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeOrderBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.NewIncomeContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.presenter.NewIncomePresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewIncomeMainActivity extends AppCompatActivity implements OnChartValueSelectedListener, NewIncomeContract.View {
    @BindView(R.id.total_income_money_text)
    TextView totalIncomeText;
    @BindView(R.id.barChart_text)
    TextView barChart_text;
    @BindView(R.id.layout_text2)
    TextView layoutText2;
    @BindView(R.id.total_income_money_text_total)
    TextView totalIncomeMoneyTextTotal;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.mSpinner1)
    Spinner mSpinner1;
    @BindView(R.id.layout_text_Spinner)
    TextView layoutTextSpinner;
    @BindView(R.id.rv_income_re)
    RecyclerView rvIncomeRe;

    /**
     * Created in init before any request is made, since every data load goes through it and its
     * results come back through the view methods below.
     */
    private NewIncomeContract.Presenter presenter;
    /**
     * Set by spinner position to one of "ALL", "RELATION", "SHOP" or "WITHDRAW", and sent with
     * orderDays to getOrdersList.
     */
    String orderType = "ALL";//默认订单类型
    /**
     * Month key sent to the presenter as year-month-1 00:00:00 with an unpadded month, for example
     * 2019-3-1 00:00:00. It stays empty until init fills it.
     */
    String orderDays = "";
    NewInComeAdapter adapter;

    /**
     * Three fixed decimals with at least one integer digit, so 12.5 prints as 12.500 and .25 as
     * 0.250.
     */
    private final DecimalFormat INCOME_FORMAT = new DecimalFormat("#0.000");
    int mYear = 2019;//当前年份
    /**
     * Overwritten in init with Calendar's 0-based month, but onDateSet stores the 1-based month
     * here, and the date dialog reads the value back as its initial month.
     */
    int mMonth = 2;//当前月份


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_main);
        // Binding has to come before init, because init uses the bound chart, spinner, recycler
        // view and label.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.income);
        presenter = new NewIncomePresenter(this);
        presenter.install();
        //历史订单
        rvIncomeRe.setHasFixedSize(true);
        rvIncomeRe.setLayoutManager(new LinearLayoutManager(NewIncomeMainActivity.this));//这里用线性显示 类似于listview
        adapter = new NewInComeAdapter(R.layout.item_newincome_order_in_business_layout);
        rvIncomeRe.setAdapter(adapter);
        // Posts a no-data reset of the chart to run on the main thread 100 ms later, so the empty
        // chart shows a black no-data message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                barChart.clear();
                barChart.setNoDataText("您暂无数据");
                barChart.setNoDataTextColor(Color.BLACK);
                barChart.invalidate();
            }
        }, 100);

        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);

        // Calendar.MONTH is 0-based, so March is 2 here and becomes 3 for the key and the label.
        int interfaceMonth = mMonth + 1;
        orderDays = mYear + "-" + interfaceMonth + "-1 00:00:00";
        // Loads for the current month are sent together: the order counts, the list for orderType,
        // and the month's income and withdrawal amounts.
        presenter.getOrdersCountByMonth(orderDays);
        layoutTextSpinner.setText(mYear + "年" + interfaceMonth + "月");
        presenter.getOrdersList(orderType, orderDays);
        presenter.getMonthMoney(orderDays);
        // Positions 0 to 3 map to the four order types, and any other position keeps the previous
        // type. After each selection the list and month amounts are fetched again for the current
        // orderDays, but the order counts are not.
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        orderType = "ALL";
                        break;
                    case 1:
                        orderType = "RELATION";
                        break;
                    case 2:
                        orderType = "SHOP";
                        break;
                    case 3:
                        orderType = "WITHDRAW";
                        break;
                    default:
                        break;
                }
                presenter.getOrdersList(orderType, orderDays);
                presenter.getMonthMoney(orderDays);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uninstall is the pair of install in init. The null check skips it if init never created
        // the presenter.
        if (presenter != null) {
            presenter.uninstall();
        }
    }


    @OnClick(R.id.income_button)
    public void onLayoutIncomeDetailClicked() {
        // Request code 1137 is the one onActivityResult checks for.
        WithdrawActivity.Companion.startForResult(this, 1137);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1137:
                // Only a RESULT_OK return runs install again. The month requests are not sent
                // again here.
                if (resultCode == RESULT_OK) {
                    presenter.install();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ic_calendar)
    public void onLayoutCalendarClicked() {
        // Opens at mYear and mMonth with day 0. The Holo dialog theme gives the spinner-style
        // picker whose internal platform ids are looked up in onCreate.
        DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), onDateSetListener, mYear, mMonth, 0) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // 只显示月份和年份，隐藏日
                LinearLayout mSpinners = findViewById(getContext().getResources().getIdentifier("android:id/pickers", null, null));
                if (mSpinners != null) {
                    NumberPicker mMonthSpinner = findViewById(getContext().getResources().getIdentifier("android:id/month", null, null));
                    NumberPicker mYearSpinner = findViewById(getContext().getResources().getIdentifier("android:id/year", null, null));
                    // Clearing the row and adding the month and year pickers back puts month
                    // before year and takes the day picker out.
                    mSpinners.removeAllViews();
                    if (mMonthSpinner != null) {
                        mSpinners.addView(mMonthSpinner);
                    }
                    if (mYearSpinner != null) {
                        mSpinners.addView(mYearSpinner);
                    }
                }
                // The day picker is also hidden directly, which covers the case where the pickers
                // row was not found above.
                View dayPickerView = findViewById(getContext().getResources().getIdentifier("android:id/day", null, null));
                if (dayPickerView != null) {
                    dayPickerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // Replaces the title that the base dialog updates on each change with a fixed
                // prompt.
                setTitle("请选择日期");
            }
        };
        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // DatePicker months are 0-based, so a monthOfYear of 2 becomes 3 for March. The chosen
            // day is ignored, and the key always uses day 1.
            mMonth = monthOfYear + 1;

            orderDays = mYear + "-" + mMonth + "-1 00:00:00";
            presenter.getOrdersCountByMonth(orderDays);
            presenter.getOrdersList(orderType, orderDays);
            presenter.getMonthMoney(orderDays);
            // Unlike the other loads, only this path updates the chart heading with the month
            // number.
            barChart_text.setText(mMonth + "月份收入");
            layoutTextSpinner.setText(mYear + "年" + mMonth + "月");
        }
    };


    @Override
    public void showTotalIncome(double totalIncome) {
        totalIncomeMoneyTextTotal.setText("累计收入：" + INCOME_FORMAT.format(totalIncome) + "元");
    }

    @Override
    public void getBalance(double getBalance) {
        totalIncomeText.setText(INCOME_FORMAT.format(getBalance) + "元");
    }

    @Override
    public void getMonthMoney(String singleMonthAmount, String singleMonthWithdraw) {
        // Both strings go through Double.parseDouble, so a null value throws NullPointerException
        // and non-numeric text throws NumberFormatException.
        layoutText2.setText("收入￥" + INCOME_FORMAT.format(Double.parseDouble(singleMonthAmount)) + "   提现￥" + INCOME_FORMAT.format(Double.parseDouble(singleMonthWithdraw)));
    }

    @Override
    public void showBarChart(List<InComeByDoctorBean> incomeList) {
        // A non-empty list overwrites layoutText2, which getMonthMoney also writes, with the raw
        // float sum. For example, 10.5 and 2 give 收入:12.5元 without INCOME_FORMAT. An empty list
        // schedules the same delayed no-data reset as init.
        if (incomeList.size() > 0) {
            float sum = (float) 0.00;
            for (InComeByDoctorBean d : incomeList) {
                sum += d.getAmount();
            }
            layoutText2.setText("收入:" + sum + "元");
            initBarChart(incomeList);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    barChart.clear();
                    barChart.setNoDataText("您暂无数据");
                    barChart.setNoDataTextColor(Color.BLACK);
                    barChart.invalidate();
                }
            }, 100);
        }
    }

    @Override
    public void showOrderList(List<InComeOrderBean> orderList) {
        // A non-empty list is filtered to beans whose consult type is neither null nor empty
        // before it replaces the adapter data. An empty list is passed through as is, which clears
        // the shown items.
        if (orderList.size() > 0) {
            List<InComeOrderBean> list = new ArrayList<>();
            for (InComeOrderBean bean : orderList) {
                if (!TextUtils.isEmpty(bean.getConsultType())) {
                    list.add(bean);
                }
            }
            adapter.replaceData(list);
            adapter.loadMoreComplete();
        } else {
            adapter.replaceData(orderList);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
    }

    /**
     * The caller's list is sorted in place by getTime in ascending order, so bar i is the i-th
     * oldest amount. The x-axis formatter receives the same sorted list, so its labels line up
     * with the bar indices.
     */
    private void initBarChart(List<InComeByDoctorBean> list) {
        if (list != null && list.size() > 0) {
            List<BarEntry> entries = new ArrayList<>();
            Collections.sort(list, new Comparator<InComeByDoctorBean>() {
                @Override
                public int compare(InComeByDoctorBean o1, InComeByDoctorBean o2) {
                    if (o1.getTime() > o2.getTime()) {
                        return 1;
                    } else if (o1.getTime() < o2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < list.size(); i++) {
                entries.add(new BarEntry(i, list.get(i).getAmount()));
            }

            BarDataSet dataSet = new BarDataSet(entries, "收入");
            dataSet.setColor(getResources().getColor(R.color.primary_blue));
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return INCOME_FORMAT.format(value) + "元";
                }
            });
            dataSet.setDrawValues(true);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            // This activity is registered as the selection listener, but its two callbacks at the
            // end do nothing.
            barChart.setOnChartValueSelectedListener(this);
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.getDescription().setEnabled(false);

            // scaling can now only be done on x- and y-axis separately
            barChart.setPinchZoom(false);
            barChart.setDrawGridBackground(false);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // 是否绘制轴线
            xAxis.setDrawAxisLine(false);
            // Asks for one label per bar, so 5 entries request 5 labels.
            xAxis.setLabelCount(entries.size());//显示label个数
            ValueFormatter xAxisFormatter = new InComeXAxisValueFormatter(list);
            xAxis.setValueFormatter(xAxisFormatter);

            // 设置比例图标
            Legend l = barChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setFormSize(8f);
            l.setFormToTextSpace(4f);
            l.setXEntrySpace(6f);
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setAxisMinimum(0f);
            float sum = (float) 0.00;
            for (InComeByDoctorBean d : list) {
                sum += d.getAmount();
            }
            // The y-axis runs from 0 to the sum of all amounts. For example, bars of 30 and 10
            // give a top of 40, so no single bar can pass the top.
            leftAxis.setAxisMaximum(sum);
            leftAxis.setSpaceTop(20f);
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            // set data
            barChart.setData(data);
            barChart.setFitBars(true);
            // do not forget to refresh the chart
            barChart.invalidate();
        }
    }

    /**
     * Required by OnChartValueSelectedListener. Tapping a bar has no effect beyond the chart's own
     * highlight.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

}
