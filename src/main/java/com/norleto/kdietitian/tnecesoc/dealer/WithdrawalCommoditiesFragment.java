/*
 * Lists commodities that can be put on sale or deleted, built on BaseCommoditiesFragment. Each row
 * action passes the row's position to the presenter, and showPutToSale and showDelete both remove
 * that row from the adapter. Tapping elsewhere on a row opens CommodityActivity for that
 * commodity.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.CommodityActivity;
import com.norleto.kdietitian.tnecesoc.dealer.adapter.WithdrawalCommoditiesAdapter;
import com.norleto.kdietitian.tnecesoc.dealer.presenter.WithdrawalCommoditiesPresenter;
import com.norleto.kdietitian.tnecesoc.dealer.view.WithdrawalCommoditiesView;

public class WithdrawalCommoditiesFragment
        extends BaseCommoditiesFragment<WithdrawalCommoditiesPresenter, WithdrawalCommoditiesAdapter>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, WithdrawalCommoditiesView {

    private static final String TAG = WithdrawalCommoditiesFragment.class.getSimpleName();

    public WithdrawalCommoditiesFragment() {
        // Fills the base class's presenter and adapter fields at construction, before any
        // lifecycle callback; the presenter receives this fragment as its view.
        presenter = new WithdrawalCommoditiesPresenter(this);
        adapter = new WithdrawalCommoditiesAdapter(null);
    }

    public static WithdrawalCommoditiesFragment newInstance() {
        return new WithdrawalCommoditiesFragment();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Registered after the base setup, so put-on-sale and delete child clicks, as well as
        // plain row taps, reach this fragment.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.layout_commodity_put_on_sale:
                presenter.putCommodityToSale(position);
                break;
            case R.id.layout_commodity_delete:
                presenter.deleteCommodity(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPutToSale(int position) {
        // Removing by position shifts every later row up by one, so any later position refers to
        // the list as it stands after this removal.
        adapter.remove(position);
    }

    @Override
    public void showDelete(int position) {
        adapter.remove(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the typed field, while the parameter of the same name is a raw
        // BaseQuickAdapter. A null item is logged and nothing opens.
        Commodity commodity = this.adapter.getItem(position);
        if (commodity == null) {
            Log.e(TAG, "onItemClick: oops");
        } else {
            CommodityActivity.start(getContext(), commodity);
        }
    }
}
