/*
 * Lists past consultations in a paged, pull-to-refresh list and sends every load to one of two
 * presenters, chosen from the intent extras. Each answer either replaces the list (refresh) or
 * appends to it (load more), and a failure stops both spinners. The same adapter also lets a
 * dietitian switch a row's evaluation on or off through the service presenter; only failures of
 * that switch are reported back.
 */
package com.norleto.kdietitian.emiyayang.dietitian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.MyServiceContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.MyServicePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.user.contract.MyConsultationContract;
import com.norleto.kdietitian.ralnolia.user.myConsultation.ConsultingHistoryAdapter;
import com.norleto.kdietitian.ralnolia.user.presenter.MyConsultationPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;

/**
 * Past consultations (diagnosis/history/view), paged 10 at a time. For a user ("isUser" true)
 * each row shows the dietitian; for a dietitian it shows the client and lets the dietitian choose
 * whether the client's evaluation is displayed. Started with an id, only the consultations with
 * that person are listed.
 */
public class ServiceHistoryActivity extends AppCompatActivity implements MyConsultationContract.View,
        MyServiceContract.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys written by the two start methods and read in onCreate.
     */
    private static final String ARG_IS_USER = "isUser";
    private static final String ARG_ID = "id";

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;

    private ConsultingHistoryAdapter adapter;
    private MyConsultationPresenter consultationPresenter;
    private MyServicePresenter servicePresenter;

    private boolean isUser;
    private String id;

    /**
     * Without an id, load picks the presenter from isUser alone.
     */
    public static void startMe(Activity activity, boolean isUser) {
        activity.startActivity(new Intent(activity, ServiceHistoryActivity.class)
                .putExtra(ARG_IS_USER, isUser));
    }

    public static void startMeById(Activity activity, boolean isUser, String id) {
        activity.startActivity(new Intent(activity, ServiceHistoryActivity.class)
                .putExtra(ARG_IS_USER, isUser)
                .putExtra(ARG_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        // A missing extra defaults to the user view.
        isUser = getIntent().getBooleanExtra(ARG_IS_USER, true);
        // Null when started through startMe; a non-null id overrides the isUser choice of
        // presenter in load.
        id = getIntent().getStringExtra(ARG_ID);

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, isUser ? R.string.title_consultation_history : R.string.title_service_history);

        refreshLayout = findViewById(R.id.service_history_refresh);
        RecyclerView list = findViewById(R.id.service_history_list);
        emptyText = findViewById(R.id.service_history_empty);

        consultationPresenter = new MyConsultationPresenter(this);
        servicePresenter = new MyServicePresenter(this);

        adapter = new ConsultingHistoryAdapter(isUser);
        // The dietitian's show / hide evaluation toggle goes through the service presenter.
        adapter.setPresenter(servicePresenter);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, list);
        refreshLayout.setOnRefreshListener(this);

        // The refresh listener fires only on a user pull, so the first load shows its spinner by
        // hand.
        refreshLayout.setRefreshing(true);
        load(false);
    }

    /**
     * An id always goes to the consultation presenter, even for a dietitian; without one, a user
     * loads consultation history and a dietitian loads service history.
     */
    private void load(boolean loadMore) {
        if (id != null) {
            consultationPresenter.loadConsultingHistory(id, loadMore);
        } else if (isUser) {
            consultationPresenter.loadConsultingHistory(loadMore);
        } else {
            servicePresenter.loadServiceHistory(loadMore);
        }
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    @Override
    public void onLoadMoreRequested() {
        load(true);
    }

    /**
     * Also stops the pull spinner, which a load-more request never started.
     */
    @Override
    public void setConsultingHistoryData(List<ConsultationHistory> histories, boolean loadMore) {
        refreshLayout.setRefreshing(false);
        if (loadMore) {
            // An empty or null page marks the end, so no further load-more requests are made.
            if (histories == null || histories.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(histories);
                adapter.loadMoreComplete();
            }
        } else {
            // A null answer clears the list, the same as an empty one.
            if (histories == null) {
                adapter.replaceData(java.util.Collections.<ConsultationHistory>emptyList());
            } else {
                adapter.replaceData(histories);
            }
            // Resets the load-more state after a refresh, so a list that earlier reached its end
            // can page again.
            adapter.loadMoreComplete();
            // The empty hint is only recalculated on refresh, since appending can never empty the
            // list.
            emptyText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void commentEnable(Boolean aBoolean) {
        // A null answer counts as a failure, the same as false.
        if (!Boolean.TRUE.equals(aBoolean)) Errors.error("comment enable failed");
    }

    @Override
    public void commentUnable(Boolean aBoolean) {
        if (!Boolean.TRUE.equals(aBoolean)) Errors.error("comment disable failed");
    }

    /**
     * These view callbacks come with the contracts but are not used by this screen.
     */
    @Override
    public void setMyDietitianData(List<NewDietitianV> consultations) {
    }

    @Override
    public void setQuick(List<Consultation> consultations) {
    }

    @Override
    public void setMyClientData(List<MyClientData> data) {
    }

    /**
     * Stops the pull spinner and marks a pending load-more as failed, whichever request it was.
     */
    @Override
    public void onError(String msg) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        Errors.error(msg);
    }
}
