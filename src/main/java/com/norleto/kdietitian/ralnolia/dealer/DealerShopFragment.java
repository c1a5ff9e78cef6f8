/*
 * Shows the dealer's store as a tab strip linked to a view pager, with a button that opens the
 * commodity posting screen. onCreateView inflates the layout, binds the views through ButterKnife
 * and then wires the pager to the tabs; onDestroyView releases the bindings.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dealer.adapter.DealerShopFragmentPagerAdapter;

public class DealerShopFragment extends Fragment {

    @BindView(R.id.dealer_store_tab)
    TabLayout storeTab;
    @BindView(R.id.dealer_store_pager)
    ViewPager storePager;
    private Unbinder unbinder;

    public DealerShopFragment() {
        // Required empty public constructor
    }

    public static DealerShopFragment newInstance() {
        return new DealerShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dealer_shop, container, false);
        // Binding must come before initTabs, because storeTab and storePager stay null until it
        // runs.
        unbinder = ButterKnife.bind(this, root);
        initTabs();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields so the fragment holds no stale views, and the binding
        // throws if unbind runs twice.
        if (unbinder != null) unbinder.unbind();
    }

    private void initTabs() {
        // The pages are nested inside this fragment, so the pager uses the child fragment manager,
        // and the activity supplies the context.
        storePager.setAdapter(new DealerShopFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in step.
        storeTab.setupWithViewPager(storePager);
    }

    @OnClick(R.id.btn_dealer_shop_add_commodity)
    void onAddCommodityClick() {
        startActivity(new Intent(getContext(), CommodityPostActivity.class));
    }

}
