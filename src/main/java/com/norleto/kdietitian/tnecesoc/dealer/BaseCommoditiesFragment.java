/*
 * Generic list screen for commodities: a RecyclerView inside a swipe-refresh layout, under three
 * sort headers for time, sales and stock that each toggle between ascending and descending. The
 * current SortStatus lives in one field. Every change goes through setSortStatusTo, which updates
 * the arrow icons and asks the presenter to reload, while pull-to-refresh and load-more reuse the
 * same status. The presenter answers through the view methods: setup replaces the rows, push
 * appends a page or ends paging, and showFailure stops both loading states. Subclasses must assign
 * presenter and adapter before onCreateView, because initView and the first sort use both.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.dealer.adapter.BaseCommoditiesAdapter;
import com.norleto.kdietitian.tnecesoc.dealer.presenter.BaseCommoditiesPresenter;
import com.norleto.kdietitian.tnecesoc.dealer.view.BaseCommoditiesView;

import java.io.Serializable;
import java.util.List;

/**
 * 共用的商品列表基类
 */
public class BaseCommoditiesFragment<Presenter extends BaseCommoditiesPresenter, Adapter extends BaseCommoditiesAdapter> extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseCommoditiesView {

    private static final String TAG = BaseCommoditiesFragment.class.getSimpleName();

    @BindView(R.id.iv_commodities_sort_by_time)
    ImageView ivCommoditiesSortByTime;
    @BindView(R.id.iv_commodities_sort_by_sales)
    ImageView ivCommoditiesSortBySales;
    @BindView(R.id.iv_commodities_sort_by_stock)
    ImageView ivCommoditiesSortByStock;

    @BindView(R.id.layout_commodities_sort_by_time)
    LinearLayout layoutCommoditiesSortByTime;
    @BindView(R.id.layout_commodities_sort_by_sales)
    LinearLayout layoutCommoditiesSortBySales;
    @BindView(R.id.layout_commodities_sort_by_stock)
    LinearLayout layoutCommoditiesSortByStock;

    @BindView(R.id.layout_commodities_refresh)
    SwipeRefreshLayout layoutCommoditiesRefresh;
    @BindView(R.id.list_commodities)
    RecyclerView listCommodities;

    /**
     * Groups the same three arrow icons that are also held singly above, so setSortStatusTo can
     * hide all of them in one call before showing one.
     */
    @BindViews({R.id.iv_commodities_sort_by_time, R.id.iv_commodities_sort_by_sales, R.id.iv_commodities_sort_by_stock})
    List<ImageView> commoditiesSortWayImageViews;

    /**
     * Neither field is assigned in this class; a subclass must set both before onCreateView, since
     * initAdapter and the first sort call use them.
     */
    protected Presenter presenter;
    protected Adapter adapter;

    private Unbinder unbinder;

    /**
     * Each value pairs a sort column with a direction; getOrder and getSort split it into a
     * Commodity.Order and a Commodity.Sort.
     */
    public enum SortStatus implements Serializable {
        TIME_ASC, TIME_DESC,
        SALES_ASC, SALES_DESC,
        STOCK_ASC, STOCK_DESC;


        /**
         * Reads only the direction: every *_DESC gives desc and every *_ASC gives asc, so
         * SALES_ASC gives asc. A null argument throws from the switch.
         */
        public static Commodity.Order getOrder(SortStatus what) {
            Commodity.Order result = Commodity.Order.desc;
            switch (what) {
                case TIME_DESC:
                case SALES_DESC:
                case STOCK_DESC:
                    result = Commodity.Order.desc;
                    break;
                case TIME_ASC:
                case SALES_ASC:
                case STOCK_ASC:
                    result = Commodity.Order.asc;
                    break;
            }
            return result;
        }

        /**
         * Reads only the column: STOCK_DESC and STOCK_ASC both give byStock, while TIME_* gives
         * byDate and SALES_* gives bySales.
         */
        public static Commodity.Sort getSort(SortStatus what) {
            Commodity.Sort result = Commodity.Sort.byDate;
            switch (what) {
                case TIME_DESC:
                case TIME_ASC:
                    result = Commodity.Sort.byDate;
                    break;
                case SALES_DESC:
                case SALES_ASC:
                    result = Commodity.Sort.bySales;
                    break;
                case STOCK_DESC:
                case STOCK_ASC:
                    result = Commodity.Sort.byStock;
                    break;
            }
            return result;
        }
    }

    /**
     * Current sort; onCreateView sets it to TIME_DESC again, and load-more and pull-to-refresh
     * reuse whatever it holds.
     */
    private SortStatus sortStatus = SortStatus.TIME_DESC;

