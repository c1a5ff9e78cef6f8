/*
 * Connects DietitianDetailActivity's view fields and click handler to an inflated layout, and
 * later disconnects them. The constructor finds each view by id, casts it to the field's type and
 * assigns it to the target. The three clickable views (collect, more comments, consult) also get a
 * listener that forwards to onViewClicked, and are kept so unbind can remove those listeners.
 * unbind clears every field and listener, and may be called only once.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DietitianDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DietitianDetailActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View ivCollectView;
  private View llMoreCommentView;
  private View consultView;

  @UiThread
  public DietitianDetailActivity_ViewBinding(DietitianDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    View view;
    // Views with a click handler are found first and cast separately, so the same view object can
    // also get the listener.
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which passes
    // the clicked view to onViewClicked so its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'ivAvatar1'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.rbGrade = Utils.findRequiredViewAsType(source, R.id.rb_grade, "field 'rbGrade'", RatingBar.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvResume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tvResume'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_more_comment, "field 'llMoreComment' and method 'onViewClicked'");
    target.llMoreComment = Utils.castView(view, R.id.ll_more_comment, "field 'llMoreComment'", LinearLayout.class);
    llMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.consult, "field 'consult' and method 'onViewClicked'");
    target.consult = Utils.castView(view, R.id.consult, "field 'consult'", Button.class);
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flConsultType = Utils.findRequiredViewAsType(source, R.id.fl_consult_type, "field 'flConsultType'", FrameLayout.class);
    target.llIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.vIntroduce = Utils.findRequiredView(source, R.id.v_introduce, "field 'vIntroduce'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DietitianDetailActivity target = this.target;
    // A second call fails here instead of clearing fields on an already-released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivCollect = null;
    target.ivAvatar1 = null;
    target.tvName = null;
    target.tvDepartment = null;
    target.tvSubject = null;
    target.tvFans = null;
    target.tvGrade = null;
    target.rbGrade = null;
    target.tvIntroduce = null;
    target.tvResume = null;
    target.rvComment = null;
    target.llMoreComment = null;
    target.scrollView = null;
    target.consult = null;
    target.flConsultType = null;
    target.llIntroduce = null;
    target.vIntroduce = null;

    // Removing the listeners drops their references to the activity through target, after which
    // the stored views are cleared too.
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    llMoreCommentView.setOnClickListener(null);
    llMoreCommentView = null;
    consultView.setOnClickListener(null);
    consultView = null;
  }
}
