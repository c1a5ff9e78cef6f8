/*
 * Connects an image-question row holder to its views when constructed, and clears those references
 * in unbind. The first unbind drops the target, so any later unbind on the same binding throws
 * instead of doing nothing.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DiagnosisAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private DiagnosisAdapter.ImageViewHolder target;

  @UiThread
  public DiagnosisAdapter$ImageViewHolder_ViewBinding(DiagnosisAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is missing or the view is not of the given
    // class, and its error names the quoted field.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.diagnosis_question_title, "field 'titleText'", EditText.class);
    // The views are gathered in id order, so imageViews[0] is image_1 and imageViews[4] is
    // image_5; the holder relies on these positions when it shows images by index.
    target.imageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.diagnosis_question_image_1, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.diagnosis_question_image_2, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.diagnosis_question_image_3, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.diagnosis_question_image_4, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.diagnosis_question_image_5, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.imageViews = null;
  }
}
