/*
 * Shows the coupon list through CouponsContract. The activity asks the presenter for one state's
 * list on create, on a tab change and on pull to refresh, and for the next page when the list
 * nears its end. The presenter answers with setCouponsList for a fresh list, with
 * onLoadMoreCouponsList for later pages, or with onError, and the activity keeps the adapter's
 * load-more state in step with each answer. forSelection, read once from the intent, hides the
 * tabs, filters each page by consult type and turns the use button into a pick that ends the
 * activity.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.CouponsAdapter;
import com.norleto.kdietitian.ralnolia.user.contract.CouponsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.CouponsPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons by state (unused, used, expired), paged 10 at a time. Started from the
 * payment screen ("comeFrom" = "BuyServiceActivity", "type" = the consult type being bought) it
 * lists only unused coupons that apply to that type, and tapping "use" returns the coupon as
 * the "Coupons" extra with RESULT_OK.
 */
public class CouponsActivity extends AppCompatActivity implements CouponsContract.View,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String DEPICT_UNUSED = "UNUSED";
    public static final String DEPICT_USED = "USED";
    public static final String DEPICT_EXPIRED = "EXPIRED";

    /**
     * Indexed by tab position, so its order must match the order in which the tabs are added
     * below.
     */
    private static final String[] DEPICTS = {DEPICT_UNUSED, DEPICT_USED, DEPICT_EXPIRED};

    private TabLayout tabLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;

    private CouponsAdapter adapter;
    private CouponsContract.Presenter presenter;

    /**
     * Fixed in onCreate. It decides whether the tabs show, what applicable keeps and what the use
     * button does.
     */
    private boolean forSelection;
    private String serviceType;
    /**
     * The state every load asks for. Only a tab change alters it, so selection mode always loads
     * UNUSED.
     */
    private String currentDepict = DEPICT_UNUSED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_coupons);

        // Any other or missing comeFrom value opens the plain browsing mode.
        forSelection = "BuyServiceActivity".equals(getIntent().getStringExtra("comeFrom"));
        serviceType = getIntent().getStringExtra("type");

        tabLayout = findViewById(R.id.coupons_tab);
        refreshLayout = findViewById(R.id.coupons_refresh_layout);
        RecyclerView list = findViewById(R.id.coupons_list);
        emptyText = findViewById(R.id.coupons_empty);

        adapter = new CouponsAdapter(R.layout.item_coupons, new ArrayList<Coupons>());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Binds load-more to the list, so reaching its end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, list);
        // Only the tv_use child triggers onUse. getItem may give null for a position outside the
        // data, which onUse ignores.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.tv_use) {
                onUse(adapter.getItem(position));
            }
        });
        refreshLayout.setOnRefreshListener(this);

        presenter = new CouponsPresenter(this);

        if (forSelection) {
            // Only unused coupons can be applied to a payment.
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.coupons_unused));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.coupons_used));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.coupons_expired));
            // The listener is added after the tabs, so the automatic selection of the first tab
            // fires nothing, and the single load() below makes the first request.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Example: the tab at position 2 sets EXPIRED and reloads the list for that
                    // state.
                    currentDepict = DEPICTS[tab.getPosition()];
                    load();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
        load();
    }

    private void load() {
        // The spinner is shown by hand here. On a pull the layout shows it itself, so onRefresh
        // skips this step.
        refreshLayout.setRefreshing(true);
        presenter.loadCoupons(currentDepict);
    }

    @Override
    public void onRefresh() {
        presenter.loadCoupons(currentDepict);
    }

    @Override
    public void onLoadMoreRequested() {
        // The presenter keeps the paging state; the activity only passes the request on.
        presenter.loadMoreSearchResult();
    }

    private void onUse(Coupons coupons) {
        // A null item, as from an out-of-range position, does nothing.
        if (coupons == null) return;
        if (forSelection) {
            // The caller reads the coupon from the "Coupons" extra.
            setResult(RESULT_OK, new Intent().putExtra("Coupons", coupons));
            finish();
        } else {
            WbToastFactory.toast(R.string.coupon_use_hint);
        }
    }

    /**
     * In selection mode only coupons for the service being bought are kept: those without a set
     * meal, or whose set meal is that consult type.
     */
    private List<Coupons> applicable(List<Coupons> content) {
        List<Coupons> result = new ArrayList<>();
        if (content == null) return result;
        for (Coupons c : content) {
            // Example: with serviceType "ABC", set meals "abc" and "" are kept and "XYZ" is
            // dropped. With no type given, or outside selection mode, every coupon is kept.
            if (!forSelection || TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(c.getSetMeal())
                    || serviceType.equalsIgnoreCase(c.getSetMeal())) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public void setCouponsList(List<Coupons> content, int totalPages) {
        refreshLayout.setRefreshing(false);
        List<Coupons> shown = applicable(content);
        adapter.replaceData(shown);
        // The empty text follows the filtered list, so in selection mode it shows when no coupon
        // fits the type, even if the page had some.
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        // Fewer than 10 items means this was the last page. The count is taken before filtering,
        // so a page thinned by applicable still lets paging go on.
        if (content == null || content.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreCouponsList(List<Coupons> content) {
        // An empty or null page ends paging. A full page that applicable thins to nothing still
        // completes and allows another request.
        if (content == null || content.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(applicable(content));
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onError(String errorMsg) {
        refreshLayout.setRefreshing(false);
        // loadMoreFail lets the user retry the failed page from the list footer. Both spinners
        // stop, whichever request failed.
        adapter.loadMoreFail();
        Errors.error(errorMsg);
    }
}
