/*
 * Lists commodity categories as name-and-count pairs with pull-to-refresh, and opens
 * CategoryActivity for the category whose add icon is tapped. onCreateView binds the views, builds
 * the adapter and the presenter, and starts the first load; onRefresh starts another load through
 * the same reloadCategories call. The view methods setup and showFailure either replace the rows
 * or report an error, and both stop the refresh indicator. The nested adapter formats each count
 * with a string resource that it reads once, when the adapter is built.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.dealer.presenter.CommoditiesCategoriesPresenter;
import com.norleto.kdietitian.tnecesoc.dealer.view.CommoditiesCategoriesView;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public class CommoditiesCategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, CommoditiesCategoriesView {

    @BindView(R.id.list_commodities_categories)
    RecyclerView listCategories;
    @BindView(R.id.layout_commodities_categories_refresh)
    SwipeRefreshLayout refreshLayout;

    private Unbinder unbinder;
    private CommoditiesCategoriesPresenter categoriesPresenter;
    private CommoditiesCategoriesAdapter categoriesAdapter;

    public static CommoditiesCategoriesFragment newInstance() {
        return new CommoditiesCategoriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427539, container, false);
        // Binding must come before the setup below, which uses listCategories and refreshLayout.
        unbinder = ButterKnife.bind(this, view);
        categoriesAdapter = new CommoditiesCategoriesAdapter();
        categoriesAdapter.setOnItemChildClickListener(this);
        listCategories.setLayoutManager(new LinearLayoutManager(getContext()));
        listCategories.setAdapter(categoriesAdapter);
        refreshLayout.setColorSchemeResources(2131099715, 2131099716);
        refreshLayout.setOnRefreshListener(this);
        // A new adapter and presenter are built on every onCreateView, so a recreated view starts
        // with fresh state and loads again.
        categoriesPresenter = new CommoditiesCategoriesPresenter(this);
        categoriesPresenter.reloadCategories();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRefresh() {
        categoriesPresenter.reloadCategories();
    }

    @Override
    public void showFailure(String msg) {
        // The refresh indicator is also stopped on failure, so a failed pull-to-refresh does not
        // keep spinning.
        Errors.error(msg);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setup(Collection<Map.Entry<String, Integer>> data) {
        // replaceData swaps in the whole collection, and the indicator is stopped whether this was
        // the first load or a swipe.
        categoriesAdapter.replaceData(data);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_commodity_category_add:
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) adapter.getItem(position);
                // A null entry or a null key is ignored, because the key is the only thing passed
                // on.
                if (entry == null || entry.getKey() == null){
                    return;
                }
                // The key becomes the "category" extra, which CategoryActivity uses as its title
                // and passes to its adapter.
                CategoryActivity.start(getContext(), entry.getKey());
                break;
        }
    }

    private static class CommoditiesCategoriesAdapter extends BaseQuickAdapter<Map.Entry<String,Integer>, BaseViewHolder> {

        private String categoryCountFormat;

        /**
         * With null data the base adapter starts empty. A static nested class holds no fragment,
         * so the application context is used to read the format string.
         */
        public CommoditiesCategoriesAdapter() {
            super(2131427677, null);
            init(KDApplication.getInstance().getApplicationContext());
        }

        private void init(Context context) {
            categoryCountFormat = context.getString(2131690010);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map.Entry<String, Integer> item) {
            // addOnClickListener registers the add icon for child clicks, which is what routes
            // those taps to onItemChildClick. The count is the entry's value formatted in the
            // default locale; for example, with a "%d" format a value of 7 shows as 7.
            helper.setText(R.id.tv_commodity_category_name, item.getKey())
                    .setText(R.id.tv_commodity_category_count, String.format(Locale.getDefault(), categoryCountFormat, item.getValue()))
                    .addOnClickListener(R.id.iv_commodity_category_add);
        }
    }
}
