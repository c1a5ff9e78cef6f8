/*
 * Runs a three-tab screen that shares one RecyclerView among three lazily built adapters:
 * Consultation items, MyClientData clients and ConsultationHistory entries. A tab change stores
 * the index in currentPosition, and switchTab then attaches that tab's adapter and asks the
 * MyServicePresenter to load. The presenter answers through the MyServiceContract.View callbacks,
 * which stop the refresh spinner and fill whichever adapter exists. initView creates mPresenter,
 * so switchTab, refresh and load-more all depend on initView having run. Resume and
 * pull-to-refresh reload every adapter built so far, not only the visible one.
 */
package com.norleto.kdietitian.ralnolia.dietitian.myService;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.CustomTabBean;
import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultationAffirmActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.MyServiceContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.MyServicePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.user.myConsultation.ConsultingHistoryAdapter;
import com.norleto.kdietitian.ralnolia.user.myConsultation.CurrentConsultationAdapter;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MyServiceContract.View {

    @BindView(R.id.tl_tab)
    CommonTabLayout tlTab;

    @BindView(R.id.rv_consultation)
    RecyclerView rvConsultation;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;


    /**
     * Each adapter field stays null until its tab is first shown. The null checks in the view
     * callbacks and in notifyGroupListChanged skip tabs that were never opened.
     */
    private CurrentConsultationAdapter currentConsultationAdapter;

    /**
     * Holds the selected tab index, 0 to 2. switchTab and onLoadMoreRequested branch on it, and
     * any other value loads nothing.
     */
    private int currentPosition = 0;

    private ConsultingHistoryAdapter consultingHistoryAdapter;

    private MyCustomerAdapter myCustomerAdapter;

    /**
     * Created in initView, before the first switchTab call, which uses it at once.
     */
    private MyServiceContract.Presenter mPresenter;

    public static MyServiceFragment newInstance() {
        return new MyServiceFragment();
    }

    @Override
    public int getLayoutResource() {
        return 2131427440;
    }

    @Override
    public void initView() {

        ArrayList<CustomTabEntity> tabEntity = new ArrayList<>();
        // The order of these three entries must match cases 0, 1 and 2 in switchTab and
        // onLoadMoreRequested.
        tabEntity.add(new CustomTabBean(getString(2131689771)));
        tabEntity.add(new CustomTabBean(getString(2131690191)));
        tabEntity.add(new CustomTabBean(getString(2131690378)));

        tlTab.setTextBold(1);
        tlTab.setTabData(tabEntity);
        // currentPosition is 0 on a new fragment, so the first tab is selected and loaded.
        tlTab.setCurrentTab(currentPosition);

        rvConsultation.setHasFixedSize(true);
        rvConsultation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvConsultation.addItemDecoration(new ListDividerDecoration());

        refreshLayout.setOnRefreshListener(this);

        mPresenter = new MyServicePresenter(this);

        // Attaches and loads the selected tab right after mPresenter exists; calling this earlier
        // would dereference a null presenter.
        switchTab();

    }

    @Override
    protected void initListener() {
        tlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentPosition = position;
                switchTab();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the affirm or chat screens
        // opened from the list.
        notifyGroupListChanged();
    }


    @Override
    public void onRefresh() {
        notifyGroupListChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One listener serves all three adapters, so the click is routed by the adapter's type.
        if (adapter instanceof CurrentConsultationAdapter) {
            Consultation info = currentConsultationAdapter.getItem(position);
            // Status routing: "created" opens the affirm screen, "rejected" only shows a
            // cancelable message dialog, and any other status opens the group chat for a result,
            // keyed by the row position.
            if ("created".equals(info.getStatus())) {
                ConsultationAffirmActivity.start(getActivity(), info, true);
            } else if ("rejected".equals(info.getStatus())) {
                new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setMessage(2131690309).setCancelable(true).show();
            } else {
                if (info != null) {
                    MUCChatActivity.startForResult(this, info.getGroupId(), position, info);
                }
            }
        } else if (adapter instanceof MyCustomerAdapter) {
            List<MyClientData> data = myCustomerAdapter.getData();
            // The position indexes getData directly; the size check only stops a click on an empty
            // list.
            if (data.size() > 0) {
                ServiceHistoryActivity.startMeById(Objects.requireNonNull(getActivity()), false, data.get(position).getClient());
            }
        } else if (adapter instanceof ConsultingHistoryAdapter) {
            ConsultationHistory hisInfo = consultingHistoryAdapter.getItem(position);
            // A history entry is rebuilt into a Consultation so the same status routing as the
            // current tab applies.
            Consultation info = new Consultation();
            info.setGroupId(hisInfo.getGroupId());
            info.setNormalNickname(hisInfo.getClientNickname());
            info.setDietitianNickname(hisInfo.getDoctorNickname());
            info.setUpdated(hisInfo.getTime());
            info.setStatus(hisInfo.getStatus());
            info.setNormal(hisInfo.getClient());

            if ("created".equals(info.getStatus())) {
                ConsultationAffirmActivity.start(getActivity(), info, true);
            } else if ("rejected".equals(info.getStatus())) {
                new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setMessage(2131690309).setCancelable(true).show();
            } else {
                if (info != null) {
                    MUCChatActivity.startForResult(this, info.getGroupId(), position, info);
                }
            }
        }
    }

    @Override
    public void onError(String msg) {
        // ButterKnife's unbind sets the bound views to null, so a presenter reply that arrives
        // after unbinding must not touch refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        Errors.error(msg);
    }

    @Override
    public void setQuick(List<Consultation> quickList) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (currentConsultationAdapter != null) {
            currentConsultationAdapter.setNewData(quickList);
            // The current tab always receives its whole list at once, so load-more is ended
            // immediately. Each later load-more request for tab 0 reloads that same full list.
            currentConsultationAdapter.loadMoreEnd();
        }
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
            myCustomerAdapter.setNewData(newDietitianVList);
        }
    }

    @Override
    public void setConsultingHistoryData(List<ConsultationHistory> consultationHistoryList, boolean loadMore) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (consultingHistoryAdapter != null) {
            // The first page replaces the list. A later page is appended when it is non-empty, for
            // example 10 rows plus 10 gives 20. A null or empty page ends load-more, and the true
            // argument hides the end footer.
            if (!loadMore) {
                consultingHistoryAdapter.setNewData(consultationHistoryList);
            } else {
                if (consultationHistoryList != null && !consultationHistoryList.isEmpty()) {
                    consultingHistoryAdapter.addData(consultationHistoryList);
                    consultingHistoryAdapter.loadMoreComplete();
                } else {
                    consultingHistoryAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    /**
     * Reloads every tab whose adapter exists. History restarts from its first page because false
     * is passed. The current adapter's own notifyGroupListChanged runs before its list is fetched
     * again.
     */
    private void notifyGroupListChanged() {
        if (currentConsultationAdapter != null) {
            currentConsultationAdapter.notifyGroupListChanged();
        }
        if (currentConsultationAdapter != null) {
            mPresenter.loadQuickly();
        }
        if (myCustomerAdapter != null) {
            mPresenter.loadMyCustomer();
        }
        if (consultingHistoryAdapter != null) {
            mPresenter.loadServiceHistory(false);
        }
    }

    /**
     * setAdapter runs on every switch because the RecyclerView is shared; the lazy init only
     * avoids rebuilding an adapter and losing its listeners.
     */
    private void switchTab() {
        switch (currentPosition) {
            case 0:
                iniCurrentConsultation();
                mPresenter.loadQuickly();
                break;
            case 1:
                initMyCustomer();
                mPresenter.loadMyCustomer();
                break;
            case 2:
                initServiceHistory();
                mPresenter.loadServiceHistory(false);
                break;
        }
    }

    private void iniCurrentConsultation() {
        if (currentConsultationAdapter == null) {
            currentConsultationAdapter = new CurrentConsultationAdapter(2131427491, true, rvConsultation);
            currentConsultationAdapter.setOnItemClickListener(this);
            currentConsultationAdapter.setOnLoadMoreListener(this, rvConsultation);
            // Lets the adapter stop the pull-to-refresh spinner when it reports an error on its
            // own.
            currentConsultationAdapter.setLoading(new GroupAdapter.Loading() {
                @Override
                public void error() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        rvConsultation.setAdapter(currentConsultationAdapter);
    }

    private void initMyCustomer() {
        if (myCustomerAdapter == null) {
            myCustomerAdapter = new MyCustomerAdapter();
            myCustomerAdapter.setOnItemClickListener(this);
        }
        rvConsultation.setAdapter(myCustomerAdapter);
    }

    private void initServiceHistory() {
        if (consultingHistoryAdapter == null) {
            consultingHistoryAdapter = new ConsultingHistoryAdapter(false);
            // The history adapter is handed the same presenter, so it can make presenter calls
            // itself.
            consultingHistoryAdapter.setPresenter(mPresenter);
            consultingHistoryAdapter.setOnItemClickListener(this);
            consultingHistoryAdapter.setOnLoadMoreListener(this, rvConsultation);
        }
        rvConsultation.setAdapter(consultingHistoryAdapter);
    }

    /**
     * This mirrors switchTab, except that history passes true and so requests the next page. Tabs
     * 0 and 1 reload their full lists.
     */
    @Override public void onLoadMoreRequested() {
        switch (currentPosition) {
            case 0:
                iniCurrentConsultation();
                mPresenter.loadQuickly();
                break;
            case 1:
                initMyCustomer();
                mPresenter.loadMyCustomer();
                break;
            case 2:
                initServiceHistory();
                mPresenter.loadServiceHistory(true);
                break;
        }
    }
}
