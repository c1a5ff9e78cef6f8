/*
 * Loads the seller's on-shelf commodities ten per page, in the sort order picked in the fragment,
 * and withdraws one from sale. reloadCommodities resets the page counter and replaces the list.
 * loadMoreCommodities asks for the next page and appends it, advancing the counter only when the
 * reply arrives. The flag passed to getForCertainSeller is true here, where the withdrawal list
 * passes false, and withdrawCommodity sends false to changeShelfState.
 */
package com.norleto.kdietitian.tnecesoc.dealer.presenter;

import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dealer.BaseCommoditiesFragment;
import com.norleto.kdietitian.tnecesoc.dealer.view.OnSellCommoditiesView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnSellCommoditiesPresenter extends BaseCommoditiesPresenter<OnSellCommoditiesView> {

    /**
     * Index of the last page loaded; 0 is the first page.
     */
    private volatile int page = 0;

    public OnSellCommoditiesPresenter(OnSellCommoditiesView view) {
        super(view);
    }

    @Override
    public void reloadCommodities(BaseCommoditiesFragment.SortStatus sortStatus) {
        page = 0;
        // The fragment's single sort status is split into the sort field and the direction that
        // the service takes separately.
        Commodity.Sort sort = BaseCommoditiesFragment.SortStatus.getSort(sortStatus);
        Commodity.Order order = BaseCommoditiesFragment.SortStatus.getOrder(sortStatus);

        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                true,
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
        // The counter is advanced in the listener, so a failed request leaves it unchanged and the
        // same page is asked for again; for example, with page 2 loaded, this asks for page 3.
        final int nextPage = page + 1;
        Commodity.Sort sort = BaseCommoditiesFragment.SortStatus.getSort(sortStatus);
        Commodity.Order order = BaseCommoditiesFragment.SortStatus.getOrder(sortStatus);

        Call<Page<Commodity>> call = service.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                true,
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
     * Takes the commodity shown at position and sets its shelf state to false.
     */
    public void withdrawCommodity(final int position) {
        Commodity commodity = view.get(position);
        Call<Wrapper<Commodity>> call = service.changeShelfState(
                TokenStorer.getTokenHeaderValue(), commodity.getId(), false);
        Callback<Wrapper<Commodity>> callback = RetrofitHelper.getSimpleCallback(view, new RetrofitHelper.OnCallSuccessListener<Wrapper<Commodity>>() {
            @Override
            public void onSuccess(Call<Wrapper<Commodity>> call, Response<Wrapper<Commodity>> response) {
                // The returned commodity is not read; the view is only told which position was
                // withdrawn.
                view.showWithdraw(position);
            }
        });
        call.enqueue(callback);
    }
}
