/*
 * Loads the seller's commodities ten at a time for the category-management list and changes
 * whether one commodity belongs to the view's category. reloadCommodities resets the page counter
 * and replaces the list, and loadMoreCommodities appends the next page; both ask for date order,
 * newest first. setCommodityCategory sends the change and puts the server's updated commodity back
 * at the same position. Results reach the view through the success listener of RetrofitHelper's
 * simple callback.
 */
package com.norleto.kdietitian.tnecesoc.dealer.presenter;

import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dealer.BaseCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.view.CategoryManagementView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryManagementPresenter extends BaseCommoditiesPresenter<CategoryManagementView> {

    /**
     * Index of the last page loaded; 0 is the first page.
     */
    private volatile int page = 0;

    public CategoryManagementPresenter(CategoryManagementView view) {
        super(view);
    }

    @Override
    public void reloadCommodities(BaseCommoditiesFragment.SortStatus sortStatus) {
        // Reset before the request, so a loadMore sent after this asks for page 1.
        page = 0;

        // sortStatus is not read here: sort and order are fixed, and page 0 holds the first ten
        // items.
        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                Commodity.Sort.byDate,
                Commodity.Order.desc,
                0,
                10
        );

        call.enqueue(RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Page<Commodity>>() {
            @Override
            public void onSuccess(Call<Page<Commodity>> call, Response<Page<Commodity>> response) {
                // setup replaces the whole list instead of appending to it.
                view.setup(response.body().getContent());
            }
        }));
    }

    @Override
    public void loadMoreCommodities(@NonNull BaseCommoditiesFragment.SortStatus sortStatus) {
        // page is advanced only when the response arrives, so a failed request is retried on the
        // next call.
        final int nextPage = page + 1;
        // For example, after a reload page is 0, so this asks for page 1 of ten items; on success
        // page becomes 1, and the next call asks for page 2.
        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                Commodity.Sort.byDate,
                Commodity.Order.desc,
                nextPage,
                10
        );

        call.enqueue(RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Page<Commodity>>() {
            @Override
            public void onSuccess(Call<Page<Commodity>> call, Response<Page<Commodity>> response) {
                page = nextPage;
                view.push(response.body().getContent());
            }
        }));
    }

    /**
     * Entry point for the first load; it does the same as reloadCommodities, whose sort argument
     * is unused.
     */
    public void loadCommodities() {
        reloadCommodities(BaseCommoditiesFragment.SortStatus.TIME_DESC);
    }

    public void setCommodityCategory(final int position, boolean checked) {
        // The commodity is read from the view at call time, and position is kept for the reply.
        final Commodity commodity = view.get(position);
        String id = commodity.getId();
        String category = view.getCategory();

        // checked and the view's current category go to the server together with the commodity id.
        Call<Wrapper<Commodity>> call = service.updateCategory(
                TokenStorer.getTokenHeaderValue(), id, checked, category);
        call.enqueue(RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Wrapper<Commodity>>() {
            @Override
            public void onSuccess(Call<Wrapper<Commodity>> call, Response<Wrapper<Commodity>> response) {
                // The commodity returned by the server replaces the one at position, so its
                // category text and checkbox are rebound from the server's state.
                view.update(position, response.body().getContent());
            }
        }));
    }
}
