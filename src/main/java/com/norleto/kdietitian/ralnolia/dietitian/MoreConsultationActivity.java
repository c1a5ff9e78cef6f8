package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.NewConsultAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.NewConsultContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.NewConsultPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import java.util.List;
import java.util.Objects;

public class MoreConsultationActivity extends ToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener,  NewConsultContract.View{

    @BindView(R.id.rv_recyclerView)
    RecyclerView rvRecyclerView;

    private NewConsultAdapter mNewConsultAdapter;

    private NewConsultContract.Presenter mPresenter;

    private String username;
    private boolean quickQuestion;

    /**
     * The flag picks the quick-question list when true and the recent-consultation list when
     * false.
     */
    public static void start (Activity activity, boolean quickQuestion){
        Intent intent = new Intent(activity, MoreConsultationActivity.class);
        intent.putExtra("quickQuestion", quickQuestion);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return 2131427439;
    }

    @Override
    public String getTooBarTitle() {
        // The flag is read here because the toolbar title is requested before initView, which
        // depends on it; a missing extra means the quick-question list.
        quickQuestion = getIntent().getBooleanExtra("quickQuestion",true);
        return getString(quickQuestion ? 2131690311 : 2131690316);
    }

    @Override
    public void initView() {
        rvRecyclerView.setHasFixedSize(true);
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerView.addItemDecoration(new ListDividerDecoration());
        mNewConsultAdapter = new NewConsultAdapter();
        // Scrolling to the end calls onLoadMoreRequested, which fetches the next page of the same
        // list.
        mNewConsultAdapter.setOnLoadMoreListener(this, rvRecyclerView);
        rvRecyclerView.setAdapter(mNewConsultAdapter);

        mNewConsultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (quickQuestion) {
                    // 新人快速提问
                    Consultation consultation = mNewConsultAdapter.getItem(position);
                    // The item is dereferenced here before the null check further down, so a null
                    // item fails on this line.
                    if ("rejected".equals(consultation.getStatus())) {
                        new AlertDialog.Builder(Objects.requireNonNull(MoreConsultationActivity.this))
                                .setMessage(2131690309)
                                .setCancelable(true)
                                .show();
                        return;
                    }
                    // Rejected and ended quick questions both show the same notice and open
                    // nothing.
                    if ("end".equals(consultation.getStatus())) {
                        new AlertDialog.Builder(Objects.requireNonNull(MoreConsultationActivity.this))
                                .setMessage(2131690309)
                                .setCancelable(true)
                                .show();
                        return;
                    }

                    if (consultation != null)
                        ConsultationAffirmActivity.start(MoreConsultationActivity.this, consultation, true);
                } else {
                    // 最近咨询列表
                    Consultation consultation = mNewConsultAdapter.getItem(position);
                    // Only a newly created consultation goes to the confirm screen; rejected ones
                    // show a notice; all other states open the group chat.
                    if ("created".equals(consultation.getStatus())) {
                        ConsultationAffirmActivity.start(MoreConsultationActivity.this, consultation, true);
                    } else if ("rejected".equals(consultation.getStatus())) {
                        new AlertDialog.Builder(Objects.requireNonNull(MoreConsultationActivity.this))
                                .setMessage(2131690309)
                                .setCancelable(true)
                                .show();
                    } else {
                        if (consultation != null) {
                            MUCChatActivity.startForResult(MoreConsultationActivity.this, consultation.getGroupId(), position, consultation);
                        }
                    }
                }
            }
        });

        // The username is cached so later page requests go to the same account.
        username = ProfileCacheManager.getProfile().getUsername();
        mPresenter = new NewConsultPresenter(this);
        // The first load passes loadMore false, so the list is replaced and not appended.
        if (quickQuestion) {
            mPresenter.getQuickConsultation(ProfileCacheManager.getProfile().getUsername(), false);
        } else {
            mPresenter.getRecentConsultation(ProfileCacheManager.getProfile().getUsername(), false);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onLoadMoreRequested() {
        if (quickQuestion) {
            mPresenter.getQuickConsultation(username, true);
        } else {
            mPresenter.getRecentConsultation(username, true);
        }
    }

    @Override
    public void updateStatesSucceed(String status) {
        // nothing to do here
    }

    @Override
    public void setRecentConsultation(List<Consultation> consultationList, boolean quickConsultation, boolean loadMore) {
        // Results that arrive before initView has built the adapter are dropped.
        if(mNewConsultAdapter!=null) {
            if (!loadMore) {
                mNewConsultAdapter.setNewData(consultationList);
            } else {
                // An empty or null page ends paging; any non-empty page is appended and paging
                // stays open.
                if (consultationList != null && !consultationList.isEmpty()) {
                    mNewConsultAdapter.addData(consultationList);
                    mNewConsultAdapter.loadMoreComplete();
                } else {
                    mNewConsultAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
