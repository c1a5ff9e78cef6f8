/*
 * Binds HealthPeekActivity's annotated fields to views and string resources under a source view,
 * and tears that wiring down again. The constructor looks up each required view. It adds a
 * debounced click listener on the question-mark view that forwards to onBFRateQuestionMarkPressed.
 * It gathers five report images into mrImages in id order and reads three strings from the source
 * context's resources. unbind clears the stored target first, so a second call throws, then nulls
 * every view field and detaches the click listener. The three string fields are not cleared.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class HealthPeekActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null afterwards means unbind has already run.
   */
  private HealthPeekActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View bfRateQuestionMarkView;

  @UiThread
  public HealthPeekActivity_ViewBinding(HealthPeekActivity target, View source) {
    this.target = target;

    View view;
    // These two use the untyped lookup because the target fields are plain View.
    target.bmiBFRateLayout = Utils.findRequiredView(source, R.id.health_information_layout, "field 'bmiBFRateLayout'");
    target.recentPlanLayout = Utils.findRequiredView(source, R.id.recent_plan_layout, "field 'recentPlanLayout'");
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.peek_avatar, "field 'avatarImage'", ImageView.class);
    target.nicknameText = Utils.findRequiredViewAsType(source, R.id.peek_nickname, "field 'nicknameText'", TextView.class);
    target.bioText = Utils.findRequiredViewAsType(source, R.id.peek_bio, "field 'bioText'", TextView.class);
    target.genderImage = Utils.findRequiredViewAsType(source, R.id.peek_gender, "field 'genderImage'", ImageView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.peek_age, "field 'ageText'", TextView.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.peek_birthday, "field 'birthdayText'", TextView.class);
    target.heightText = Utils.findRequiredViewAsType(source, R.id.peek_height, "field 'heightText'", TextView.class);
    target.weightText = Utils.findRequiredViewAsType(source, R.id.peek_weight, "field 'weightText'", TextView.class);
    target.bmiText = Utils.findRequiredViewAsType(source, R.id.peek_bmi, "field 'bmiText'", TextView.class);
    target.bfRateText = Utils.findRequiredViewAsType(source, R.id.peek_bf_rate, "field 'bfRateText'", TextView.class);
    target.maxCarbohydrateIntakeText = Utils.findRequiredViewAsType(source, R.id.max_carbohydrate_intake, "field 'maxCarbohydrateIntakeText'", TextView.class);
    target.maxProteinIntakeText = Utils.findRequiredViewAsType(source, R.id.max_protein_intake, "field 'maxProteinIntakeText'", TextView.class);
    target.maxFatIntakeText = Utils.findRequiredViewAsType(source, R.id.max_fat_intake, "field 'maxFatIntakeText'", TextView.class);
    target.recordWeightText = Utils.findRequiredViewAsType(source, R.id.record_weight, "field 'recordWeightText'", TextView.class);
    target.recordKetoneText = Utils.findRequiredViewAsType(source, R.id.record_ketone, "field 'recordKetoneText'", TextView.class);
    target.basicRecordDateText = Utils.findRequiredViewAsType(source, R.id.basic_record_date, "field 'basicRecordDateText'", TextView.class);
    target.amRecordDateText = Utils.findRequiredViewAsType(source, R.id.am_record_date, "field 'amRecordDateText'", TextView.class);
    target.kmRecordDateText = Utils.findRequiredViewAsType(source, R.id.km_record_date, "field 'kmRecordDateText'", TextView.class);
    target.ppRecordDateText = Utils.findRequiredViewAsType(source, R.id.pp_record_date, "field 'ppRecordDateText'", TextView.class);
    target.mrRecordDateText = Utils.findRequiredViewAsType(source, R.id.mr_record_date, "field 'mrRecordDateText'", TextView.class);
    target.waistValueText = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValueText'", TextView.class);
    target.hipValueText = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'hipValueText'", TextView.class);
    target.tricepsValueText = Utils.findRequiredViewAsType(source, R.id.triceps_value, "field 'tricepsValueText'", TextView.class);
    target.bloodKetoneValueText = Utils.findRequiredViewAsType(source, R.id.km_blood_ketone_value, "field 'bloodKetoneValueText'", TextView.class);
    target.bloodSugarValueText = Utils.findRequiredViewAsType(source, R.id.km_blood_sugar_value, "field 'bloodSugarValueText'", TextView.class);
    target.insulinValueText = Utils.findRequiredViewAsType(source, R.id.km_insulin_value, "field 'insulinValueText'", TextView.class);
    target.ppDescText = Utils.findRequiredViewAsType(source, R.id.pp_desc, "field 'ppDescText'", TextView.class);
    target.mrDescText = Utils.findRequiredViewAsType(source, R.id.mr_desc, "field 'mrDescText'", TextView.class);
    target.ppFrontPhotoImage = Utils.findRequiredViewAsType(source, R.id.pp_front_photo, "field 'ppFrontPhotoImage'", ImageView.class);
    target.ppSidePhotoImage = Utils.findRequiredViewAsType(source, R.id.pp_side_photo, "field 'ppSidePhotoImage'", ImageView.class);
    // The quoted text names the bound method for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.bf_rate_question_mark, "method 'onBFRateQuestionMarkPressed'");
    bfRateQuestionMarkView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one burst of taps opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This captures the constructor parameter, not the field, so the listener keeps its own
        // reference to the activity until unbind detaches it.
        target.onBFRateQuestionMarkPressed();
      }
    });
    // The argument order fixes mrImages indices, and HealthPeekActivity maps report URL i to index
    // i. Reordering these lines changes which report lands in which view.
    target.mrImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.mr_image_1, "field 'mrImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mr_image_2, "field 'mrImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mr_image_3, "field 'mrImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mr_image_4, "field 'mrImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mr_image_5, "field 'mrImages'", ImageView.class));

    // The strings come from the source view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dateFormat = res.getString(R.string.date_format_basic);
    target.progressDayCountFormat = res.getString(R.string.progress_day_count_format);
    target.birthdayFormat = res.getString(R.string.date_format_birthday);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthPeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure below still leaves this binding marked as unbound.
    this.target = null;

    target.bmiBFRateLayout = null;
    target.recentPlanLayout = null;
    target.avatarImage = null;
    target.nicknameText = null;
    target.bioText = null;
    target.genderImage = null;
    target.ageText = null;
    target.birthdayText = null;
    target.heightText = null;
    target.weightText = null;
    target.bmiText = null;
    target.bfRateText = null;
    target.maxCarbohydrateIntakeText = null;
    target.maxProteinIntakeText = null;
    target.maxFatIntakeText = null;
    target.recordWeightText = null;
    target.recordKetoneText = null;
    target.basicRecordDateText = null;
    target.amRecordDateText = null;
    target.kmRecordDateText = null;
    target.ppRecordDateText = null;
    target.mrRecordDateText = null;
    target.waistValueText = null;
    target.hipValueText = null;
    target.tricepsValueText = null;
    target.bloodKetoneValueText = null;
    target.bloodSugarValueText = null;
    target.insulinValueText = null;
    target.ppDescText = null;
    target.mrDescText = null;
    target.ppFrontPhotoImage = null;
    target.ppSidePhotoImage = null;
    target.mrImages = null;

    // The constructor always sets this view, so it is non-null on the first unbind; removing the
    // listener drops its captured activity reference.
    bfRateQuestionMarkView.setOnClickListener(null);
    bfRateQuestionMarkView = null;
  }
}
