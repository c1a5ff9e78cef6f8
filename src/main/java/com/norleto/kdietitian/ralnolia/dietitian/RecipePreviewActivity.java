/*
 * Shows a paged list of recipes loaded through the presenter and lets the user pick one.
 * presenter.load reloads the list on every onResume, further pages are requested through
 * onLoadMoreRequested, and the presenter replies with onReplace, onAdd or onError. When started
 * with type "chat", the new-recipe button is hidden and a tap returns the recipe as a parcelled
 * payload in the result. Otherwise a tap opens RecipeActivity for a result, and a recipe that
 * comes back from it is returned the same way. Callers read that payload with obtainFromResult.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeForm;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.RecipePreviewAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipePreviewContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipePreviewPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;

import org.parceler.Parcels;

public class RecipePreviewActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, RecipePreviewContract.View {

    private static final String TAG = RecipePreviewActivity.class.getSimpleName();

    @BindView(R.id.recipe_preview_list)
    RecyclerView recipeRecyclerView;

    @BindView(R.id.recipe_new_instance)
    Button recipe_new_instance;

    private RecipePreviewContract.Presenter presenter;
    private RecipePreviewAdapter adapter;
    private Unbinder unbinder;

    /**
     * Reverses the wrapping done before setResult: a null intent gives null, and otherwise the
     * "recipe-payload" extra is unwrapped with Parceler.
     */
    public static Recipe.Payload obtainFromResult(Intent data) {
        return data == null ? null : (Recipe.Payload) Parcels.unwrap(data.getParcelableExtra("recipe-payload"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427462);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    @OnEditorAction(R.id.recipe_preview_et_search)
    boolean onSearch(TextView tv, int actionId, KeyEvent event) {
        if (TextUtils.isEmpty(tv.getText()) || !InputHelper.isActionDone(actionId, event)) {
            return false;
        }
        return false;
    }

    @OnClick(R.id.recipe_new_instance)
    void onRecipeEditor() {
        // Opens the editor with no recipe extra, so it starts in create mode. No result is
        // awaited, and onResume reloads the list when the user returns.
        startActivity(new Intent(this, RecipeEditorActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after the editor closes.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 11419 is the request code that onItemClick passes to RecipeActivity.startForResult.
            // A result carrying a recipe is turned into the chat payload and ends this screen,
            // while a null recipe leaves the screen open.
            case 11419:
                // obtain from result
                RecipeBean recipe = RecipeActivity.obtainFromResult(data);
                if (recipe != null) {
                    RecipePreviewActivity.this.setResult(Activity.RESULT_OK,
                            new Intent().putExtra("recipe-payload", Parcels.wrap(recipeOf(recipe).toPayload())));
                    RecipePreviewActivity.this.finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the back press as a cancel, so the caller can tell it apart from a chosen recipe.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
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
        presenter = new RecipePreviewPresenter(this);
        adapter = new RecipePreviewAdapter(this);
        // Registers this activity for paging against the list view, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recipeRecyclerView);
        adapter.setOnItemClickListener(this);
        recipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recipeRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recipeRecyclerView.setAdapter(adapter);
        String type = getIntent().getStringExtra("type");
        // In chat mode the screen is only used for picking, so the button that opens the editor is
        // hidden.
        if ("chat".equals(type)) {
            recipe_new_instance.setVisibility(View.GONE);
        } else {
            recipe_new_instance.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        presenter.load();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is only logged, and the tap does nothing else.
        RecipeBean recipe = this.adapter.getItem(position);
        if (recipe == null) {
            Log.e(TAG, "onItemClick: oops");
        } else {
            Recipe recipeData = recipeOf(recipe);

            String type = getIntent().getStringExtra("type");
            // Chat mode returns the chosen recipe at once. Any other mode opens the recipe's
            // screen, passing its id as a string.
            if ("chat".equals(type)) {
                setResult(Activity.RESULT_OK,
                        new Intent().putExtra("recipe-payload", Parcels.wrap(recipeData.toPayload())));
                finish();
            } else {
                RecipeActivity.startForResult(this, String.valueOf(recipe.getRecipeId()), 11419);
            }
        }
    }

    /** The recipe as the chat's payload carries it: id, author, creation time and alias. */
    private static Recipe recipeOf(RecipeBean recipe) {
        Recipe recipeData = new Recipe();
        RecipeForm recipeForm = new RecipeForm();
        recipeForm.setAlias(recipe.getAlias());
        // The numeric id is turned into a string by concatenation, so 7 becomes "7".
        recipeData.setId(recipe.getRecipeId() + "");
        recipeData.setAuthor(recipe.getUsername());
        recipeData.setCreated(recipe.getCreatedTime());
        recipeData.setForm(recipeForm);
        return recipeData;
    }

    @Override
    public void onReplace(List<RecipeBean> recipes) {
        // A fresh load replaces all rows.
        adapter.replaceData(recipes);
    }

    @Override
    public void onAdd(List<RecipeBean> recipes) {
        // A null or empty page ends paging with loadMoreEnd(true). Otherwise the rows are appended
        // and the adapter is told the load finished, so it can request the next page.
        if (recipes == null || recipes.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(recipes);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
        // After any presenter error, including one from the first load, the load-more state is
        // marked as failed.
        adapter.loadMoreFail();
    }
}
