/*
 * Shows one recipe's meals in a vertical list, looked up by the "recipe-id" extra that start or
 * startForResult put on the launching intent. onCreate binds the views, sets up the toolbar and
 * calls init, which reads the extras, builds the presenter and adapter and asks the presenter for
 * the recipe. The presenter answers through the RecipeContract.View callbacks below. onShowRecipe
 * stores the recipe and wires the adapter's buttons: send and delete for the author, collect and
 * cancel-collect for anyone else. Delete and collect requests reuse the stored recipeId, and send
 * uses the stored recipe.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.RecipeAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import org.parceler.Parcels;

public class RecipeActivity extends AppCompatActivity implements RecipeContract.View {


    @BindView(R.id.recipe_404_layout) View recipe404View;
    @BindView(R.id.recipe_meal_list) RecyclerView recipeRecyclerView;
    @Nullable private Unbinder unbinder;
    private RecipeAdapter adapter;
    private RecipeContract.Presenter presenter;

    /**
     * Starts the screen without waiting for a result; canSend decides whether an author is offered
     * the send action.
     */
    public static void start(Context context, String recipeId, boolean canSend) {
        context.startActivity(new Intent(context, RecipeActivity.class)
            .putExtra("recipe-id", recipeId)
            .putExtra("can-send", canSend));
    }

    /**
     * Launches for a result with can-send always true, so an author can send; the caller can read
     * any returned payload with obtainFromResult.
     */
    public static void startForResult(Activity activity, String recipeId, int requestCode) {
        activity.startActivityForResult(
            new Intent(activity, RecipeActivity.class)
                .putExtra("recipe-id", recipeId)
                .putExtra("can-send", true), requestCode);
    }
    private boolean canSend;
    private String recipeId;

    /**
     * Binding must come before init, because init configures recipeRecyclerView, which
     * ButterKnife.bind fills in.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427459);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    /**
     * Clears the bound view fields and lets the adapter release what it holds; both are
     * null-checked in case onCreate did not get far enough to set them.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (adapter != null) {
            adapter.destroy();
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690317);
    }

    /**
     * Removal happens only from the positive button; the negative button has a null listener, so
     * it just closes the dialog.
     */
    private void confirmAndDelete() {
        new AlertDialog.Builder(this)
            .setTitle(2131690348)
            .setMessage(2131690347)
            .setPositiveButton(2131690233, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    presenter.removeRecipe(recipeId);
                }
            })
            .setNegativeButton(2131690232, null)
            .show();
    }

    /**
     * Returns null for a null intent; otherwise unwraps the Parceler-wrapped RecipeBean stored
     * under "recipe-payload".
     */
    @Nullable public static RecipeBean obtainFromResult(Intent intent) {
        return intent == null ? null : Parcels.unwrap(intent.getParcelableExtra("recipe-payload"));
    }

    private RecipeBean recipe;

    /**
     * Passes the recipe to RecipeEditorActivity and finishes this screen so it is not left behind
     * it; recipe is only set once onShowRecipe has run.
     */
    private void send(RecipeBean recipe) {
        RecipeEditorActivity.start(this, recipe);
        finish();
    }

    /**
     * Reports RESULT_CANCELED to a caller that used startForResult before the normal back handling
     * closes the screen.
     */
    @Override public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private void collect() {
        presenter.collectRecipe(recipeId);
    }

    private void cancelCollect() {
        presenter.cancelCollectRecipe(recipeId);
    }

    private void init() {
        // A missing "can-send" extra counts as true, so only start(..., false) hides the send
        // action.
        canSend = getIntent().getBooleanExtra("can-send", true);
        recipeId = getIntent().getStringExtra("recipe-id");
        presenter = new RecipePresenter(this);
        adapter = new RecipeAdapter(this);
        recipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recipeRecyclerView.addItemDecoration(
            new BlankItemDecoration(this, 2131165453));
        recipeRecyclerView.setAdapter(adapter);
        // The lookup comes last because its callbacks write into the adapter and views set up
        // above.
        presenter.findRecipe(recipeId);
    }

    private void setupForAuthor() {
        // When canSend is false, null is passed instead of a send callback, while delete is always
        // offered to the author.
        adapter.setupActions(this, canSend ? new RecipeAdapter.OnSend() {
            @Override public void onSend() {
                send(recipe);
            }
        } : null, new RecipeAdapter.OnDelete() {
            @Override public void onDelete() {
                confirmAndDelete();
            }
        });
    }

    private void setupForVisitor() {
        adapter.setupActions(this, new RecipeAdapter.OnCollect() {
            @Override public void onCollect() {
                RecipeActivity.this.collect();
            }
        }, new RecipeAdapter.OnCancelCollect() {
            @Override public void onCancelCollect() {
                cancelCollect();
            }
        });
    }

    @Override public void onRecipeNotFound() {
        recipe404View.setVisibility(View.VISIBLE);
        recipeRecyclerView.setVisibility(View.GONE);
    }

    /**
     * With isAuthor false and collected true, the visitor actions are wired and the adapter is
     * told the recipe is already collected; for the author the collected flag is not used.
     */
    @Override public void onShowRecipe(RecipeBean recipe, boolean isAuthor, boolean collected) {
        this.recipe = recipe;
        adapter.replaceData(recipe.getMeals());
        adapter.setupTitle(this, recipe.getAlias());
        if (isAuthor) {
            setupForAuthor();
        } else {
            setupForVisitor();
            adapter.notifyCollected(collected);
        }
    }

    /**
     * After removal the caller gets RESULT_CANCELED, as on back, so it gets no recipe payload.
     */
    @Override public void onRecipeRemoved() {
        WbToastFactory.create(2131690325).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The collected state shown changes only after the presenter confirms the request, not when
     * the button is tapped.
     */
    @Override public void onRecipeCollected() {
        adapter.notifyCollected(true);
    }

    @Override public void onRecipeCollectionCanceled() {
        adapter.notifyCollected(false);
    }

    @Override public void onError(String msg) {
        Errors.error(msg);
    }
}
