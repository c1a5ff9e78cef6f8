/*
 * Shows a paged list of patient comments for one dietitian, whose username arrives as the
 * "username" intent extra. initView builds the list and adapter, registers the activity as the
 * load-more listener and fetches page 0. loadAllDietitianComment requests pages of 10 on an IO
 * thread and hands each result, on the main thread, to setDietitianCommentList. The fields page
 * and totalPage are shared state: the first response records totalPage, and each load-more request
 * advances page before it decides whether to fetch again or end loading. Failures are printed and
 * passed to Errors.error.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.user.adapter.CommentAdapter;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AllDietitianCommentActivity extends ToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    private String username;
    private DietitianVService service;
    /**
     * Zero-based page index sent with each request; only onLoadMoreRequested advances it, and it
     * is never reset.
     */
    private int page = 0;
    /**
     * Page count from the first response, used as the upper bound for load-more requests.
     */
    private int totalPage = 0;

    private CommentAdapter mCommentAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_all_dietitian_comment;
    }

    @Override
    public String getTooBarTitle() {
        return "患者评价";
    }

    @Override
    public void initView() {
        username = getIntent().getStringExtra("username");
        service = RetrofitHelper.getDefaultRetrofit().create(DietitianVService.class);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setHasFixedSize(true);
        rvComment.addItemDecoration(new ListDividerDecoration());
        // Starts with no data; the first response fills the list through setNewData.
        mCommentAdapter = new CommentAdapter(R.layout.item_all_dietitian_comment, null);
        rvComment.setAdapter(mCommentAdapter);
        // Passing the RecyclerView lets the adapter watch that list and call onLoadMoreRequested
        // when the user scrolls to its end.
        mCommentAdapter.setOnLoadMoreListener(this, rvComment);

        // The first load passes false, so it replaces the list and sets totalPage.
        loadAllDietitianComment(false);
    }

    /**
     * With loadMore false the data replaces the whole list; with true a non-empty page is appended
     * and the load-more footer is reset, while null or empty data ends loading so no further
     * requests are made.
     */
    private void setDietitianCommentList(List<DietitianComment> data, boolean loadMore) {
        if (!loadMore) {
            mCommentAdapter.setNewData(data);
        } else {
            if (data != null && !data.isEmpty()) {
                mCommentAdapter.addData(data);
                mCommentAdapter.loadMoreComplete();
            } else {
                mCommentAdapter.loadMoreEnd(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadAllDietitianComment(boolean loadMore) {
        // The token header is read again on every request, so a newly stored token is picked up on
        // the next page.
        service.getDietitianComment(TokenStorer.getTokenHeaderValue(), username, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commentPage -> {
                    // Only the initial load sets totalPage, so later pages cannot change the
                    // bound.
                    if (!loadMore) {
                        totalPage = commentPage.getTotalPages();
                    }
                    setDietitianCommentList(commentPage.getContent(), loadMore);
                }, throwable -> {
                    throwable.printStackTrace();
                    Errors.error(throwable.toString());
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is increased before the check: with totalPage 3, requests go out for pages 1, 2 and
        // 3, and the fourth request (page 4) ends loading without calling the service.
        page++;
        if (page > totalPage) {
            setDietitianCommentList(null, true);
        } else {
            loadAllDietitianComment(true);
        }
    }
}
