/*
 * A health dashboard screen that draws over a transparent status bar. It shows a score arc, the
 * avatar, target weight and weight change from the cached diet plan, BMI and body-fat details,
 * maximum daily intakes and a weight-history line chart. initView first fills what is available
 * locally. It then starts a HealthPresenter and a HealthProgressPresenter, whose results arrive
 * through the display and showWeightProgress callbacks. HealthXFormatter and LineDataFormatter
 * label the chart's axis and points.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.contract.HealthProgressContract;
import com.norleto.kdietitian.ralnolia.user.presenter.HealthPresenter;
import com.norleto.kdietitian.ralnolia.user.presenter.HealthProgressPresenter;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.user.view.BMIAndBFRateAdapter;
import com.norleto.kdietitian.ralnolia.user.view.OnHealthDisplayListener;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.ScreenUtil;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.progress.ArcProgress;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthActivity extends ToolBarActivity implements HealthProgressContract.View, OnHealthDisplayListener {

  @BindView(R.id.iv_bg)
  ImageView ivBg;
  @BindView(R.id.toolbar)
  LinearLayout toolbar;
  @BindView(R.id.base_toolbar)
  Toolbar baseToolbar;
  @BindView(R.id.user_nickname)
  TextView nicknameText;
  @BindView(R.id.user_avatar)
  ImageView avatarImage;
  @BindView(R.id.aim_weight)
  TextView aimWeightText;
  @BindView(R.id.lose_weight)
  TextView loseWeightText;
  @BindView(R.id.health_information_layout)
  View bmiBFRateLayout;
  @BindView(R.id.arc_progress)
  ArcProgress arcProgress;

  @BindView(R.id.weight_chart)
  LineChart lineChartOfWeight;

  @BindViews({R.id.max_carbohydrate_intake, R.id.max_protein_intake, R.id.max_fat_intake})
  TextView[] maxIntakeTexts;

  private HealthProgressPresenter healthProgressPresenter;

  private BMIAndBFRateAdapter adapter;
  private HealthPresenter defaultPresenter;

  /**
   * The base class asks for the layout and toolbar title through these overrides instead of
   * receiving them in a constructor.
   */
  @Override
  public int getLayoutResource() {
    return 2131427421;
  }

  @Override
  public String getTooBarTitle() {
    return getString(2131689556);
  }

  @Override
  public void initView() {
    // With fitsSystemWindows off and a transparent status bar, the content extends under the
    // status bar. The posted margin below pushes the toolbar back down.
    getImmersionBar()
        .fitsSystemWindows(false)
        .transparentStatusBar()
        .init();

    toolbar.setBackgroundResource(2131099905);
    baseToolbar.setBackgroundResource(2131099905);

    // Posting defers the change until the toolbar is attached and has layout params. The cast
    // assumes the toolbar's parent is a RelativeLayout.
    toolbar.post(new Runnable() {
      @Override
      public void run() {
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        lp.setMargins(0, ScreenUtil.getStatusBarHeight(), 0, 0); //顶部留出状态栏高度
        toolbar.setLayoutParams(lp);
      }
    });

    // The adapter must exist before the presenters start, because displayBMIAndBFRate uses it
    // directly.
    adapter = new BMIAndBFRateAdapter(bmiBFRateLayout);

    // Fills the arc, avatar and weights from cached data, so they appear without waiting for any
    // presenter.
    displayDashboard();

    lineChartOfWeight.setNoDataText(getString(2131690406));

    defaultPresenter = new HealthPresenter(this, false);
    defaultPresenter.initHealthDashboardInfo();
    defaultPresenter.initFoodMaxIntake();

    healthProgressPresenter = new HealthProgressPresenter(this);
    healthProgressPresenter.getWeightProgress();
  }

  private void displayDashboard() {
    arcProgress.setProgress(HealthProxy.getScore());
    AvatarHelper.help(avatarImage).load();

    DietPlan plan = ProfileCacheManager.getProfile().getRecentDietPlan();
    float aimWeight = plan.getAimWeight();
    // A positive difference means the weight went down. For example, a start of 70 and a current
    // weight of 68 give 2, which uses the first format. A current weight of 72 gives -2, which is
    // negated to 2 and uses the other format.
    float loseWeight = plan.getStartWeight() - plan.getCurrentWeight();

    aimWeightText.setText(String.format(getString(2131689547), aimWeight));
    if (loseWeight >= 0) {
      loseWeightText.setText(String.format(getString(2131690134), loseWeight));
    } else {
      loseWeightText.setText(String.format(getString(2131689518), -loseWeight));
    }
  }

  @OnClick(R.id.bf_rate_question_mark)
  void onBFRateQuestionMarkPressed() {
    new AlertDialog.Builder(this)
        .setMessage(2131689590)
        .show();
  }

  @Override
  protected void onKTDestroy() {
    // The adapter is created in initView, so it is null if destruction happens before that ran.
    if (adapter != null) {
      adapter.unbind();
    }
  }

  @Override
  public void showWeightProgress(List<? extends DietPlan.Progress> progressList) {

    // The chart field becomes null once the view bindings are cleared. An empty result at that
    // point closes the screen and shows a toast. Otherwise the chart just shows its no-data text.
    if (progressList.isEmpty()) {
      if (lineChartOfWeight == null) {
        this.finish();
        WbToastFactory.toast(2131689913);
      } else {
        lineChartOfWeight.setNoDataText(getString(2131690406));
        lineChartOfWeight.invalidate();
      }
    } else {
      if (lineChartOfWeight == null) {
        return;
      }
      List<Entry> entries = new ArrayList<>();

      // The x value of each point is its list index. HealthXFormatter maps each index back to that
      // entry's date.
      for (int i = 0; i < progressList.size(); ++i) {
        entries.add(new Entry(i, progressList.get(i).getWeight()));
      }

      LineDataSet dataSet = new LineDataSet(entries, "");

      dataSet.setCircleColor(-2276352);
      dataSet.setColor(-2276352);
      dataSet.setValueFormatter(new LineDataFormatter());
      LineData lineData = new LineData(dataSet);
      lineData.setValueTextSize(10f);

      XAxis xAxis = lineChartOfWeight.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      xAxis.setGranularity(1f);
      // Padding the range by half a step keeps the end points off the chart edges. Three entries,
      // for example, give a range of -0.5 to 2.5. Granularity 1 keeps labels on whole indices.
      xAxis.setAxisMinimum(0f - 0.5f);
      xAxis.setAxisMaximum(progressList.size() - 1 + 0.5f);
      ValueFormatter xAxisFormatter = new HealthXFormatter(progressList);

      xAxis.setValueFormatter(xAxisFormatter);

      YAxis yAxisLeft = lineChartOfWeight.getAxisLeft();
      YAxis yAxisRight = lineChartOfWeight.getAxisRight();

      yAxisLeft.setDrawLabels(false);
      yAxisLeft.setDrawAxisLine(false);
      yAxisLeft.setDrawGridLines(false);
      yAxisRight.setDrawLabels(false);
      yAxisRight.setDrawAxisLine(false);
      yAxisRight.setDrawGridLines(false);
      lineChartOfWeight.getLegend().setEnabled(false);
      lineChartOfWeight.setDescription(null);
      lineChartOfWeight.setTouchEnabled(false);

      lineChartOfWeight.setData(lineData);
      lineChartOfWeight.setNoDataText(getString(2131690406));
      lineChartOfWeight.invalidate();
    }

  }

  @Override
  public void onShowWeightProgressError() {
    WbToastFactory.toast(2131689900);
    showWeightProgress(Collections.<DietPlan.Progress>emptyList());
  }

  @Override
  public void showWeights(double aimWeight, double loseWeight, double currentWeight) {

  }

  @Override
  public void displayBMIAndBFRate(float bmi, int bmiLevel, float bfRate, int bfRateLevel, String[] bfRateIntervals) {
    adapter.displayBMIAndBFRate(bmi, bmiLevel, bfRate, bfRateLevel, bfRateIntervals);
  }

  @Override
  public void displayMaxIntake(float carbohydrate, float protein, float fat) {
    // The array order matches the ids listed in @BindViews: carbohydrate, protein, fat. The int
    // cast truncates, so 45.9 is shown as 45.
    maxIntakeTexts[0].setText(String.valueOf((int) carbohydrate));
    maxIntakeTexts[1].setText(String.valueOf((int) protein));
    maxIntakeTexts[2].setText(String.valueOf((int) fat));
  }

  @Override
  public void onError(String error) {
    Errors.error(error);
  }
}
