/*
 * Lists the user's collection items (moments, commodities and articles) in a paged RecyclerView,
 * either for browsing and removing them or for picking one to return to a caller. The activity
 * acts as the view of CollectionContract: it asks CollectionPresenter to fetch, page or remove,
 * and onReplace, onAdd, onRemove and onError apply the answers to the CollectionAdapter. The Type
 * read from the launching Intent decides what the operation button on each row does. Tapping a row
 * opens the matching detail screen, and tapping a moment image opens a full-screen Transferee
 * viewer.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.ShowArticleProxy;
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.CollectionAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.user.contract.CollectionContract;
import com.norleto.kdietitian.ralnolia.user.presenter.CollectionPresenter;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.moments.SingleCollectionActivity;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;

import java.io.Serializable;
import java.util.List;

public class CollectionActivity extends ToolBarActivity implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        CollectionAdapter.OnMomentItemClickListener,
        CollectionContract.View {

    /**
     * Defaults to view when the Intent carries no "type" extra, so a plain startActivity behaves
     * like startForView.
     */
    private Type type;

    @BindView(R.id.collection_list)
    RecyclerView collectionList;

    private Transferee transferee;
    private CollectionAdapter adapter;
    /**
     * Created in init, which initView calls; onResume uses it, so initView must have run before
     * the first resume.
     */
    private CollectionContract.Presenter presenter;

    @Override
    public int getLayoutResource() {
        return 2131427377;
    }

    @Override
    public String getTooBarTitle() {
        return getString(2131689664);
    }

    @Override
    public void initView() {
        type = (Type) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = Type.view;
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the first page again on every resume, not only on creation.
        presenter.fetchInitialCollections();
    }

    public static void startForView(Context context) {
        context.startActivity(new Intent(context, CollectionActivity.class).putExtra("type", Type.view));
    }

    /**
     * The caller gets the chosen item back in onActivityResult and reads it with obtainResult.
     */
    public static void startForSelection(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, CollectionActivity.class).putExtra("type", Type.select), requestCode);
    }

    /**
     * Expects the Intent built by the select branch of onItemChildClick; for an Intent without
     * extras getExtras() returns null and this call throws.
     */
    public static CollectionListItem obtainResult(Intent data) {
        return (CollectionListItem) data.getExtras().getSerializable("collection");
    }

    private void init() {
        transferee = TransfereeBuilder.build(this);
        adapter = new CollectionAdapter(type == Type.view ? 777 : 778);
        adapter.setHeaderView(View.inflate(this, 2131427624, null));
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setMomentItemClickListener(this);
        // Ties paging to collectionList so reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, collectionList);
        collectionList.setLayoutManager(new LinearLayoutManager(this));
        collectionList.setAdapter(adapter);
        collectionList.addItemDecoration(new BlankItemDecoration(this, 2131165283));
        presenter = new CollectionPresenter(this);
    }

    @Override
    public void onReplace(List<CollectionListItem> items, int total) {
        adapter.setNewData(items);
    }

    @Override
    public void onAdd(List<CollectionListItem> items) {
        // A null or empty page means nothing is left to load, so loadMoreEnd stops further
        // requests; otherwise the page is appended and the loading footer reset.
        if (items == null || items.isEmpty()) {
            adapter.loadMoreEnd();
            return;
        }
        adapter.addData(items);
        adapter.loadMoreComplete();
    }

    @Override
    public void onRemove(int position) {
        // position is the index passed to removeCollection from the confirmation dialog in
        // onItemChildClick.
        adapter.remove(position);
    }

    @Override
    public void onError(String error) {
        // Every error also marks the pending page load as failed, whichever request produced it.
        Errors.error(error);
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A negative position has no item, so the click is dropped.
        if (position < 0)
            return;
        CollectionListItem item = this.adapter.getItem(position);
        // A null item is logged and the click ignored.
        if (item == null) {
            Log.e("CollectionActivity", "onItemChildClick: oops");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_user_username:
                // Opens the article behind the item's moment; requires getMoment() and its
                // getArticle() to be set for rows showing this view.
                ShowArticleProxy.INSTANCE.showArticle(this, item.getMoment().getArticle().getId());
                break;
            case R.id.iv_collection_operation:
                // In view mode the operation button removes the item after confirmation; in select
                // mode it returns the item to the caller at once.
                if (type == Type.view) {
                    new AlertDialog.Builder(this)
                            .setTitle(2131689853)
                            .setMessage(2131689839)
                            .setPositiveButton(2131690233, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row position goes along with the id so that row can
                                    // later be dropped through onRemove.
                                    presenter.removeCollection(item.getId(), position);
                                }
                            })
                            .setNegativeButton(2131690232, null)
                            .show();
                } else {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // Stored under "collection", the key obtainResult reads.
                    bundle.putSerializable("collection", item);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CollectionListItem item = this.adapter.getItem(position);
        if (item == null) {
            Log.e("CollectionActivity", "onItemClick: oops");
            return;
        }
        // Moments always open; commodity and article rows open only when that payload is present,
        // and any other type does nothing.
        switch (item.getType()) {
            case moment:
                SingleCollectionActivity.start(this, item);
                break;
            case commodity:
                if (item.getCommodity() != null) {
                    CommodityActivity.Companion.launch(this, item.getCommodity());
                }
                break;
            case article:
                if (item.getArticle() != null) {
                    ArticleActivity.Companion.launch(this, item.getArticle());
                }
                break;
            default:
        }
    }

    @Override
    public void onMomentItemImageClick(Context context, List<ImageView> thumbnails, List<String> sourceImageList, int position) {
        // Both lists must line up one to one and every thumbnail must exist, otherwise the viewer
        // is not opened.
        if (thumbnails.size() != sourceImageList.size()) {
            return;
        }
        for (ImageView iv : thumbnails) {
            if (iv == null) {
                return;
            }
        }

        // Starts the viewer at the tapped image, with the thumbnails as origin views and the
        // images loaded through Glide using the application context.
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(sourceImageList)
                .setNowThumbnailIndex(position)
                .setOriginImageList(thumbnails)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();
        transferee.apply(config);
        transferee.show();
    }

    /**
     * Passed as the "type" extra; view is the default.
     */
    public enum Type implements Serializable {
        view, select
    }
}
