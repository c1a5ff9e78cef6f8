/*
 * Lists every recommended dietitian from a single request with no paging, and opens
 * DietitianDetailActivity for whichever row is tapped. initView sets up the list, the adapter and
 * the click handler, then calls loadAllRecommendDietitian. That method fetches on an IO thread
 * and, on the main thread, replaces the adapter's data with the response content; errors are
 * printed and reported through Errors.error.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.user.myConsultation.MyDietitianAdapter;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AllRecommendDietitianActivity extends ToolBarActivity {
    @BindView(R.id.rv_dietitian)
    RecyclerView rvDietitian;
    private DietitianVService service;
    private MyDietitianAdapter myDietitianAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_all_recommend_dietitian;
    }

    @Override
    public String getTooBarTitle() {
        return getString(R.string.recommend_dietitian);
    }

    @Override
    public void initView() {

        service = RetrofitHelper.getDefaultRetrofit().create(DietitianVService.class);
        rvDietitian.setLayoutManager(new LinearLayoutManager(this));
        rvDietitian.setHasFixedSize(true);
        rvDietitian.addItemDecoration(new ListDividerDecoration());
        // Created empty; rows appear only once the response arrives.
        myDietitianAdapter = new MyDietitianAdapter(R.layout.dietitian_item, null);
        myDietitianAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, so the username belongs to the row that
            // was tapped.
            String username = myDietitianAdapter.getData().get(position).getUsername();
            DietitianDetailActivity.start(AllRecommendDietitianActivity.this, username);
        });
        rvDietitian.setAdapter(myDietitianAdapter);
        loadAllRecommendDietitian();
    }

    @SuppressLint("CheckResult")
    public void loadAllRecommendDietitian() {
        service.getAllRecommendDietitian(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Wrapper<List<NewDietitianV>>>) listWrapper -> {
                    // setNewData swaps in the whole list rather than appending, so each call shows
                    // only the latest response.
                    if (myDietitianAdapter != null) {
                        myDietitianAdapter.setNewData(listWrapper.getContent());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Errors.error(throwable.toString());
                });
    }
}
