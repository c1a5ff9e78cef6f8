/*
 * Lists the user's recipe collections in a vertical list with dividers and opens the chosen
 * recipe. onCreate binds the views, sets up the toolbar and calls init, which builds the presenter
 * and adapter. The presenter is asked to load on every onResume and delivers the result to
 * onReplaceRecipeCollections. That callback replaces the adapter's data and shows or hides the
 * no-data hint. Tapping a row starts RecipeActivity for that recipe with canSend false.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeCollectionNew;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.RecipeCollectionPreviewAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeCollectionPreviewContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipeCollectionPreviewPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;

public class RecipeCollectionPreviewActivity extends AppCompatActivity
    implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    RecipeCollectionPreviewContract.View {

    @BindView(R.id.recipe_collection_list) RecyclerView recipeCollectionList;
    @Nullable private Unbinder unbinder;
    private RecipeCollectionPreviewAdapter adapter;
    private RecipeCollectionPreviewContract.Presenter presenter;
    @BindView(R.id.layout_no_data) View hintNoData;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427460);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690317);
    }

    private void init() {
        presenter = new RecipeCollectionPreviewPresenter(this);
        adapter = new RecipeCollectionPreviewAdapter(this);
        adapter.setOnItemClickListener(this);
        recipeCollectionList.setLayoutManager(new LinearLayoutManager(this));
        recipeCollectionList.addItemDecoration(
            new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recipeCollectionList.setAdapter(adapter);
    }

    /**
     * Loading in onResume rather than onCreate reloads the list on first display and again each
     * time the user returns, for example after viewing a recipe.
     */
    @Override protected void onResume() {
        super.onResume();
        presenter.load();
    }

    /**
     * Reads the item from the field adapter rather than the parameter; a null item for the
     * position is logged and the tap is ignored.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecipeCollectionNew recipeCollection = this.adapter.getItem(position);
        if (recipeCollection == null) {
            Log.e("RecipeCollectionPreview", "onItemClick: oops");
        } else {
            // Passing false means the recipe screen never offers the send action when opened from
            // here.
            RecipeActivity.start(this, recipeCollection.getRecipeId(), false);
        }
    }

    @Override public void onLoadMoreRequested() {
        // do nothing
    }

    /**
     * Replaces the whole list rather than appending; list must not be null, since isEmpty is
     * called on it, and an empty list shows the no-data hint.
     */
    @Override public void onReplaceRecipeCollections(List<RecipeCollectionNew> list) {
        adapter.setNewData(list);
        if (list.isEmpty()) {
            hintNoData.setVisibility(View.VISIBLE);
        } else {
            hintNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Besides reporting the message, tells the adapter that loading failed.
     */
    @Override public void onError(String msg) {
        Errors.error(msg);
        adapter.loadMoreFail();
    }
}
