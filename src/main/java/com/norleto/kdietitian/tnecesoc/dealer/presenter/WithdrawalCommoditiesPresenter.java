/*
 * Loads the seller's withdrawn commodities ten per page, in the fragment's chosen sort order, and
 * lets one be deleted or put back on sale. Paging works as in the on-sale presenter: reload resets
 * the counter to 0 and replaces the list, and loadMore requests the page after the counter and
 * appends it, moving the counter only on success. Each action reads the commodity from the view by
 * position and sends its id. On success, it tells the view which position changed.
 */
package com.norleto.kdietitian.tnecesoc.dealer.presenter;

import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dealer.BaseCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.view.WithdrawalCommoditiesView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalCommoditiesPresenter extends BaseCommoditiesPresenter<WithdrawalCommoditiesView> {

    /**
     * Index of the last page loaded; 0 is the first page.
     */
    private volatile int page = 0;

    public WithdrawalCommoditiesPresenter(WithdrawalCommoditiesView view) {
        super(view);
    }

    @Override
    public void reloadCommodities(BaseCommoditiesFragment.SortStatus sortStatus) {
        page = 0;
        Commodity.Sort sort = BaseCommoditiesFragment.SortStatus.getSort(sortStatus);
        Commodity.Order order = BaseCommoditiesFragment.SortStatus.getOrder(sortStatus);

        // The flag is false here, where the on-sale list passes true; the rest of the request
        // matches that list.
        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                false,
                sort,
                order,
                0,
                10
        );
        Callback<Page<Commodity>> callback = RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Page<Commodity>>() {
            @Override
            public void onSuccess(Call<Page<Commodity>> call, Response<Page<Commodity>> response) {
                view.setup(response.body().getContent());
            }
        });
        call.enqueue(callback);
    }

    @Override
    public void loadMoreCommodities(@NonNull BaseCommoditiesFragment.SortStatus sortStatus) {
        // For example, after a reload the counter is 0, so this asks for page 1; only the success
        // listener sets the counter to 1, so a failed request is retried with page 1.
        final int nextPage = page + 1;
        Commodity.Sort sort = BaseCommoditiesFragment.SortStatus.getSort(sortStatus);
        Commodity.Order order = BaseCommoditiesFragment.SortStatus.getOrder(sortStatus);

        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                false,
                sort,
                order,
                nextPage,
                10
        );
        Callback<Page<Commodity>> callback = RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Page<Commodity>>() {
            @Override
            public void onSuccess(Call<Page<Commodity>> call, Response<Page<Commodity>> response) {
                page = nextPage;
                view.push(response.body().getContent());
            }
        });
        call.enqueue(callback);
    }

    /**
     * The delete reply has no body, and success alone is passed on to the view with the row's
     * position.
     */
    public void deleteCommodity(final int position) {
        Commodity commodity = view.get(position);
        Call<Void> call = service.deleteCommodity(
                TokenStorer.getTokenHeaderValue(), commodity.getId());
        Callback<Void> callback = RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response) {
                view.showDelete(position);
            }
        });
        call.enqueue(callback);
    }

    /**
     * Sends shelf state true for the commodity at position; on success only the position is passed
     * on, and the returned commodity is not read.
     */
    public void putCommodityToSale(final int position) {
        Commodity commodity = view.get(position);
        Call<Wrapper<Commodity>> call = service.changeShelfState(
                TokenStorer.getTokenHeaderValue(), commodity.getId(), true);
        Callback<Wrapper<Commodity>> callback = RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Wrapper<Commodity>>() {
            @Override
            public void onSuccess(Call<Wrapper<Commodity>> call, Response<Wrapper<Commodity>> response) {
                // The outer-class reference names the same view field that the other listeners
                // reach as view.
                WithdrawalCommoditiesPresenter.this.view.showPutToSale(position);
            }
        });
        call.enqueue(callback);
    }

}
