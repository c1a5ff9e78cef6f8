/*
 * Lists dietitians in one of two modes, chosen by the boolean "search" intent extra. In filter
 * mode the screen fills three drop-down lists (sort rule, office, price range); each pick updates
 * rule, office or the price bounds and reloads through presenter.selDietitian with all four
 * current values. In search mode the filter bar is hidden and every text change calls
 * presenter.searchDietitian. Tapping the search box in filter mode starts a second instance of
 * this activity in search mode. The presenter replies through setNewDietitianVList, which either
 * replaces the list or appends a page, and onLoadMoreRequested picks the paging call that matches
 * the mode.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Interface.IListSort;
import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.ListSelectBean;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.presenter.NewDietitianVPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVContract;
import com.norleto.kdietitian.ralnolia.user.myConsultation.MyDietitianAdapter;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.widget.ClearableEditText;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.ralnolia.widget.commonListPop.CommonListPopupWindow;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectDietitianActivity extends ToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, OnDietitianVContract.View {
    /**
     * Intent extra key, used both when launching the search instance and when reading the mode in
     * initView.
     */
    private final String SEARCH = "search";
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rv_dietitian)
    RecyclerView rvDietitian;
    @BindView(R.id.tv_search)
    ClearableEditText tvSearch;
    @BindView(R.id.tv_filter0)
    TextView tvFilter0;
    @BindView(R.id.v_filter0)
    View vFilter0;
    @BindView(R.id.tv_filter1)
    TextView tvFilter1;
    @BindView(R.id.v_filter1)
    View vFilter1;
    @BindView(R.id.tv_filter2)
    TextView tvFilter2;
    @BindView(R.id.v_filter2)
    View vFilter2;
    private MyDietitianAdapter myDietitianAdapter;
    private OnDietitianVContract.Presenter presenter;

    private List<IListSort> selectList0;
    private List<IListSort> selectList1;

    private List<IListSort> selectList2;
    private CommonListPopupWindow commonListPopupWindow;
    /**
     * Initial filter values sent on first load: empty office, comprehensive sort, and price bounds
     * 0 and 0, which are the same bounds that price key "0" sets.
     */
    private String office = "";
    private String rule = "COMPREHENSIVE_SORT";
    private int smallerPrice;
    private int biggerPrice;
    @BindView(R.id.filter)
    View filter;
    private boolean search;
    /**
     * Index of the filter whose popup is open; the shared popup listener reads it to know which
     * field a picked item updates.
     */
    private int currentPosition;

    public SelectDietitianActivity() {
        selectList0 = new ArrayList<>();
        selectList1 = new ArrayList<>();
        selectList2 = new ArrayList<>();
    }

    @Override
    public int getLayoutResource() {
        return 2131427468;
    }

    @Override
    public String getTooBarTitle() {
        return getString(2131690373);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void setDietitianIntro(DietitianIntro dietitianIntro) {

    }

    @Override
    public void setDietitianCommentList(List<DietitianComment> dietitianCommentList, boolean loadMore) {

    }

    @Override
    public void initView() {
        // Read before initFilterData runs, because that method branches on it.
        search = getIntent().getBooleanExtra(SEARCH, false);
        rvDietitian.setLayoutManager(new LinearLayoutManager(this));
        rvDietitian.setHasFixedSize(true);
        rvDietitian.addItemDecoration(new ListDividerDecoration());
        // Adapter starts with null data; rows arrive later through setNewDietitianVList.
        myDietitianAdapter = new MyDietitianAdapter(2131427494, null);
        myDietitianAdapter.setOnLoadMoreListener(this, rvDietitian);
        myDietitianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the username comes from the row
                // that was tapped, including rows added by later pages.
                DietitianDetailActivity.start(SelectDietitianActivity.this, myDietitianAdapter.getData().get(position).getUsername());

            }
        });
        rvDietitian.setAdapter(myDietitianAdapter);
        initFilterData();
        // Created after initFilterData; the search watcher only uses presenter on later edits, so
        // it is assigned by then.
        presenter = new NewDietitianVPresenter(this);
        // Search mode makes no initial request; its list stays empty until the user types.
        if (!search) {
            presenter.selDietitian(rule, smallerPrice, biggerPrice, office);
        }
    }

    private void initFilterData() {
        if (!search) {
            // With no input type the box takes no typing in filter mode and acts as a button that
            // opens the search screen.
            tvSearch.setInputType(InputType.TYPE_NULL);
            tvSearch.requestFocus();

            // Each list's first entry carries true and the rest false (or use the one-argument
            // form); the sort entries carry the rule keys sent to the presenter.
            selectList0.add(new ListSelectBean("综合排序", "COMPREHENSIVE_SORT", true));
            selectList0.add(new ListSelectBean("服务次数", "NUMBER_OF_SERVICES", false));
            selectList0.add(new ListSelectBean("星级评分", "STAR_RATING", false));
            selectList0.add(new ListSelectBean("收藏先后", "COLLECTION", false));
            selectList1.add(new ListSelectBean("所在科室", "", true));
            selectList1.add(new ListSelectBean("一级医院"));
            selectList1.add(new ListSelectBean("二级医院"));
            selectList1.add(new ListSelectBean("三级医院"));
            selectList1.add(new ListSelectBean("专业团队"));
            selectList1.add(new ListSelectBean("公司机构"));
            selectList1.add(new ListSelectBean("个人执业"));
            // Price keys "0" to "4" are turned into numeric bounds in the popup listener, not
            // here.
            selectList2.add(new ListSelectBean("价格", "0", true));
            selectList2.add(new ListSelectBean("0-19", "1", false));
            selectList2.add(new ListSelectBean("20-39", "2", false));
            selectList2.add(new ListSelectBean("39-50", "3", false));
            selectList2.add(new ListSelectBean("50以上", "4", false));
        } else {
            line.setVisibility(View.GONE);
            filter.setVisibility(View.GONE);
            tvSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every change, including when the text is cleared, so each keystroke
                    // sends a new search with the whole current text.
                    presenter.searchDietitian(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Posting defers the keyboard request by 100 ms, until after initView has returned.
            tvSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showSoftInput(tvSearch);
                }
            }, 100);
        }
    }

    @OnClick({R.id.rl_filter0, R.id.rl_filter1, R.id.rl_filter2, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_filter0:
                showSortList(selectList0, 0);
                break;
            case R.id.rl_filter1:
                showSortList(selectList1, 1);
                break;
            case R.id.rl_filter2:
                showSortList(selectList2, 2);
                break;
            // In search mode this tap does nothing, because the screen is already the search
            // instance.
            case R.id.tv_search:
                if (!search) {
                    Intent intent = new Intent(this, SelectDietitianActivity.class);
                    intent.putExtra(SEARCH, true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Clears all three tabs (selection, underline, bold) and then, only when indicator is true,
     * highlights the one at position; with false every tab is left plain.
     */
    private void setFilterView(int position, boolean indicator) {
        currentPosition = position;

        tvFilter0.setSelected(false);
        tvFilter1.setSelected(false);
        tvFilter2.setSelected(false);
        vFilter0.setVisibility(View.GONE);
        vFilter1.setVisibility(View.GONE);
        vFilter2.setVisibility(View.GONE);
        TextPaint tp0 = tvFilter0.getPaint();
        TextPaint tp1 = tvFilter1.getPaint();
        TextPaint tp2 = tvFilter2.getPaint();
        tp0.setFakeBoldText(false);
        tp1.setFakeBoldText(false);
        tp2.setFakeBoldText(false);
        if (indicator)
            switch (position) {
                case 0:
                    tvFilter0.setSelected(true);
                    vFilter0.setVisibility(View.VISIBLE);
                    tp0.setFakeBoldText(true);
                    break;
                case 1:
                    tvFilter1.setSelected(true);
                    vFilter1.setVisibility(View.VISIBLE);
                    tp1.setFakeBoldText(true);
                    break;
                case 2:
                    tvFilter2.setSelected(true);
                    vFilter2.setVisibility(View.VISIBLE);
                    tp2.setFakeBoldText(true);
                    break;
                default:
                    break;
            }
    }

    private void showSortList(List<IListSort> list, final int position) {
        setFilterView(position, true);
        // The popup and its listener are built once and reused; later calls only swap the list
        // through setData.
        if (commonListPopupWindow == null) {
            commonListPopupWindow = new CommonListPopupWindow(this, null);
            commonListPopupWindow.setOnCommonListPopupWindowItemListener(new CommonListPopupWindow.OnCommonListPopupWindowItemListener() {
                @Override
                public void onItemClickListener(int pos, IListSort entity) {
                    // The cast holds because every entry in the three lists is a ListSelectBean.
                    ListSelectBean selectBean = (ListSelectBean) entity;
                    // Uses currentPosition, not the captured position, because this listener was
                    // created for whichever filter opened first and is reused for all three.
                    switch (currentPosition) {
                        case 0:
                            tvFilter0.setText(entity.getTitle());
                            rule = selectBean.getSortKey();
                            break;
                        case 1:
                            tvFilter1.setText(entity.getTitle());
                            // Office is taken from the entry's title, whereas rule and price come
                            // from the sort key.
                            office = entity.getTitle();
                            break;
                        case 2:
                            tvFilter2.setText(entity.getTitle());
                            // Example: picking key "2" sets smallerPrice 20 and biggerPrice 39;
                            // key "4" sets 50 and 1000.
                            switch (selectBean.getSortKey()) {
                                case "0":
                                    smallerPrice = 0;
                                    biggerPrice = 0;
                                    break;
                                case "1":
                                    smallerPrice = 0;
                                    biggerPrice = 19;
                                    break;
                                case "2":
                                    smallerPrice = 20;
                                    biggerPrice = 39;
                                    break;
                                case "3":
                                    smallerPrice = 39;
                                    biggerPrice = 50;
                                    break;
                                case "4":
                                    smallerPrice = 50;
                                    biggerPrice = 1000;
                                    break;
                            }
                            break;
                    }
                    // Sends all four values, so earlier choices on the other two filters still
                    // apply after a new pick.
                    presenter.selDietitian(rule, smallerPrice, biggerPrice, office);
                }

                @Override
                public void onDismiss() {
                    // Only clears the highlights; the index passed here just updates
                    // currentPosition, which the next showSortList call overwrites.
                    setFilterView(position, false);
                }
            });
        }
        commonListPopupWindow.setData(list);
        commonListPopupWindow.showAtLocation(this, line, false);
    }


    @Override
    public void onLoadMoreRequested() {
        // Paging follows the mode the screen was opened in, so search pages never mix with
        // filtered pages.
        if (!search) {
            presenter.loadMoreDietitian();
        } else {
            presenter.loadMoreSearchDietitian();
        }
    }

    @Override
    public void setNewDietitianVList(List<NewDietitianV> dietitianVList, boolean loadMore) {
        // Results that arrive before initView has built the adapter are dropped.
        if (myDietitianAdapter != null) {
            // A first page or a new filter or search replaces the list outright.
            if (!loadMore) {
                myDietitianAdapter.setNewData(dietitianVList);
            } else if (dietitianVList == null || dietitianVList.isEmpty()) {
                // An empty or null extra page ends load-more, so the adapter stops asking for
                // pages.
                myDietitianAdapter.loadMoreEnd(true);
            } else {
                myDietitianAdapter.addData(dietitianVList);
                // Marks this load as finished so the adapter can request the next page on a later
                // scroll.
                myDietitianAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void attentionDietitianSucceed(boolean hasAttention) {

    }
}
