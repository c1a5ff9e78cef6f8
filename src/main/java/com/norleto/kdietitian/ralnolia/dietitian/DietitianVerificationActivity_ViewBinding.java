/*
 * Binds DietitianVerificationActivity's views for ButterKnife: the constructor finds the rating
 * bar and the five photo views in the source view and assigns them to the activity's fields, and
 * unbind sets those fields back to null.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DietitianVerificationActivity_ViewBinding implements Unbinder {
  private DietitianVerificationActivity target;

  @UiThread
  public DietitianVerificationActivity_ViewBinding(DietitianVerificationActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.dietitian_rating_bar, "field 'ratingBar'", RatingBar.class);
    // Array order follows ids 1 to 5, which is the index order initVerificationPhotos relies on.
    target.verificationPhotos = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.dietitian_v_photo_1, "field 'verificationPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dietitian_v_photo_2, "field 'verificationPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dietitian_v_photo_3, "field 'verificationPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dietitian_v_photo_4, "field 'verificationPhotos'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dietitian_v_photo_5, "field 'verificationPhotos'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DietitianVerificationActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.verificationPhotos = null;
  }
}
