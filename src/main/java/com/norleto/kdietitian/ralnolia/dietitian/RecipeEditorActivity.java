/*
 * Edits a recipe as a list of meals, or creates a new recipe when none is passed in. onCreate
 * binds the views, shows a dialog, and then builds the presenter and adapter; a RecipeBean passed
 * through start() is turned into MealItems that fill the adapter. The adapter reports a save
 * through onSave, which shows a loading dialog and asks the presenter to update or post. The
 * presenter answers through onPosted or onError, and both of them dismiss that dialog. If the
 * adapter holds uncommitted changes, a back press must be confirmed before the screen closes.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar;
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbarButton;
import com.norleto.kdietitian.ralnolia.bean.recipe.Meal;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.RecipeEditorAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.MealItem;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RecipeEditorInput;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RecipeEditorContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipeEditorPresenter;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RecipeRequest;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * This one instance is both the adapter's save listener and the presenter's view, so the adapter,
 * the presenter and the screen all talk through it.
 */
public class RecipeEditorActivity extends AppCompatActivity implements RecipeEditorAdapter.OnSaveListener, RecipeEditorContract.View {
    private static final String TAG = RecipeEditorActivity.class.getSimpleName();

    @BindView(R.id.recipe_editor_meal_list)
    RecyclerView mealsRecyclerView;

    private RecipeEditorAdapter adapter;
    private Unbinder unbinder;
    private RecipeEditorContract.Presenter presenter;
    /**
     * The recipe being edited, read from the intent in init. When it is null, a new recipe is
     * being created, and that decides both the adapter mode and whether onSave updates or posts.
     */
    private RecipeBean recipe;
    /**
     * Set in onSave and dismissed in onPosted or onError, so those callbacks expect a save to have
     * started first.
     */
    private LoadingDialog loading;

    @Override
    @WbToolbar(2131690317)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427461);
        // Binding must come before init, because the binding fills mealsRecyclerView and init uses
        // that field.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    /**
     * Puts the whole RecipeBean, not just an id, under the "recipe-id" key as a Serializable, and
     * init reads it back with getSerializableExtra. Starting the activity without this extra opens
     * it for a new recipe.
     */
    public static void start(final Context context, RecipeBean recipeId) {
        context.startActivity(new Intent(context, RecipeEditorActivity.class).putExtra("recipe-id", recipeId));
    }

    @WbToolbarButton(2131558612)
    private void initToolbar() {
        // Shows a dialog with a title, a message and one button; the button's null listener only
        // dismisses it. The dialog appears on every onCreate, including after the activity is
        // recreated.
        new AlertDialog.Builder(this)
                .setTitle(2131690332)
                .setMessage(2131690331)
                .setPositiveButton(2131690233, null)
                .show();
    }

    private void init() {
        presenter = new RecipeEditorPresenter(this);
        adapter = new RecipeEditorAdapter(this, this);
        adapter.setupHeader(this);
        adapter.setupFooter(this);
        adapter.enableDragAndSwipe(mealsRecyclerView);
        recipe = (RecipeBean) getIntent().getSerializableExtra("recipe-id");
        // Tells the adapter whether it is editing an existing recipe (true) or creating a new one
        // (false).
        if (recipe != null) {
            adapter.isChange(true);
        } else {
            adapter.isChange(false);
        }

        if (recipe != null) {
            List<MealItem> mealItems = new ArrayList<>();
            // Each stored meal becomes a Meal holding its text, images, type and a display name,
            // wrapped in a MealItem that carries the recipe id.
            for (RecipeBean.MealsBean item : recipe.getMeals()) {
                Meal tempMeal = new Meal();
                tempMeal.setText(item.getText());
                // The type string maps to the Meal.Type constant of the same name plus a fixed
                // label. A string other than these four matches no case and leaves the meal's type
                // and name unset.
                switch (item.getType()) {
                    case "breakfast":
                        tempMeal.setType(Meal.Type.breakfast);
                        tempMeal.setName("早餐");
                        break;
                    case "lunch":
                        tempMeal.setType(Meal.Type.lunch);
                        tempMeal.setName("午餐");
                        break;
                    case "dinner":
                        tempMeal.setType(Meal.Type.dinner);
                        tempMeal.setName("晚餐");
                        break;
                    case "extra":
                        tempMeal.setType(Meal.Type.extra);
                        tempMeal.setName("加餐");
                        break;
                }
                tempMeal.setImages(item.getImages());
                MealItem mealItem = new MealItem(recipe.getRecipeId(), tempMeal);
                mealItems.add(mealItem);
            }
            // Replaces any list contents with the converted meals, ends the adapter's load-more
            // state, and passes the alias to the adapter.
            adapter.replaceData(mealItems);
            adapter.loadMoreComplete();
            adapter.setData(recipe.getAlias());
        }
        // The adapter is attached last, after its data and the layout manager are in place.
        mealsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mealsRecyclerView.addItemDecoration(new BlankItemDecoration(this, 2131165453));
        mealsRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework handles the result first, and then it is passed unchanged to the adapter.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the adapter in the same way.
        adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // A confirmation is shown only when the adapter exists and reports uncommitted changes;
        // otherwise the screen closes as usual.
        if (adapter != null && adapter.hasUncommittedChanges()) {
            confirmAndFinish();
        } else {
            super.onBackPressed();
        }
    }

    private void confirmAndFinish() {
        new AlertDialog.Builder(this)
                .setMessage(2131690513)
                .setPositiveButton(2131690233,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Calls the superclass directly rather than onBackPressed, which
                                // would see the same uncommitted changes and show the dialog
                                // again. The negative button's null listener just dismisses the
                                // dialog.
                                RecipeEditorActivity.super.onBackPressed();
                            }
                        }).setNegativeButton(2131690232, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears mealsRecyclerView, and the null checks skip this work if onCreate never
        // set these fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public void onSave(RecipeEditorInput recipeInput) {
        // The dialog stays up until the presenter answers through onPosted or onError.
        loading = LoadingDialog.create(this, 2131690366).show();
        // An existing recipe is updated under its id turned into a string, so id 42 becomes "42";
        // otherwise the input is posted as a new recipe.
        if (recipe != null) {
            presenter.resetRecipe(recipeInput, recipe.getRecipeId() + "");
        } else {
            presenter.postRecipe(recipeInput);
        }
    }

    @Override
    public void onPosted(RecipeRequest recipe) {
        // Here recipe is the presenter's result, not the field. A non-null result and a null one
        // each show their own toast, and the screen closes in both cases.
        loading.dismiss();
        if (recipe != null) {
            WbToastFactory.create(2131690343).show();
        } else {
            WbToastFactory.create(2131690344).show();
        }
        finish();
    }

    @Override
    public void onError(String msg) {
        // On failure the screen stays open, so the user can save again after the error is shown.
        loading.dismiss();
        Errors.error(msg);
    }
}
