/*
 * Common base for presenters of paged commodity lists. It keeps the view that receives results and
 * builds a CommodityService from the default Retrofit instance.
 */
package com.norleto.kdietitian.tnecesoc.dealer.presenter;

import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.tnecesoc.dealer.BaseCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.view.BaseCommoditiesView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

public abstract class BaseCommoditiesPresenter<T extends BaseCommoditiesView> {

    protected T view;
    protected CommodityService service;

    public BaseCommoditiesPresenter(T view) {
        this.view = view;
        this.service = RetrofitHelper.getDefaultRetrofit().create(CommodityService.class);
    }

    /**
     * Fetches the first page afresh and replaces the shown list.
     */
    public abstract void reloadCommodities(BaseCommoditiesFragment.SortStatus sortStatus);

    /**
     * Fetches the page after the last loaded one and appends it.
     */
    public abstract void loadMoreCommodities(@NonNull BaseCommoditiesFragment.SortStatus sortStatus);
}
