/*
 * Attaches the views of a new-moment screen to fields of a NewMomentActivity and sends taps on its
 * cancel and send buttons to the activity's handler methods. The constructor finds each view by id
 * inside the given source view and casts it to the field's type. It also keeps both button views
 * so their listeners can be removed later. After construction, unbind may be called once: it sets
 * every field it filled on the activity back to null and detaches both click listeners, and a
 * second call throws.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class NewMomentActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; null means the binding has already been
   * cleared.
   */
  private NewMomentActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View viewBtnNewMomentCancel;

  private View viewBtnNewMomentSend;

  @UiThread
  public NewMomentActivity_ViewBinding(final NewMomentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source; the quoted text names the
    // field in that error message.
    target.txtNewMomentContent = Utils.findRequiredViewAsType(source, R.id.txt_new_moment_content, "field 'txtNewMomentContent'", EditText.class);
    target.cbNewMomentOnlyMe = Utils.findRequiredViewAsType(source, R.id.cb_new_moment_only_me, "field 'cbNewMomentOnlyMe'", AppCompatCheckBox.class);
    // Found as a plain View first because the same view becomes both a field and a click target;
    // the description names both in any error.
    view = Utils.findRequiredView(source, R.id.btn_new_moment_cancel, "field 'btnNewMomentCancel' and method 'onCancelPostMoment'");
    target.btnNewMomentCancel = Utils.castView(view, R.id.btn_new_moment_cancel, "field 'btnNewMomentCancel'", Button.class);
    viewBtnNewMomentCancel = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a double tap does not run onCancelPostMoment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPostMoment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_moment_send, "field 'btnNewMomentSend' and method 'onSendMomentClick'");
    target.btnNewMomentSend = Utils.castView(view, R.id.btn_new_moment_send, "field 'btnNewMomentSend'", Button.class);
    viewBtnNewMomentSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMomentClick();
      }
    });
    target.layoutAddPhotos = Utils.findRequiredView(source, R.id.layout_new_moments_add_pics, "field 'layoutAddPhotos'");
    target.layoutArticle = Utils.findRequiredView(source, R.id.layout_new_moments_article, "field 'layoutArticle'");
    target.ivArticleCover = Utils.findRequiredViewAsType(source, R.id.iv_new_moments_article_image, "field 'ivArticleCover'", ImageView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_moments_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleBrief = Utils.findRequiredViewAsType(source, R.id.tv_new_moments_article_brief, "field 'tvArticleBrief'", TextView.class);
    // All nine thumbnails are required, and the array keeps them in pic1 to pic9 order, so index 0
    // is the first id.
    target.newMomentsImageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic1, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic2, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic3, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic4, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic5, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic6, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic7, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic8, "field 'newMomentsImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_new_moemnts_pic9, "field 'newMomentsImageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMomentActivity target = this.target;
    // Stops a second unbind, which would otherwise fail on button views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNewMomentContent = null;
    target.cbNewMomentOnlyMe = null;
    target.btnNewMomentCancel = null;
    target.btnNewMomentSend = null;
    target.layoutAddPhotos = null;
    target.layoutArticle = null;
    target.ivArticleCover = null;
    target.tvArticleTitle = null;
    target.tvArticleBrief = null;
    target.newMomentsImageViews = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, so the
    // buttons no longer hold on to it.
    viewBtnNewMomentCancel.setOnClickListener(null);
    viewBtnNewMomentCancel = null;
    viewBtnNewMomentSend.setOnClickListener(null);
    viewBtnNewMomentSend = null;
  }
}
