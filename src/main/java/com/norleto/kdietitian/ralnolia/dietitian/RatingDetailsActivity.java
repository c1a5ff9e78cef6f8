/*
 * Shows the overall rating in a RatingBar above a list of rating details that loads in pages.
 * onCreate asks the presenter for the rating and the first details. The presenter answers through
 * onShowRating, onReplaceDetails and onAddDetails. Each scroll to the end of the list calls
 * onLoadMoreRequested, which asks for the next page. Errors mark the current page load as failed.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.RatingDetailsAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RatingDetail;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RatingContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RatingDetailsPresenter;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.List;

public class RatingDetailsActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, RatingContract.ViewExt {
    /**
     * Filled by ButterKnife from a string resource and passed to the adapter along with the bar's
     * step size.
     */
    @BindString(2131690315)
    String dateFormat;
    @BindView(R.id.dietitian_rating_bar)
    RatingBar ratingBar;
    private RatingContract.PresenterExt presenter;
    private Unbinder unbinder;
    @BindView(R.id.rating_details_list)
    RecyclerView ratingDetailsList;
    private RatingDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427458);
        // Must run before initRatingBar and the adapter setup, which read ratingBar and
        // dateFormat.
        unbinder = ButterKnife.bind(this);

        initToolbar();

        initRatingBar();

        presenter = new RatingDetailsPresenter(this);

        // The step size is read after RatingBarHelper.init has run on the bar.
        adapter = new RatingDetailsAdapter(dateFormat, ratingBar.getStepSize());
        // Registers this activity so the adapter calls onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, ratingDetailsList);

        ratingDetailsList.setLayoutManager(new LinearLayoutManager(this));
        ratingDetailsList.addItemDecoration(new BlankItemDecoration(this, 2131165449));
        ratingDetailsList.setAdapter(adapter);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    private void initData() {
        // Two separate requests: the overall rating and the first fetch of details.
        presenter.getRating();
        presenter.initFetchDetails();
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690198);
    }

    private void initRatingBar() {
        RatingBarHelper.init(ratingBar);
    }

    /**
     * 获取评分回调
     */
    @Override
    public void onShowRating(Rating data) {
        RatingBarHelper.setRating(ratingBar, data);
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(String error) {
        Errors.error(error);

        // 如果发生错误，则加载失败
        adapter.loadMoreFail();
    }

    /**
     * 替换评分条目
     */
    @Override
    public void onReplaceDetails(List<RatingDetail> details) {
        adapter.replaceData(details);
    }

    /**
     * 添加评分条目
     */
    @Override
    public void onAddDetails(List<RatingDetail> details) {
        // 如果没有任何新数据，代表已经加载完毕
        if (details == null || details.isEmpty()) {
            // Passing true hides the end-of-list footer instead of showing it.
            adapter.loadMoreEnd(true);
        }

        // 如果有新数据，添加到Adapter中
        else {
            // Appends rather than replaces, then re-enables loading for the next page.
            adapter.addData(details);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreDetails();
    }
}
