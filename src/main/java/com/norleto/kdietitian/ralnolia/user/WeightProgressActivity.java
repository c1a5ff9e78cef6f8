/*
 * Shows a user's diet plans. The presenter is asked for plans by user name; history plans fill a
 * list through WeightProgressAdapterNew, and the recent plan goes to DietPlanAdapter. The user
 * name, weight and height arrive as intent extras and are passed on when the user starts a new
 * plan. When a newly posted plan comes back, the plan shown as recent is pushed onto the top of
 * the history list and the new plan is shown in its place. A successful result under request code
 * 10086 is passed back to this screen's caller and the screen closes.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.health.SetPlanActivity;
import com.norleto.kdietitian.ralnolia.user.presenter.WeightProgressPresenter;
import com.norleto.kdietitian.ralnolia.user.view.DietPlanAdapter;
import com.norleto.kdietitian.ralnolia.user.view.OnShowWeightProgressListener;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.List;

public class WeightProgressActivity extends AppCompatActivity implements
        BaseQuickAdapter.RequestLoadMoreListener,
        OnShowWeightProgressListener {

    @BindView(R.id.history_plans_list)
    RecyclerView historyPlanList;

    private Unbinder unbinder;

    /**
     * Format string for the day-count cell. It stays null until ButterKnife.bind runs, and init
     * passes it to the adapter.
     */
    @BindString(2131690294)
    String progressDayCountFormat;

    @BindString(2131690293)
    String dateFormat;

    /**
     * Starts as the launch extra. It can be replaced by the newest history plan's first progress
     * weight, and it is the value onPostDietPlan forwards.
     */
    float weight;
    float height;
    String username = "";
    private WeightProgressPresenter presenter;
    private WeightProgressAdapterNew adapter;
    private DietPlanAdapter dietPlanAdapter;
    final static String USERTAG = "USERTAG", USERWEIGHT = "USERWEIGHT", USERHEIGHT = "USERHEIGHT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427483);
        username = getIntent().getStringExtra(USERTAG);
        // Missing extras fall back to 50 for weight and 150 for height.
        weight = getIntent().getFloatExtra(USERWEIGHT, 50f);
        height = getIntent().getFloatExtra(USERHEIGHT, 150f);

        // Binding must come before init, because init uses historyPlanList and both format
        // strings.
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690197);

        init();
    }

    /**
     * Launches with request code 10086, so the caller's onActivityResult receives this screen's
     * RESULT_OK under that code.
     */
    public static void start(Activity context, String username, float weight, float height) {
        context.startActivityForResult(new Intent(context, WeightProgressActivity.class)
                .putExtra(USERTAG, username).putExtra(USERWEIGHT, weight).putExtra(USERHEIGHT, height), 10086);
    }

    private void init() {
        presenter = new WeightProgressPresenter(this);
        // The adapter starts empty, and rows appear only after the presenter reports history
        // plans.
        adapter = new WeightProgressAdapterNew(dateFormat, progressDayCountFormat);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, historyPlanList);
        historyPlanList.setLayoutManager(new LinearLayoutManager(this));
        historyPlanList.setAdapter(adapter);
        historyPlanList.addItemDecoration(new BlankItemDecoration(this, 2131165478));
        // The presenter holds this activity as its listener, and its replies arrive through the
        // OnShowWeightProgressListener methods.
        presenter.getDietplanByUserName(username);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dietPlanAdapter != null)
            dietPlanAdapter.unbind();
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.make_new_plan)
    void onPostDietPlan() {
        SetPlanActivity.start(this, username, weight, height);
    }

    @Override
    public void onShowRecentPlan(DietPlan dietPlan) {
        dietPlanAdapter.displayRecentDietPlan(dietPlan);
    }

    @Override
    public void onShowHistoryPlans(List<DietPlan> dietPlans) {
        // A null or empty list leaves both the list and the weight unchanged.
        if (dietPlans == null || dietPlans.isEmpty())
            return;
        // The newest plan's first progress entry becomes the weight passed to SetPlanActivity; a
        // plan with no progress leaves the launch weight.
        List<DietPlan.Progress> progressList = dietPlans.get(0).getProgressList();
        if (progressList != null && !progressList.isEmpty())
            weight = progressList.get(0).getWeight();
        adapter.replaceData(dietPlans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning OK under 10086 is forwarded to this screen's caller, and then this
        // screen closes too.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 3184 && resultCode == RESULT_OK) {
            // Under 3184 a posted plan is parsed from the result; a null parse changes nothing.
            DietPlan dietPlan = DietPlanPostActivity.parseData(data);
            if (dietPlan != null) {
                // The plan shown as recent so far moves to position 0 of the history list before
                // the new plan replaces it.
                DietPlan lastOne = dietPlanAdapter.getDietPlan();
                if (lastOne != null) {
                    adapter.addData(0, lastOne);
                    historyPlanList.scrollToPosition(0);
                }
                onShowRecentPlan(dietPlan);
            }
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void onLoadMoreRequested() {
        // There is no paging: each load-more request is ended at once, so the list holds only what
        // replaceData and addData put in.
        adapter.loadMoreEnd();
    }
}
