/*
 * Connects a CommodityPostActivity to its layout: the constructor looks up four text fields, two
 * clickable views, five photo slots and four category check boxes in the source view, stores them
 * on the activity, and attaches click listeners that call the activity's photo and post handlers.
 * unbind() undoes this once, clearing each activity field and detaching both listeners.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CommodityPostActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already cleared.
   */
  private CommodityPostActivity target;

  /**
   * Kept only so unbind() can detach the photo-choosing click listener.
   */
  private View view2131296569;

  private View view2131297467;

  @UiThread
  public CommodityPostActivity_ViewBinding(final CommodityPostActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so a layout change fails here rather than as a later null.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'nameText'", EditText.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'priceText'", EditText.class);
    target.stockText = Utils.findRequiredViewAsType(source, R.id.commodity_stock, "field 'stockText'", EditText.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.commodity_description, "field 'descriptionText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.choose_commodity_photo, "method 'onTakeCommodityPhoto'");
    view2131296569 = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap's handling is
    // re-enabled, so a double tap calls onTakeCommodityPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeCommodityPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_commodity, "method 'onPostCommodity'");
    view2131297467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostCommodity();
      }
    });
    // The photo slots fill the array in id order, so index 0 is commodity_add_photo_1 and index 4
    // is commodity_add_photo_5.
    target.addPhotoViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.commodity_add_photo_1, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_add_photo_2, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_add_photo_3, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_add_photo_4, "field 'addPhotoViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_add_photo_5, "field 'addPhotoViews'", ImageView.class));
    target.categoryCheckBoxes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.commodity_category_1, "field 'categoryCheckBoxes'", AppCompatCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_category_2, "field 'categoryCheckBoxes'", AppCompatCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_category_3, "field 'categoryCheckBoxes'", AppCompatCheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.commodity_category_4, "field 'categoryCheckBoxes'", AppCompatCheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityPostActivity target = this.target;
    // A second unbind() throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.priceText = null;
    target.stockText = null;
    target.descriptionText = null;
    target.addPhotoViews = null;
    target.categoryCheckBoxes = null;

    // Removing each listener drops the anonymous class that holds the activity through the
    // captured target.
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131297467.setOnClickListener(null);
    view2131297467 = null;
  }
}
