/*
 * Lists commodities with a withdraw action, built on BaseCommoditiesFragment, which holds the
 * presenter and adapter fields. Tapping a row opens CommodityActivity for that commodity. Tapping
 * the withdraw area passes the row position to the presenter, and showWithdraw removes the row at
 * that position.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.CommodityActivity;
import com.norleto.kdietitian.tnecesoc.dealer.adapter.OnSellCommoditiesAdapter;
import com.norleto.kdietitian.tnecesoc.dealer.presenter.OnSellCommoditiesPresenter;
import com.norleto.kdietitian.tnecesoc.dealer.view.OnSellCommoditiesView;

public class OnSellCommoditiesFragment
        extends BaseCommoditiesFragment<OnSellCommoditiesPresenter, OnSellCommoditiesAdapter>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnSellCommoditiesView {

    private static final String TAG = OnSellCommoditiesFragment.class.getSimpleName();

    public OnSellCommoditiesFragment() {
        // Fills the base class's adapter and presenter fields at construction, before any
        // lifecycle callback; the presenter receives this fragment as its view.
        adapter = new OnSellCommoditiesAdapter(null);
        presenter = new OnSellCommoditiesPresenter(this);
    }

    public static OnSellCommoditiesFragment newInstance() {
        return new OnSellCommoditiesFragment();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Listeners are added after the base setup, so both child taps and whole-row taps reach
        // this fragment.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showWithdraw(int position) {
        // Removing by position shifts every later row up by one.
        adapter.remove(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.layout_commodity_withdraw:
                presenter.withdrawCommodity(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads through the typed field, not the raw parameter that shadows it, so no cast is
        // needed; a null item is only logged.
        Commodity commodity = this.adapter.getItem(position);
        if (commodity == null) {
            Log.e(TAG, "onItemClick: oops");
        } else {
            CommodityActivity.start(getContext(), commodity);
        }
    }
}
