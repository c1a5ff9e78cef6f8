/*
 * Counts how many of the seller's commodities carry each category name and hands the name-to-count
 * entries to the view. reloadCategories asks for page 0 with a page size of Integer.MAX_VALUE, so
 * the counts cover the whole list the server returns in one response, sorted by date, newest
 * first. The counting runs on that response inside the success listener, before the view is set
 * up.
 */
package com.norleto.kdietitian.tnecesoc.dealer.presenter;

import com.google.gson.internal.LinkedHashTreeMap;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.service.CommodityService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dealer.view.CommoditiesCategoriesView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CommoditiesCategoriesPresenter {

    private CommoditiesCategoriesView ccv;
    private CommodityService cs;

    public CommoditiesCategoriesPresenter(CommoditiesCategoriesView ccv) {
        this.ccv = ccv;
        cs = RetrofitHelper.getDefaultRetrofit().create(CommodityService.class);
    }

    public void reloadCategories() {

        Call<Page<Commodity>> call = cs.getForCertainSeller(
                TokenStorer.getTokenHeaderValue(),
                Commodity.Sort.byDate,
                Commodity.Order.desc,
                0,
                Integer.MAX_VALUE
        );
        call.enqueue(RetrofitHelper.getSimpleCallback(ccv, new RetrofitHelper.OnCallSuccessListener<Page<Commodity>>() {
            @Override
            public void onSuccess(Call<Page<Commodity>> call, Response<Page<Commodity>> response) {
                List<Commodity> commodities = response.body().getContent();
                Map<String, Integer> statistics = fromCommodities(commodities);
                ccv.setup(statistics.entrySet());
            }
        }));
    }

    /**
     * Each occurrence of a name adds one to its count. For example, commodities with [tea, snack],
     * [tea] and null categories give tea=2 and snack=1. A name listed twice in one commodity
     * counts twice.
     */
    private Map<String, Integer> fromCommodities(List<Commodity> commodities) {
        Map<String, Integer> ans = new LinkedHashTreeMap<>();

        for (Commodity commodity : commodities) {
            // A commodity with null categories counts in no category.
            if (commodity.getCategories() == null) continue;
            for (String category : commodity.getCategories()) {
                if (ans.containsKey(category)) {
                    int val = ans.get(category);
                    ans.put(category, val + 1);
                } else {
                    ans.put(category, 1);
                }
            }
        }
        return ans;
    }
}
