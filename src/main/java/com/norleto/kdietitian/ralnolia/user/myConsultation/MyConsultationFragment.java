/*
 * Shows three consultation lists in one RecyclerView, chosen by a tab bar: quick consultations,
 * the user's dietitians, and consultation history. Each tab's adapter is built the first time its
 * tab is shown and then reused, and the RecyclerView's adapter is swapped on every switch. The
 * fragment asks MyConsultationPresenter for data and receives it through the
 * MyConsultationContract.View callbacks, which stop the refresh spinner and push the list into the
 * matching adapter. Resume and pull-to-refresh reload every adapter created so far, not only the
 * visible one.
 */
package com.norleto.kdietitian.ralnolia.user.myConsultation;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;
import com.norleto.kdietitian.ralnolia.user.contract.MyConsultationContract;
import com.norleto.kdietitian.ralnolia.user.presenter.MyConsultationPresenter;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyConsultationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MyConsultationContract.View {

    @BindView(R.id.tl_tab)
    CommonTabLayout tlTab;
    @BindView(R.id.rv_consultation)
    RecyclerView rvConsultation;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 当前选中的tab
     */
    private int currentPosition = 0;

    public static MyConsultationFragment newInstance() {
        return new MyConsultationFragment();
    }

    /**
     * Stays null until tab 0 is first shown; the null checks in the reload and data callbacks use
     * this to skip lists that were never opened.
     */
    private CurrentConsultationAdapter currentConsultationAdapter;//即时咨询

    private MyDietitianAdapter myDietitianAdapter;//我的营养师
    private ConsultingHistoryAdapter consultingHistoryAdapter;//预约咨询

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_myconsultation;
    }

    @Override
    public void initView() {
        // The three entries must stay in this order, because switchTab maps indices 0, 1 and 2 to
        // the quick, dietitian and history lists.
        final ArrayList<CustomTabEntity> tabEntity = new ArrayList<>();
        tabEntity.add(new CustomTabBean(getString(R.string.tab_quickconsultation)));
        tabEntity.add(new CustomTabBean(getString(R.string.tab_mydietitian)));
        tabEntity.add(new CustomTabBean(getString(R.string.tab_myappointment)));
        tlTab.setTextBold(1);
        tlTab.setTabData(tabEntity);
        tlTab.setCurrentTab(currentPosition);
        rvConsultation.setHasFixedSize(true);
        rvConsultation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvConsultation.addItemDecoration(new ListDividerDecoration());
        refreshLayout.setOnRefreshListener(this);
        // The presenter must exist before switchTab runs, since switchTab calls it to load the
        // first tab's data.
        mPresenter = new MyConsultationPresenter(this);
        switchTab();
    }

    private MyConsultationContract.Presenter mPresenter;

    @Override
    protected void initListener() {
        tlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stored before switchTab is called, because switchTab reads the field and not the
                // argument.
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
        notifyGroupListChanged();
    }

    /**
     * Reloads each list whose adapter exists. For example, after visiting only tabs 0 and 2, it
     * calls loadQuickly and loadConsultingHistory(false) but not loadMyDietitian, and it does
     * nothing while all three are still null.
     */
    private void notifyGroupListChanged() {
        if (currentConsultationAdapter != null) {
            mPresenter.loadQuickly();
        }
        if (myDietitianAdapter != null) {
            mPresenter.loadMyDietitian();
        }
        if (consultingHistoryAdapter != null) {
            mPresenter.loadConsultingHistory(false);
        }
    }

    /**
     * 根据当前选中position切换咨询列表
     */
    private void switchTab() {
        // A position outside 0 to 2 matches no case and leaves the list as it is.
        switch (currentPosition) {
            case 0:
                iniCurrentConsultation();
                mPresenter.loadQuickly();
                break;

            case 1:
                initMyDietitian();
                mPresenter.loadMyDietitian();
                break;
            case 2:
                initConsultingHistory();
                mPresenter.loadConsultingHistory(false);
                break;

        }
    }

    private void iniCurrentConsultation() {
        if (currentConsultationAdapter == null) {
            currentConsultationAdapter = new CurrentConsultationAdapter(R.layout.item_current_consultation, false, rvConsultation);
            currentConsultationAdapter.setOnItemClickListener(this);
            // The adapter's error hook only stops the spinner; refreshLayout is set to null when
            // the views are unbound, hence the check.
            currentConsultationAdapter.setLoading(new GroupAdapter.Loading() {

                @Override
                public void error() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        // Runs even when the adapter is reused, so this list comes back after another tab was
        // shown.
        rvConsultation.setAdapter(currentConsultationAdapter);
    }

    private void initMyDietitian() {
        if (myDietitianAdapter == null) {
            myDietitianAdapter = new MyDietitianAdapter(R.layout
                    .item_my_dietitian, null);
            myDietitianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked row's username selects the dietitian to open; requireNonNull
                    // throws if the fragment has no activity at that moment.
                    DietitianDetailActivity.start(Objects.requireNonNull(getActivity()), myDietitianAdapter.getData().get(position).getUsername());
                }
            });
        }
        rvConsultation.setAdapter(myDietitianAdapter);
    }

    private void initConsultingHistory() {
        if (consultingHistoryAdapter == null) {
            // History is the only paged list: reaching its end triggers onLoadMoreRequested, which
            // asks for the next page.
            consultingHistoryAdapter = new ConsultingHistoryAdapter(true);
            consultingHistoryAdapter.setOnLoadMoreListener(this, rvConsultation);
        }
        rvConsultation.setAdapter(consultingHistoryAdapter);
    }

    @Override
    public void onError(String msg) {
        // Every data and error callback clears the spinner; the null check covers callbacks that
        // arrive after the views were unbound.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        Errors.error(msg);
    }

    @Override
    public void setMyDietitianData(List<NewDietitianV> newDietitianVList) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Data for a list whose adapter has not been built yet is dropped.
        if (myDietitianAdapter != null) {
            myDietitianAdapter.setNewData(newDietitianVList);
        }
    }

    @Override
    public void setQuick(List<Consultation> quickList) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (currentConsultationAdapter != null) {
            currentConsultationAdapter.setNewData(quickList);
        }
    }

    @Override
    public void setConsultingHistoryData(List<ConsultationHistory> consultationHistoryList, boolean loadMore) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (consultingHistoryAdapter != null) {
            // A first-page result replaces the list. For a further page, a null or empty result
            // means there are no more pages, and loadMoreEnd(true) stops further requests;
            // otherwise the rows are appended and loadMoreComplete lets another page be requested.
            if (!loadMore) {
                consultingHistoryAdapter.setNewData(consultationHistoryList);
            } else {
                if (consultationHistoryList == null || consultationHistoryList.isEmpty()) {
                    consultingHistoryAdapter.loadMoreEnd(true);
                } else {
                    consultingHistoryAdapter.addData(consultationHistoryList);
                    consultingHistoryAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 25252 is skipped; any other request code is passed to markAsRead, but only
        // once the quick-consultation adapter exists.
        if (requestCode != 25252 && currentConsultationAdapter != null) {
            currentConsultationAdapter.markAsRead(requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the quick-consultation adapter gets a destroy call when the view goes; the other
        // two adapters have none here.
        if (currentConsultationAdapter != null) {
            currentConsultationAdapter.destroy();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads all built lists, the same as onResume.
        notifyGroupListChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This listener is registered only on the quick-consultation adapter, so the row always
        // comes from that list; getItem gives null for a position out of range, and then nothing
        // opens.
        Consultation info = currentConsultationAdapter.getItem(position);
        if (info != null) {
            MUCChatActivity.startForResult(this, info.getGroupId(), position, info);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Passing true makes setConsultingHistoryData append the result instead of replacing the
        // list.
        mPresenter.loadConsultingHistory(true);
    }
}
