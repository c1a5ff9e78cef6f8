/*
 * Shows the user's collections under two tabs in one RecyclerView: products at index 0 and reading
 * articles at index 1. The adapter is refilled on each tab switch. Every presenter call gets the
 * current tab as a boolean, true for articles. The presenter answers through setArticleCollection
 * or setCommodityCollection, where back2First false replaces the list and true appends a page.
 * Scrolling to the end triggers onLoadMoreRequested, which asks the presenter for the next page of
 * the same tab.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Interface.CollectionInterface;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.CustomTabBean;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.NewCollectionAdapter;
import com.norleto.kdietitian.ralnolia.user.contract.NewCollectionContract;
import com.norleto.kdietitian.ralnolia.user.presenter.NewCollectionPresenter;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @summary 我的收藏
 */
public class NewCollectionActivity extends ToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener, NewCollectionContract.View {

    private NewCollectionContract.Presenter presenter;
    @BindView(R.id.tl_tab)
    CommonTabLayout tlTab;
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;
    private NewCollectionAdapter mNewCollectionAdapter;
    /**
     * Selected tab index; only the value 1 is ever tested, so any other index is handled as the
     * product tab.
     */
    private int currentPosition=0;

    /**
     * The boolean is stored under the "type" extra and read back into user in initView.
     */
    public static void start(Activity activity, boolean boo) {
        Intent intent = new Intent(activity, NewCollectionActivity.class);
        intent.putExtra("type", boo);
        activity.startActivity(intent);
    }

    private boolean user;



    @Override
    public int getLayoutResource() {
        return R.layout.activity_new_collection;
    }

    @Override
    public String getTooBarTitle() {
        return getString(R.string.title_mine);
    }

    @Override
    public void initView() {
        // Defaults to true when the activity was started without the "type" extra.
        user = getIntent().getBooleanExtra("type", true);
        final ArrayList<CustomTabEntity> tabEntity = new ArrayList<>();
        tabEntity.add(new CustomTabBean(getString(R.string.collect_product)));
        tabEntity.add(new CustomTabBean(getString(R.string.collect_reading)));
        tlTab.setTextBold(1);
        tlTab.setTabData(tabEntity);
        tlTab.setCurrentTab(currentPosition);
        rvCollection.setHasFixedSize(true);
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        mNewCollectionAdapter = new NewCollectionAdapter(R.layout.item_new_collection_layout);
        rvCollection.setAdapter(mNewCollectionAdapter);
        // Registering with rvCollection lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mNewCollectionAdapter.setOnLoadMoreListener(this, rvCollection);
        presenter = new NewCollectionPresenter(this);

        // Only loads the first page; later pages come through onLoadMoreRequested.
        presenter.loadCollection(currentPosition == 1);
    }

    @Override
    protected void initListener() {
        tlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentPosition = position;
                // Clearing the adapter before the request keeps the previous tab's items from
                // showing while the new tab loads.
                mNewCollectionAdapter.setNewData(null);
                presenter.loadCollection(currentPosition == 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mNewCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every adapter item is read as a CollectionInterface and, on the article tab
                // only, cast further to Article; child clicks on the product tab do nothing.
                CollectionInterface collection = (CollectionInterface) mNewCollectionAdapter.getData().get(position);
                if (currentPosition == 1) ArticleActivity.Companion.launch(NewCollectionActivity.this, (Article) collection);
            }
        });

    }


    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore(currentPosition == 1);
    }

    @Override
    public void setArticleCollection(List<Article> articles, boolean back2First) {
        if (mNewCollectionAdapter != null) {
            if (!back2First) {
                //刷新
                mNewCollectionAdapter.setNewData(new ArrayList<>(articles));
            } else {
                //加载更多
                if (articles == null || articles.isEmpty()) {
                    // A null or empty page means there is no more data, so loadMoreEnd stops
                    // further load-more requests for this list.
                    mNewCollectionAdapter.loadMoreEnd(true);
                } else {
                    mNewCollectionAdapter.addData(articles);
                    mNewCollectionAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void setCommodityCollection(List<Object> items, boolean back2First) {
        if (mNewCollectionAdapter != null) {
            if (!back2First) {
                //刷新
                mNewCollectionAdapter.setNewData(new ArrayList<>((Collection<? extends CollectionInterface>) (Collection) items));
            } else {
                //加载更多
                if (items == null || items.isEmpty()) {
                    mNewCollectionAdapter.loadMoreEnd(true);
                } else {
                    mNewCollectionAdapter.addData((Collection<? extends CollectionInterface>) (Collection) items);
                    mNewCollectionAdapter.loadMoreComplete();
                }
            }
        }
    }


    @Override
    public void onError(String errorMsg) {
        Errors.error(errorMsg);
    }

}
