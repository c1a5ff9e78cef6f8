/*
 * Drives a recipe editor list in which each row is one meal with a text field and up to three
 * photos, with a header holding the recipe alias and a footer of add-meal and commit buttons.
 * Footer taps add breakfast, lunch, dinner or extra meals subject to per-type limits, and rows can
 * be dragged to reorder or swiped or closed to delete, with whenSwiped undoing the limits. Each
 * bound row gets a unique key that ties together its EditText, its WbImageSelector and that
 * selector's album request code, so activity and permission results reach the right row. On commit
 * the meals are validated and turned into a RecipeEditorInput handed to OnSaveListener.
 * setupHeader, setupFooter and enableDragAndSwipe must run before the buttons, the error scrolling
 * or hasUncommittedChanges are used.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.Meal;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeForm;
import com.norleto.kdietitian.ralnolia.dietitian.bean.MealItem;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RecipeEditorInput;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class RecipeEditorAdapter extends BaseItemDraggableAdapter<MealItem, BaseViewHolder> implements View.OnClickListener {
    private static final String TAG = RecipeEditorAdapter.class.getSimpleName();
    /**
     * Both maps are keyed by the value recorded on the item at its first bind in convert(), not by
     * the list index. The values come from mealKey, so keys never repeat.
     */
    private SparseArray<WbImageSelector> wbImageSelectors;
    private SparseArray<EditText> mealEditTexts;
    /**
     * Alias field from the header; it is null until setupHeader runs, and checkTextInputNonNull,
     * parseInputResult and hasUncommittedChanges dereference it.
     */
    private EditText recipeAlias;
    /**
     * Last row key handed out by convert; it starts at 0, so the first key is 1, and it only
     * grows, even across swipes and initStatus.
     */
    private int mealKey;
    private OnSaveListener onSaveListener;
    /**
     * Passed to each WbImageSelector built in convert; destroy sets it to null.
     */
    private Activity activity;
    /**
     * When true, parseInputResult keeps already uploaded https image URLs on each meal; it is
     * unboxed there, so it must not be set to null.
     */
    private Boolean isChange = false;
    /**
     * Counter passed to each new MealItem, incremented once per meal added from the footer.
     */
    private int id;
    /**
     * Extra meals currently in the list; addExtraMeal caps it at MAX_EXTRA_MEAL and whenSwiped
     * lowers it.
     */
    private int extraMealCount;
    /**
     * Set when a meal of that type is added or bound and cleared when it is swiped; these flags
     * stop a second breakfast, lunch or dinner from being added.
     */
    private boolean hasBreakfast;
    private boolean hasLunch;
    private boolean hasDinner;

    private String NAME_BREAKFAST;
    private String NAME_LUNCH;
    private String NAME_DINNER;
    private String NAME_EXTRA_MEAL;
    private String msgTooMuchImages;
    private String msgBreakfastAlreadyAdded;
    private String msgLunchAlreadyAdded;
    private String msgDinnerAlreadyAdded;
    private String msgExtraMealExceedMax;
    private String msgNoFormalMealPresent;
    private String msgCannotBeginWithExtraMeal;
    private String msgWrongMealOrder;
    private String msgEmptyTextInput;

    /**
     * Upper bound on extra meals, read from an integer resource in initConstants.
     */
    private int MAX_EXTRA_MEAL;

    public RecipeEditorAdapter(Activity activity, OnSaveListener onSaveListener) {
        // The list starts empty; meals come from the footer buttons or from data the caller
        // supplies.
        super(R.layout.list_item_recipe_meal, null);
        this.activity = activity;
        this.onSaveListener = onSaveListener;
        // Both maps are created before any bind, because convert writes to them.
        this.wbImageSelectors = new SparseArray<>();
        this.mealEditTexts = new SparseArray<>();
        initConstants(activity);
        initStatus();
    }

    /**
     * Fills the alias field; before setupHeader has created it, the call does nothing.
     */
    public void setData(String headText){
        if(recipeAlias!=null){
            recipeAlias.setText(headText);
        }
    }
    /**
     * Marks the editor as editing an existing recipe, which changes how parseInputResult treats
     * remote images.
     */
    public void  isChange(Boolean isChange){
        this.isChange = isChange;
    };


    private void initConstants(Context context) {
        MAX_EXTRA_MEAL = context.getResources().getInteger(R.integer.kt_max_extra_meal);
        NAME_BREAKFAST = context.getString(R.string.kt_meal_type_breakfast);
        NAME_LUNCH = context.getString(R.string.kt_meal_type_lunch);
        NAME_DINNER = context.getString(R.string.kt_meal_type_dinner);
        NAME_EXTRA_MEAL = context.getString(R.string.kt_meal_type_extra);
        msgTooMuchImages = context.getString(R.string.kt_recipe_editor_msg_too_much_images);
        msgBreakfastAlreadyAdded = context.getString(R.string.kt_recipe_editor_msg_breakfast_already_added);
        msgLunchAlreadyAdded = context.getString(R.string.kt_recipe_editor_msg_lunch_already_added);
        msgDinnerAlreadyAdded = context.getString(R.string.kt_recipe_editor_msg_dinner_already_added);
        msgExtraMealExceedMax = context.getString(R.string.kt_recipe_editor_msg_extra_meal_exceed_max);
        msgNoFormalMealPresent = context.getString(R.string.kt_recipe_editor_msg_one_formal_meal);
        msgCannotBeginWithExtraMeal = context.getString(R.string.kt_recipe_editor_msg_cannot_begin_with_extra_meal);
        msgWrongMealOrder = context.getString(R.string.kt_recipe_editor_msg_wrong_order);
        msgEmptyTextInput = context.getString(R.string.kt_recipe_editor_msg_empty_text_input);
    }

    /**
     * Resets the meal limits and the item counter; mealKey is left alone, so row keys stay unique.
     */
    private void initStatus() {
        hasBreakfast = false;
        hasLunch = false;
        hasDinner = false;
        extraMealCount = 0;
        id = 0;
    }

    /**
     * Releases every row's image selector and drops the activity reference; the maps keep their
     * entries.
     */
    public void destroy() {
        for (int i = 0; i < wbImageSelectors.size(); i++) {
            int key = wbImageSelectors.keyAt(i);
            wbImageSelectors.get(key).destroy();
        }
        activity = null;
    }

    public void setupHeader(Context context) {
        View v = View.inflate(context, R.layout.recipe_eidtor_header, null);
        recipeAlias = (EditText) v.findViewById(R.id.recipe_alias_input);
        setHeaderView(v);
    }

    /**
     * All footer buttons share this adapter as their listener, and onClick dispatches on the view
     * id.
     */
    public void setupFooter(Context context) {
        View v = View.inflate(context, R.layout.recipe_eidtor_footer, null);
        v.findViewById(R.id.recipe_commit).setOnClickListener(this);
        v.findViewById(R.id.recipe_new_breakfast).setOnClickListener(this);
        v.findViewById(R.id.recipe_new_lunch).setOnClickListener(this);
        v.findViewById(R.id.recipe_new_dinner).setOnClickListener(this);
        v.findViewById(R.id.recipe_new_extra).setOnClickListener(this);
        setFooterView(v);
    }

    /**
     * A bound meal row counts as a change even when its text is empty, and so does alias text;
     * once every row has been swiped away and the alias is empty, it reads as unchanged.
     */
    public boolean hasUncommittedChanges() {
        return mealEditTexts.size() > 0 || !TextUtils.isEmpty(recipeAlias.getText());
    }

    /**
     * The request code is the row key that the selector was built with, so the lookup finds that
     * meal's selector; a code with no registered selector makes get return null and the call
     * throw.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // for album select
        wbImageSelectors.get(requestCode).onActivityResultShowPreview(requestCode, resultCode, data);
    }

    /**
     * Uses the same mapping from request code to row key as onActivityResult.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        wbImageSelectors.get(requestCode).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up the row's selector and text field by the key stored on the item, not by list index;
     * for example, the row keyed 3 is destroyed and removed from both maps even if it now sits at
     * index 0.
     */
    private void whenSwiped(MealItem mealItem) {
        try {
            Meal meal = mealItem.getMeal();

            // The selector is destroyed before removal, because removal drops the only reference
            // this adapter holds.
            wbImageSelectors.get(mealItem.getPosition()).destroy();
            wbImageSelectors.remove(mealItem.getPosition());
            mealEditTexts.remove(mealItem.getPosition());

            // Undoes the flag or counter that was set when this meal was added, so that type can
            // be added again.
            switch (meal.getType()) {
                case breakfast:
                    hasBreakfast = false;
                    break;
                case lunch:
                    hasLunch = false;
                    break;
                case dinner:
                    hasDinner = false;
                    break;
                case extra:
                    extraMealCount--;
                    break;
                default:
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void enableDragAndSwipe(RecyclerView recyclerView) {
        // Binding comes first so that getRecyclerView is available to the add methods and to
        // showEmptyInputError.
        bindToRecyclerView(recyclerView);

        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(this);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // set swipe listener
        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // pos comes from the swipe callback; for a null item the event is only logged and
                // no bookkeeping runs.
                MealItem mealItem = getItem(pos);
                if (mealItem == null) {
                    Log.e(TAG, "onItemSwiped: get item at pos " + pos + " is null");
                    return;
                }
                whenSwiped(mealItem);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }
        };
        setOnItemSwipeListener(onItemSwipeListener);

        enableDragItem(mItemTouchHelper, R.id.list_item_recipe_meal, true);
        // swiped items are removed from the list; bookkeeping happens in whenSwiped
        enableSwipeItem();

    }

    private void addBreakfast() {
        if (hasBreakfast) {
            WbToastFactory.create(msgBreakfastAlreadyAdded).show();
        } else {
            hasBreakfast = true;
            addData(new MealItem(id++, Meal.buildBreakfast(NAME_BREAKFAST)));
            // getItemCount includes the header and footer, so this scrolls to the last adapter
            // row, which brings the new meal into view.
            getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
        }
    }

    private void addLunch() {
        if (hasLunch) {
            WbToastFactory.create(msgLunchAlreadyAdded).show();
        } else {
            hasLunch = true;
            addData(new MealItem(id++, Meal.buildLunch(NAME_LUNCH)));
            getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
        }
    }

    private void addDinner() {
        if (hasDinner) {
            WbToastFactory.create(msgDinnerAlreadyAdded).show();
        } else {
            hasDinner = true;
            addData(new MealItem(id++, Meal.buildDinner(NAME_DINNER)));
            getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
        }
    }

    private void addExtraMeal() {
        // If the resource is 2, for example, a third tap while two extras exist shows the toast
        // and adds nothing.
        if (extraMealCount >= MAX_EXTRA_MEAL) {
            WbToastFactory.create(msgExtraMealExceedMax).show();
        } else {
            extraMealCount++;
            addData(new MealItem(id++, Meal.buildExtra(NAME_EXTRA_MEAL)));
            getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Formal is whatever Meal.isFormal reports; an empty list returns false, and commitRecipe
     * checks this first.
     */
    private boolean hasAtLeastOneFormalMeal() {
        for (MealItem mealItem : getData()) {
            if (mealItem.getMeal().isFormal()) return true;
        }
        return false;
    }

    /**
     * Extra meals are skipped, so they may sit anywhere, and each formal meal is compared only
     * with the previous formal one; breakfast, extra, lunch passes as long as
     * breakfast.after(lunch) is false.
     */
    private boolean isValidOrder() {
        Meal.Type preType = null;
        for (MealItem mealItem : getData()) {
            Meal meal = mealItem.getMeal();
            if (!meal.isFormal()) continue;// only compare formal meal
            if (preType != null) {
                if (preType.after(meal.getType())) {
                    return false;
                }
            }
            preType = meal.getType();
        }
        return true;
    }

    /**
     * Index 0 of the data excludes the header; an empty list gives false.
     */
    private boolean isBeginWithFormalMeal() {
        if (getData().size() > 0) {
            MealItem mealItem = getItem(0);
            if (mealItem != null) {
                return mealItem.getMeal().isFormal();
            }
        }
        return false;
    }

    /**
     * pos is an adapter position, in which the header takes 0; focus is requested 400 ms later so
     * it follows the smooth scroll instead of running alongside it.
     */
    private void showEmptyInputError(final EditText editText, int pos) {
        getRecyclerView().smoothScrollToPosition(pos);
        editText.setError(msgEmptyTextInput);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        }, 400L);
    }

    /**
     * Checks the alias first, then each meal in list order, and stops at the first empty field;
     * meal i sits at adapter position i + 1 because of the header. Every item must already have a
     * bound text field in mealEditTexts.
     */
    private boolean checkTextInputNonNull() {
        if (!TextUtils.isEmpty(recipeAlias.getText())) {
            for (int i = 0; i < mData.size(); i++) {
                MealItem mealItem = mData.get(i);
                EditText editText = mealEditTexts.get(mealItem.getPosition());
                // check text of specific meal
                if (TextUtils.isEmpty(editText.getText())) {
                    showEmptyInputError(editText, i + 1);
                    return false;
                }
            }
            return true;
        }

        showEmptyInputError(recipeAlias, 0);
        return false;
    }

    /**
     * Mutates each Meal in place: its index becomes its current list position, so the dragged
     * order is the saved one, and its text comes from the row's EditText. Local image URIs go into
     * uris, with the meal's index at the same position in indexes; for example, meal 2 with two
     * local photos adds two URIs and the entries 2, 2.
     */
    private RecipeEditorInput parseInputResult() {
        final RecipeForm form = new RecipeForm();
        List<Uri> uris = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        form.setAlias(recipeAlias.getText().toString());

        for (int i = 0; i < mData.size(); i++) {
            MealItem mealItem = getItem(i);
            Meal meal = mealItem.getMeal();
            meal.setIndex(i);
            meal.setText(mealEditTexts.get(mealItem.getPosition()).getText().toString());

            List<Uri> selectedImageUris = wbImageSelectors.get(mealItem.getPosition()).getSelectedImageUris();
            List<String> imgs = new ArrayList<>();
            // already uploaded images are kept only when editing an existing recipe
            for (Uri uri: selectedImageUris){
                // Any URI whose string contains https counts as remote.
                String strUrl = uri + "";
                if(isChange && strUrl.contains("https")) {
                    imgs.add(String.valueOf(uri));
                }
            }

            // The meal's image list always reflects the current selection.
            meal.setImages(imgs);
            // Only URIs without https are queued for upload; remote ones were handled by the loop
            // above.
            if(selectedImageUris.size() > 0){
                for (Uri uri : selectedImageUris) {
                    String str = uri + "";
                    boolean isRemote = str.contains("https");
                    if (!isRemote) {
                        uris.add(uri);
                        indexes.add(i);
                    }
                    meal.setImages(imgs);
                }
            }
            form.addMeal(meal);
        }

        return new RecipeEditorInput().setForm(form).setUris(uris).setIndexes(indexes);
    }

    /**
     * The checks run in this order and the first failure shows its toast; checkTextInputNonNull
     * runs before the listener null check, so empty fields are flagged even when no listener is
     * set.
     */
    private void commitRecipe() {
        if (!hasAtLeastOneFormalMeal()) {
            WbToastFactory.create(msgNoFormalMealPresent).show();
        } else if (!isBeginWithFormalMeal()) {
            WbToastFactory.create(msgCannotBeginWithExtraMeal).show();
        } else if (!isValidOrder()) {
            WbToastFactory.create(msgWrongMealOrder).show();
        } else if (checkTextInputNonNull() && onSaveListener != null) {
            onSaveListener.onSave(parseInputResult());
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MealItem item) {
        helper.setText(R.id.recipe_meal_name, item.getMeal().getName());
        helper.setText(R.id.recipe_meal_text, item.getMeal().getText());
        // A key of 0 marks an item that has never been bound, so it receives the next mealKey;
        // later binds keep that key, which keeps the maps and the request code consistent.
        if (item.getPosition() == 0) {
            item.setPosition(++mealKey);
        }
        // With three slots, the add-photo button refuses any selection beyond the third.
        final ImageView[] imageViews = new ImageView[]{
                helper.getView(R.id.recipe_meal_image_1),
                helper.getView(R.id.recipe_meal_image_2),
                helper.getView(R.id.recipe_meal_image_3),
        };

        final ImageView[] imageViewsRemove = new ImageView[]{
                helper.getView(R.id.recipe_meal_image_1_remove),
                helper.getView(R.id.recipe_meal_image_2_remove),
                helper.getView(R.id.recipe_meal_image_3_remove),
        };
        // Sets the type flags for meals supplied as data rather than through the add buttons;
        // extraMealCount is not updated here.
        if (item.getMeal().getType() == Meal.Type.breakfast) {
            hasBreakfast = true;
        }
        if (item.getMeal().getType() == Meal.Type.lunch) {
            hasLunch = true;
        }
        if (item.getMeal().getType() == Meal.Type.dinner) {
            hasDinner = true;
        }
        // A new selector is built on every bind, with the row key as its album request code so
        // that onActivityResult can find it.
        final WbImageSelector wbImageSelector = new WbImageSelector.Builder()
                .with(activity)
                .addPhotoViews(imageViews)
                .addPhotoViewsRemove(imageViewsRemove)
                .overwriteRequestCodeForAlbum(item.getPosition())
                .show()
                .autoFit()
                .build();
        helper.getView(R.id.recipe_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wbImageSelector.getSelectionCount() >= imageViews.length) {
                    WbToastFactory.create(msgTooMuchImages).show();
                    return;
                }
                wbImageSelector.openAlbum();
            }
        });

        helper.getView(R.id.eat_close).setVisibility(View.VISIBLE);
        // The close button runs the adapter's swipe handling for this row, so whenSwiped's
        // bookkeeping applies to taps as well as gestures.
        helper.getView(R.id.eat_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSwiped(helper);
            }
        });

        // Registering under the key replaces any entry left by an earlier bind of the same row.
        mealEditTexts.put(item.getPosition(), (EditText) helper.getView(R.id.recipe_meal_text));
        wbImageSelectors.put(item.getPosition(), wbImageSelector);

        imageViewsRemove[0].setVisibility(View.INVISIBLE);
        imageViewsRemove[1].setVisibility(View.INVISIBLE);
        imageViewsRemove[2].setVisibility(View.INVISIBLE);

        // Stored image strings, such as URLs from an existing recipe, are previewed through the
        // selector, and at most imageViews.length of them are parsed; -1 is Activity.RESULT_OK.
        if(item.getMeal()!=null &&item.getMeal().getImages()!=null && item.getMeal().getImages().size() > 0){

            for (int i = 0; i < item.getMeal().getImages().size(); i++){
                if(item.getMeal().getImages().size() < 3) {
                    imageViewsRemove[i].setVisibility(View.VISIBLE);
                }
            }
            List<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < item.getMeal().getImages().size(); i++){
                if(i < imageViews.length ) {
                    uriList.add(Uri.parse(item.getMeal().getImages().get(i)));
                }
            }
            wbImageSelector.onActivityResultShowPreview(10086,-1,uriList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recipe_commit:
                commitRecipe();
                break;
            case R.id.recipe_new_breakfast:
                addBreakfast();
                break;
            case R.id.recipe_new_lunch:
                addLunch();
                break;
            case R.id.recipe_new_dinner:
                addDinner();
                break;
            case R.id.recipe_new_extra:
                addExtraMeal();
                break;
        }
    }

    /**
     * Receives the validated form together with the local image URIs and their meal indexes.
     */
    public interface OnSaveListener {
        void onSave(RecipeEditorInput recipeEditorInput);
    }

}
