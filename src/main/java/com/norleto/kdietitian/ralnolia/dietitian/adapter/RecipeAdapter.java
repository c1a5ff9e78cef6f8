/*
 * Shows a recipe as a list of meals; each row names the meal and shows its read-only text and up
 * to three images. An optional header carries the recipe alias, and a footer holds action buttons.
 * The owner picks the footer by calling one setupActions overload. One offers send and delete,
 * where a missing callback hides its button. The other offers collect and cancel-collect, whose
 * buttons notifyCollected toggles once the owner learns the outcome. Images load through Glide
 * with the activity passed to the constructor, which destroy releases.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.recipe.RecipeBean;

import java.util.List;

public class RecipeAdapter extends BaseQuickAdapter<RecipeBean.MealsBean, BaseViewHolder> {


    private Activity activity;
    private Transferee transferee;
    public RecipeAdapter(Activity mActivity) {
        super(2131427723, null);
        this.activity = mActivity;
    }

    public void setupTitle(Context context, String alias) {
        setupHeader(context, alias);
    }

    public void setupActions(Context context, OnSend onSend, OnDelete onDelete) {
        setupFooter(context, onSend, onDelete);
    }

    public void setupActions(Context context, OnCollect onCollect, OnCancelCollect onCancelCollect) {
        setupFooter(context, onCollect, onCancelCollect);
    }

    /**
     * Has effect only after the collect footer was built. Before that, or with the send and delete
     * footer, both buttons are null and nothing happens. It also re-enables whichever button is
     * now shown, undoing the disable done on click.
     */
    public void notifyCollected(boolean collected) {
        if (buttonCollect != null && buttonCancelCollect != null) {
            if (collected) {
                buttonCollect.setVisibility(View.GONE);
                buttonCancelCollect.setVisibility(View.VISIBLE);
                buttonCollect.setEnabled(false);
                buttonCancelCollect.setEnabled(true);
            } else {
                buttonCollect.setVisibility(View.VISIBLE);
                buttonCancelCollect.setVisibility(View.GONE);
                buttonCollect.setEnabled(true);
                buttonCancelCollect.setEnabled(false);
            }
        }
    }

    private void setupHeader(Context context, String alias) {

        View container = View.inflate(context, 2131427638, null);
        TextView aliasView = ButterKnife.findById(container, R.id.recipe_alias);
        aliasView.setText(alias);
        setHeaderView(container);
    }

    /**
     * Assigned only by the collect footer; notifyCollected checks them for null before use.
     */
    private Button buttonCollect;
    private Button buttonCancelCollect;

    private void setupFooter(Context context, final OnCollect onCollect, final OnCancelCollect onCancelCollect) {
        View container = View.inflate(context, 2131427620, null);
        buttonCollect = ButterKnife.findById(container, R.id.recipe_collect);
        buttonCancelCollect = ButterKnife.findById(container, R.id.recipe_collect_cancel);

         // With a null callback the button stays visible but has no listener.
         if (onCollect != null)
            buttonCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling first blocks repeated taps while the request runs. The button is
                    // enabled again only through notifyCollected.
                    buttonCollect.setEnabled(false);
                    onCollect.onCollect();
                }
            });
        if (onCancelCollect != null)
            buttonCancelCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonCancelCollect.setEnabled(false);
                    onCancelCollect.onCancelCollect();
                }
            });
        setFooterView(container);
    }

    private void setupFooter(Context context, final OnSend onSend, final OnDelete onDelete) {

        View container = View.inflate(context, 2131427619, null);

        // Unlike the collect footer, a missing callback hides the button here.
        if (onSend != null)
            ButterKnife.findById(container, R.id.recipe_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSend.onSend();
                }
            });
        else
            ButterKnife.findById(container, R.id.recipe_send).setVisibility(View.GONE);

        if (onDelete != null)
            ButterKnife.findById(container, R.id.recipe_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDelete.onDelete();
                }
            });
        else
            ButterKnife.findById(container, R.id.recipe_delete).setVisibility(View.GONE);

        setFooterView(container);

    }


    /**
     * Clears the activity that displayImages hands to Glide, so call it only once no more rows
     * will be bound.
     */
    public void destroy() {
        if (transferee != null) {
        }
        activity = null;
    }

    public interface OnSend {
        void onSend();
    }

    public interface OnDelete {
        void onDelete();
    }

    public interface OnCollect {
        void onCollect();
    }

    public interface OnCancelCollect {
        void onCancelCollect();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeBean.MealsBean item) {

        String mealName = "";
        // An unknown meal type leaves the name empty. The type must not be null, since switching
        // on a null String throws NullPointerException.
        switch (item.getType()) {
            case "breakfast":   //早餐
                mealName = "早餐";
                break;
            case "lunch":       //午餐
                mealName = "午餐";
                break;
            case "dinner":      //晚餐
                mealName = "晚餐";
                break;
            case "extra":      //加餐
                mealName = "加餐";
                break;
        }

        helper.setText(R.id.recipe_meal_name, mealName);
        // The row is display only: the add-photo control is hidden and the text field is disabled
        // so it cannot be edited.
        helper.setVisible(R.id.recipe_add_photo, false);

        final EditText editText = helper.getView(R.id.recipe_meal_text);
        editText.setText(item.getText());
        editText.setEnabled(false);

        if (item.getImages() != null && !item.getImages().isEmpty()) {
            displayImages(helper, item.getImages());
        } else {
            displayNoImages(helper);
        }
    }

    private void displayNoImages(BaseViewHolder helper) {
        helper.setVisible(R.id.recipe_meal_image_layout, false);
    }

    /**
     * At most three images are shown, and extra URLs are ignored. Image views past the URL count
     * are hidden, so a recycled row does not keep stale pictures.
     */
    private void displayImages(BaseViewHolder helper, List<String> imageUrls) {
        helper.setVisible(R.id.recipe_meal_image_layout, true);

        ImageView[] imageViews = {
                helper.getView(R.id.recipe_meal_image_1),
                helper.getView(R.id.recipe_meal_image_2),
                helper.getView(R.id.recipe_meal_image_3)};

        // Example: with two URLs, views 1 and 2 are loaded and view 3 is cleared and hidden below.
        // With five URLs only the first three load, and the clearing loop does not run.
        for (int i = 0; i < imageUrls.size() && i < imageViews.length; ++i) {

            imageViews[i].setVisibility(View.VISIBLE);

            // Binding Glide to the activity ties these loads to its lifecycle.
            Glide.with(activity)
                    .load(imageUrls.get(i))
                    .fitCenter()
                    .into(imageViews[i]);
        }
        for (int i = imageUrls.size(); i < imageViews.length; ++i) {
            imageViews[i].setImageDrawable(null);
            imageViews[i].setVisibility(View.INVISIBLE);
        }
    }
}
