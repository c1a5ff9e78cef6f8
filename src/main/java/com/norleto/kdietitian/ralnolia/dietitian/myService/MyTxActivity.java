/*
 * Shows only the client list in its own screen, using the same MyCustomerAdapter and
 * MyServicePresenter as the fragment's second tab. onKTCreate sets the layout before wiring the
 * back button and calling initView, because both use the bound views. Of the view callbacks, only
 * setMyClientData and onError act here. A client tap opens that client's service history.
 */
package com.norleto.kdietitian.ralnolia.dietitian.myService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.MyServiceContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.MyServicePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;

import java.util.List;
import java.util.Objects;

public class MyTxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MyServiceContract.View {

    @BindView(R.id.rv_consultation)
    RecyclerView rvConsultation;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.back_arrow)
    ImageButton backArrow;

    private MyCustomerAdapter myCustomerAdapter;

    private MyServiceContract.Presenter mPresenter;


    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(2131427441);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    /**
     * Passes no extras; the screen loads its client list by itself once created.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MyTxActivity.class));
    }

    public void initView() {


        rvConsultation.setHasFixedSize(true);
        rvConsultation.setLayoutManager(new LinearLayoutManager(this));
        rvConsultation.addItemDecoration(new ListDividerDecoration());

        refreshLayout.setOnRefreshListener(this);

        // The presenter must exist before loadMyCustomer is called. The adapter is attached first,
        // so the reply in setMyClientData finds a non-null adapter.
        mPresenter = new MyServicePresenter(this);
        initMyCustomer();
        mPresenter.loadMyCustomer();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position indexes getData directly; the size check only guards a click on an empty
        // list.
        List<MyClientData> data = myCustomerAdapter.getData();
        if (data.size() > 0) {
            ServiceHistoryActivity.startMeById(Objects.requireNonNull(this), false, data.get(position).getClient());
        }

    }

    @Override
    public void onError(String msg) {
        // The view fields may already be nulled by unbind when a late presenter reply arrives.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        Errors.error(msg);
    }

    @Override
    public void setQuick(List<Consultation> quickList) {

    }

    @Override
    public void commentEnable(Boolean b) {

    }

    @Override
    public void commentUnable(Boolean b) {

    }

    @Override
    public void setMyClientData(List<MyClientData> newDietitianVList) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (myCustomerAdapter != null) {
            // Each reply replaces the whole client list rather than appending to it.
            myCustomerAdapter.setNewData(newDietitianVList);
        }
    }

    @Override
    public void setConsultingHistoryData(List<ConsultationHistory> consultationHistoryList, boolean loadMore) {

    }


    private void initMyCustomer() {
        // Builds the adapter once and reuses it; later calls only reattach it to the list.
        if (myCustomerAdapter == null) {
            myCustomerAdapter = new MyCustomerAdapter();
            myCustomerAdapter.setOnItemClickListener(this);
        }
        rvConsultation.setAdapter(myCustomerAdapter);
    }


    @Override
    public void onLoadMoreRequested() {


        // Any load-more request reloads the full client list; no paging state is kept.
        initMyCustomer();
        mPresenter.loadMyCustomer();


    }
}
