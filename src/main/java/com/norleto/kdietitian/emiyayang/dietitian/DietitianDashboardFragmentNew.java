/*
 * Newer dietitian dashboard that shows summary counts and a bar chart fetched over Retrofit, and
 * turns taps into web pages, chat and other screens. initView creates the
 * DietitianDashboardService, and every request reads it, so initView must have run before onResume
 * or any click. Each onResume refetches totals and relation data on an io thread and handles the
 * results on the main thread. Totals fill four TextViews, and relation records are sorted by
 * creation time into bars. RESULT_OK returns carrying the diagnosis or recipe request code are
 * relayed to the host through OnFragmentInteractionListener, which onAttach requires.
 */
package com.norleto.kdietitian.emiyayang.dietitian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultPriceManagementActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ShowWebActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.DietitianTotalBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RelationBean;
import com.norleto.kdietitian.ralnolia.dietitian.myService.MyTxActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.user.NewCollectionActivity;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.emiyayang.util.UriUtils;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class DietitianDashboardFragmentNew extends DashboardFragment {
    /**
     * Set in onAttach, which throws unless the host implements the interface.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Bound by the matching _ViewBinding class and set back to null on unbind; loadDietitianTotal
     * relies on that null.
     */
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_today_service)
    TextView tvTodayService;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.cardView_barChart)
    CardView cardView_barChart;


    public static DietitianDashboardFragmentNew newInstance() {
        return new DietitianDashboardFragmentNew();
    }

    /**
     * Created once in initView and shared by the customer lookup and both dashboard loads.
     */
    private DietitianDashboardService service;

    @Override
    public int getLayoutResource() {
        return 2131427548;
    }

    @Override
    public void initView() {
        service = RetrofitHelper.getDefaultRetrofit()
                .create(DietitianDashboardService.class);
    }

    @SuppressLint("CheckResult")
    @OnClick
    void onCustomerClick() {
        // Asks the server for a customer user name using the stored token header. An empty or null
        // answer opens nothing; otherwise a C2C chat with that name starts. Errors are only
        // printed.
        service.getCustomerUserName(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) {
                        if (!TextUtils.isEmpty(string)) {
                            C2CChatActivity.start(getActivity(), string);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @OnClick
    void onOrderClick() {
        // requireNonNull throws at once if the fragment has no activity, instead of passing null
        // on. The page name is handed to ShowWebActivity as given.
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "orders.php");
    }

    @OnClick
    void couponsClick() {
        NewCollectionActivity.start(Objects.requireNonNull(getActivity()), false);
    }

    @OnClick
    void ollectClick() {
        MyTxActivity.startMe(getContext());
    }

    @OnClick
    void onShoppingCartClick() {
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "gwc.php");
    }

    @OnClick
    void onAddress() {
        ShowWebActivity.startMe(Objects.requireNonNull(getActivity()), "addresslist.php");
    }

    @OnClick
    void onPriceClick() {
        ConsultPriceManagementActivity.Companion.launch(getContext());
    }

    @OnClick
    void OnSettingClick() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    @OnClick
    void onViewVerification() {
        // Opens the detail screen for the cached profile's user name, with the flag passed as
        // true.
        Profile profile = ProfileCacheManager.getProfile();

        DietitianDetailActivity.startBySelf(Objects.requireNonNull(getActivity()), profile.getUsername(), true);
    }

    @OnClick
    void onViewIncome() {
        startActivity(new Intent(getContext(), NewIncomeMainActivity.class));
    }

    @OnClick
    void onDiagnosis() {
        ServiceHistoryActivity.startMe(Objects.requireNonNull(getActivity()), false);
    }

    private static final int DIAGNOSIS_REQUEST_CODE = 8341;

    private static final int RECIPE_REQUEST_CODE = 8342;

    @OnClick
    void onRecipe() {
        // Started for a result under RECIPE_REQUEST_CODE; a RESULT_OK return reaches
        // onSendRecipeToFriend through onActivityResult.
        startActivityForResult(new Intent(getActivity(), RecipePreviewActivity.class), RECIPE_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so counts and chart refresh after returning from any
        // launched screen. The two run independently and may finish in either order.
        loadDietitianTotal();
        loadDietitianRelation();
    }


    @SuppressLint("CheckResult")
    private void loadDietitianTotal() {
        service.getDietitianvTotal(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<DietitianTotalBean>>() {
                    @Override
                    public void accept(Wrapper<DietitianTotalBean> wrapper) {
                        // A response can arrive after the view is destroyed. unbind nulls the
                        // bound fields, so a null tvCoupons means the views are gone and the
                        // update is skipped.
                        if (tvCoupons != null) {
                            tvCollect.setText(String.valueOf(wrapper.getContent().getCollectionTotal()));
                            tvMy.setText(String.valueOf(wrapper.getContent()
                                    .getMyClientTotal()));
                            tvTodayService.setText(String.valueOf(wrapper.getContent()
                                    .getRelationTotal()));
                            // incomeTotal arrives as a string; it is parsed to a double and passed
                            // through UriUtils.keepTwo before display. A non-numeric value throws
                            // here, and RxJava routes an exception from this consumer to the error
                            // consumer below.
                            tvCoupons.setText(String.valueOf(UriUtils
                                    .keepTwo(Double.parseDouble(wrapper.getContent().getIncomeTotal()))));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Failures are both printed and reported through Errors.error.
                        Errors.error(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadDietitianRelation() {
        service.getRelation(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RelationBean>>() {
                    @Override
                    public void accept(List<RelationBean> list) {
                        // Whatever list arrives, empty included, goes to initBarChart, which
                        // decides whether the chart card is shown.
                        initBarChart(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });
    }
    
    /**
     * Builds one bar per relation record. The list is sorted in place by creation time, and bar i
     * sits at x index i with its total as height. The same sorted list goes to the x-axis
     * formatter, so labels line up with bar indices.
     */
    private void initBarChart(List<RelationBean> list) {

        //如果没有数据，将柱形图隐藏
        if (list == null || list.size() <= 0) {
            cardView_barChart.setVisibility(View.GONE);
            return;
        }

        List<BarEntry> yVals = new ArrayList<>();

        //按创建时间升序排列
        Collections.sort(list, new Comparator<RelationBean>() {
            @Override
            public int compare(RelationBean o1, RelationBean o2) {
                // created is parsed as a long on every comparison, so a non-numeric value throws
                // NumberFormatException. Example: created values 300, 100, 200 sort to 100, 200,
                // 300.
                return Long.parseLong(o1.getCreated()) > Long.parseLong(o2.getCreated()) ? 1 : (Long.parseLong(o1.getCreated()) < Long.parseLong(o2.getCreated()) ? -1 : 0);
            }
        });

        for (int i = 0; i < list.size(); i++) {
            // Totals are parsed as int. Example: sorted totals 4 and 7 give entries (0, 4) and (1,
            // 7).
            yVals.add(new BarEntry(i, Integer.parseInt(list.get(i).getTotal())));
        }

        BarDataSet set = new BarDataSet(yVals, "咨询人数");
        set.setColor(getResources().getColor(2131099790));
        set.setDrawValues(false);   //不显示数值

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);

        //设置最大表格数，超过该值的表格不会显示数值
        barChart.setMaxVisibleValueCount(60);
        //是否可以缩放
        barChart.setPinchZoom(false);
        //设置柱形阴影
        barChart.setDrawBarShadow(false);
        //设置网格背景
        barChart.setDrawGridBackground(false);
        //隐藏描述文本
        barChart.getDescription().setEnabled(false);

        YAxis leftDy = barChart.getAxisLeft();
        leftDy.setDrawAxisLine(false);

        YAxis rightDy = barChart.getAxisRight();
        rightDy.setDrawAxisLine(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // One label per bar, matching the number of entries.
        xAxis.setLabelCount(yVals.size());

        //自定义x轴显示样式
        ValueFormatter formatter = new MyCustomXAxisValueFormatter(list);
        xAxis.setValueFormatter(formatter);

        //设置图例
        Legend l = barChart.getLegend();
        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);// 图例在图表中的垂直方向位置：上中下
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        // Pinning the left axis minimum at 0 makes bars start from zero instead of an auto-scaled
        // minimum.
        barChart.getAxisLeft().setAxisMinimum(0);

        barChart.getAxisRight().setEnabled(false);	//隐藏右侧y轴

        barChart.setData(data);
        barChart.setFitBars(true);  //两端的柱形图不被裁

        // Redraws the chart so the newly set data appears.
        barChart.invalidate();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. DIAGNOSIS_REQUEST_CODE calls onSendDiagnosisToFriend,
        // RECIPE_REQUEST_CODE calls onSendRecipeToFriend, and other codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DIAGNOSIS_REQUEST_CODE:
                    listener.onSendDiagnosisToFriend();
                    break;
                case RECIPE_REQUEST_CODE:
                    listener.onSendRecipeToFriend();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejecting a host without the interface at attach time keeps listener non-null for
        // onActivityResult.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void onSendDiagnosisToFriend();

        void onSendRecipeToFriend();
    }

}