    private final ButterKnife.Action<ImageView> ACTIVATE_SORT_WAY_AS_ASC = new ButterKnife.Action<ImageView>() {
        @Override
        public void apply(@NonNull ImageView view, int index) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.ic_asc);
        }
    };

    private final ButterKnife.Action<ImageView> ACTIVATE_SORT_WAY_AS_DESC = new ButterKnife.Action<ImageView>() {
        @Override
        public void apply(@NonNull ImageView view, int index) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.ic_desc);
        }
    };

    /**
     * INVISIBLE rather than GONE keeps the hidden icon's space in the header layout.
     */
    private final ButterKnife.Action<ImageView> INACTIVATE_SORT_WAY = new ButterKnife.Action<ImageView>() {
        @Override
        public void apply(@NonNull ImageView view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_commodities, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Takes the context from the container, so this needs the fragment to be added to a parent
        // view. It runs after binding because initView touches bound views.
        initView(container.getContext());
        // Runs after binding because it changes the icons, and it also starts the first load
        // through onSortStatusChanged.
        setSortStatusTo(SortStatus.TIME_DESC);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so nothing that touches them should run
        // after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 初始化UI
     *
     * @param context the context
     */
    protected void initView(Context context) {
        initAdapter();
        listCommodities.setLayoutManager(new LinearLayoutManager(context));
        listCommodities.setAdapter(adapter);

        layoutCommoditiesRefresh.setOnRefreshListener(this);
        layoutCommoditiesRefresh.setColorSchemeResources(R.color.colorShadeBaseNormal, R.color.colorShadeBaseLight);
    }

    /**
     * Makes the fragment the adapter's load-more listener on listCommodities, so it must run after
     * binding and after the subclass has set the adapter.
     */
    protected void initAdapter() {
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, listCommodities);

    }

    /**
     * Clicking the active column flips its direction, and clicking another column starts it
     * descending: TIME_DESC becomes TIME_ASC, while SALES_ASC becomes TIME_DESC.
     */
    @OnClick(R.id.layout_commodities_sort_by_time)
    void onSortByTimeClicked() {
        switch (sortStatus) {
            case TIME_ASC:
                setSortStatusTo(SortStatus.TIME_DESC);
                break;
            case TIME_DESC:
                setSortStatusTo(SortStatus.TIME_ASC);
                break;
            default:
                setSortStatusTo(SortStatus.TIME_DESC);
        }
    }

    /**
     * Same toggle for sales: SALES_ASC and SALES_DESC swap, and any other status becomes
     * SALES_DESC.
     */
    @OnClick(R.id.layout_commodities_sort_by_sales)
    void onSortBySalesClicked() {
        switch (sortStatus) {
            case SALES_ASC:
                setSortStatusTo(SortStatus.SALES_DESC);
                break;
            case SALES_DESC:
                setSortStatusTo(SortStatus.SALES_ASC);
                break;
            default:
                setSortStatusTo(SortStatus.SALES_DESC);
        }
    }

    /**
     * Same toggle for stock, starting at STOCK_DESC from any status that is not a stock sort.
     */
    @OnClick(R.id.layout_commodities_sort_by_stock)
    void onSortByStockClicked() {
        switch (sortStatus) {
            case STOCK_ASC:
                setSortStatusTo(SortStatus.STOCK_DESC);
                break;
            case STOCK_DESC:
                setSortStatusTo(SortStatus.STOCK_ASC);
                break;
            default:
                setSortStatusTo(SortStatus.STOCK_DESC);
        }
    }

    /**
     * Single place where the sort changes: it stores the status, hides all three arrows, shows the
     * active column's arrow pointing the chosen way, then asks for a reload.
     */
    private void setSortStatusTo(SortStatus sortStatus) {
        this.sortStatus = sortStatus;
        ButterKnife.apply(commoditiesSortWayImageViews, INACTIVATE_SORT_WAY);
        switch (sortStatus) {
            case STOCK_DESC:
                ButterKnife.apply(ivCommoditiesSortByStock, ACTIVATE_SORT_WAY_AS_DESC);
                break;
            case SALES_DESC:
                ButterKnife.apply(ivCommoditiesSortBySales, ACTIVATE_SORT_WAY_AS_DESC);
                break;
            case TIME_DESC:
                ButterKnife.apply(ivCommoditiesSortByTime, ACTIVATE_SORT_WAY_AS_DESC);
                break;

            case STOCK_ASC:
                ButterKnife.apply(ivCommoditiesSortByStock, ACTIVATE_SORT_WAY_AS_ASC);
                break;
            case SALES_ASC:
                ButterKnife.apply(ivCommoditiesSortBySales, ACTIVATE_SORT_WAY_AS_ASC);
                break;
            case TIME_ASC:
                ButterKnife.apply(ivCommoditiesSortByTime, ACTIVATE_SORT_WAY_AS_ASC);
                break;
        }
        // Runs after the icons are updated, so an override in a subclass sees the header already
        // showing the new status.
        onSortStatusChanged(sortStatus);
    }

    /**
     * Hook for subclasses; by default it asks the presenter to reload the list with the new sort.
     */
    protected void onSortStatusChanged(SortStatus newStatus) {
        presenter.reloadCommodities(newStatus);
    }

    /**
     * The next page is requested with the current sort so that it continues the same ordering.
     */
    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreCommodities(sortStatus);
    }

    /**
     * Result of a reload: replaces all rows, stops the refresh spinner and resets load-more so it
     * accepts further pages.
     */
    @Override
    public void setup(List<Commodity> commodities) {
        adapter.replaceData(commodities);
        layoutCommoditiesRefresh.setRefreshing(false);

        adapter.loadMoreComplete();
    }

    @Override
    public void push(List<Commodity> commodities) {
        // A null or empty page means there is no more data, so load-more is ended instead of rows
        // being appended.
        if (commodities == null || commodities.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(commodities);
            adapter.loadMoreComplete();
        }

    }

    /**
     * Returns the adapter's row at the given position.
     */
    @Override
    public Commodity get(int position) {
        return adapter.getItem(position);
    }

    /**
     * Reports the message through Errors.error and clears both loading states, marking load-more
     * as failed rather than ended.
     */
    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
        layoutCommoditiesRefresh.setRefreshing(false);
        adapter.loadMoreFail();
    }

    /**
     * Pull-to-refresh keeps the current sort and only reloads.
     */
    @Override
    public void onRefresh() {
        presenter.reloadCommodities(sortStatus);
    }

}
