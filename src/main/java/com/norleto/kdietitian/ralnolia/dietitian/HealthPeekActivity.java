/*
 * A read-only screen that shows one user's profile, health figures, recent diet plan, BMI and
 * body-fat rates, maximum nutrient intake and physical-exam records. startMe launches it with a
 * username extra. initView builds two adapters over sub-layouts, then creates a presenter and asks
 * it to fetch everything for that username. Results come back through the contract's display
 * methods, each of which fills one group of bound views. Shared helpers round to one decimal, turn
 * a zero timestamp into a no-record text, and load images through Glide. Tapping a photo opens it
 * in a Transferee viewer, and onKTDestroy unbinds both adapters.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import com.norleto.kdietitian.R;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.contract.HealthPeekContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.HealthPeekPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.health.bean.AmBean;
import com.norleto.kdietitian.ralnolia.health.bean.KmBean;
import com.norleto.kdietitian.ralnolia.health.bean.MrBean;
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew;
import com.norleto.kdietitian.ralnolia.health.bean.PpBean;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.view.BMIAndBFRateAdapter;
import com.norleto.kdietitian.ralnolia.user.view.DietPlanAdapter;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.CommonUtil;
import com.norleto.kdietitian.ralnolia.util.DateHelper;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthPeekActivity extends ToolBarActivity implements HealthPeekContract.View {

    private static final String TAG = HealthPeekActivity.class.getSimpleName();
    /**
     * Built once, when the class loads, from the application's resources and the default locale at
     * that moment. It is shared by every instance and used only by parseRecordDateString.
     */
    private static final SimpleDateFormat recordDateFormat =
        new SimpleDateFormat(KDApplication.getInstance().getString(R.string.structured_date_format), Locale.getDefault());

    public static void startMe(Context context, String username) {
        // The extra key must match the "username" read back in initView.
        context.startActivity(new Intent(context, HealthPeekActivity.class).putExtra("username", username));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_health_peek;
    }

    @Override
    public String getTooBarTitle() {
        return this.getString(R.string.title_peek);
    }

    /**
     * These must be bound before initView runs, because it passes dateFormat and
     * progressDayCountFormat to the DietPlanAdapter.
     */
    @BindString(R.string.date_format_basic) String dateFormat;
    @BindString(R.string.progress_day_count_format) String progressDayCountFormat;
    @BindString(R.string.date_format_birthday) String birthdayFormat;

    @BindView(R.id.health_information_layout) View bmiBFRateLayout;
    @BindView(R.id.recent_plan_layout) View recentPlanLayout;

    @BindView(R.id.peek_avatar) ImageView avatarImage;
    @BindView(R.id.peek_nickname) TextView nicknameText;
    @BindView(R.id.peek_bio) TextView bioText;

    @BindView(R.id.peek_gender) ImageView genderImage;
    @BindView(R.id.peek_age) TextView ageText;
    @BindView(R.id.peek_birthday) TextView birthdayText;

    @BindView(R.id.peek_height) TextView heightText;
    @BindView(R.id.peek_weight) TextView weightText;
    @BindView(R.id.peek_bmi) TextView bmiText;
    @BindView(R.id.peek_bf_rate) TextView bfRateText;

    // NutritionalIntake
    @BindView(R.id.max_carbohydrate_intake) TextView maxCarbohydrateIntakeText;
    @BindView(R.id.max_protein_intake) TextView maxProteinIntakeText;
    @BindView(R.id.max_fat_intake) TextView maxFatIntakeText;

    // Health
    @BindView(R.id.record_weight) TextView recordWeightText;
    @BindView(R.id.record_ketone) TextView recordKetoneText;
    @BindView(R.id.basic_record_date) TextView basicRecordDateText;

    // PhysicalExaminationNew
    @BindView(R.id.am_record_date) TextView amRecordDateText;
    @BindView(R.id.km_record_date) TextView kmRecordDateText;
    @BindView(R.id.pp_record_date) TextView ppRecordDateText;
    @BindView(R.id.mr_record_date) TextView mrRecordDateText;

    // AmBean
    @BindView(R.id.waist_value) TextView waistValueText;
    @BindView(R.id.hip_value) TextView hipValueText;
    @BindView(R.id.triceps_value) TextView tricepsValueText;

    // KmBean
    @BindView(R.id.km_blood_ketone_value) TextView bloodKetoneValueText;
    @BindView(R.id.km_blood_sugar_value) TextView bloodSugarValueText;
    @BindView(R.id.km_insulin_value) TextView insulinValueText;

    // PpBean
    @BindView(R.id.pp_desc) TextView ppDescText;
    @BindView(R.id.pp_front_photo) ImageView ppFrontPhotoImage;
    @BindView(R.id.pp_side_photo) ImageView ppSidePhotoImage;

    // MrBean
    @BindView(R.id.mr_desc) TextView mrDescText;
    /**
     * Five views in this order; the view at index i shows report URL i, so at most five reports
     * appear.
     */
    @BindViews({ R.id.mr_image_1, R.id.mr_image_2, R.id.mr_image_3, R.id.mr_image_4, R.id.mr_image_5 })
    ImageView[] mrImages;

    @OnClick(R.id.bf_rate_question_mark)
    void onBFRateQuestionMarkPressed() {
        new AlertDialog.Builder(this).setMessage(R.string.bf_rate_question_mark).show();
    }

    private BMIAndBFRateAdapter bmiAndBFRateAdapter;
    private DietPlanAdapter dietPlanAdapter;
    private Transferee transferee;
    private HealthPeekContract.Presenter presenter;

    @Override
    public void initView() {
        // Both adapters must exist before the fetch starts, because displayBMIAndBFRate and
        // displayRecentDietPlan call into them.
        bmiAndBFRateAdapter = new BMIAndBFRateAdapter(bmiBFRateLayout);
        dietPlanAdapter = new DietPlanAdapter(recentPlanLayout, dateFormat, progressDayCountFormat);

        final String username = getIntent().getStringExtra("username");
        presenter = new HealthPeekPresenter(this);
        // Fetched last, so that every field a display callback touches is already set.
        presenter.fetchEverything(username);
    }

    @Override protected void onKTDestroy() {
        // The null checks cover teardown when initView never assigned the adapters.
        if (bmiAndBFRateAdapter != null)
            bmiAndBFRateAdapter.unbind();
        if (dietPlanAdapter != null)
            dietPlanAdapter.unbind();
    }

    @Override
    public void displayProfile(Profile profile) {
        AvatarHelper.loadAvatar(avatarImage, profile.getAvatarUrl());
        nicknameText.setText(profile.getNickname());

        // A null or zero-length bio falls back to a default text resource.
        if (profile.getBio() == null || profile.getBio().length() == 0)
            bioText.setText(R.string.default_none);
        else
            bioText.setText(profile.getBio());

        // Every gender value except female gets the male icon.
        switch (profile.getGender()) {
            case female: genderImage.setImageResource(R.mipmap.icon_female); break;
            default: genderImage.setImageResource(R.mipmap.icon_male); break;
        }
        // getBirthday is treated as epoch milliseconds here and in the formatter below.
        ageText.setText(String.valueOf(DateHelper.calAge(new Date(profile.getBirthday()))));

        // DateFormat.format(Object) accepts a Number as milliseconds, so the long is passed
        // straight in.
        birthdayText.setText(new SimpleDateFormat(birthdayFormat, Locale.getDefault())
            .format(profile.getBirthday()));
    }

    @Override
    public void displayHealth(Health health) {
        // Height is truncated, not rounded, so 172.9 shows as 172. The two weights go through
        // float1.
        heightText.setText(String.valueOf((int) health.getHeight0()));
        weightText.setText(String.valueOf(float1(health.getWeight0())));
        recordWeightText.setText(String.valueOf(float1(health.getWeight())));
        // The ketone level becomes a run of plus signs capped at ten: level 3 gives "+++" and
        // level 14 gives ten. A level of zero or below shows a fixed placeholder string.
        if (health.getKetoneLevel() > 0) {
            // Cleared first because append would otherwise add to text left by an earlier call.
            recordKetoneText.setText("");
            for (int i = 0; i < health.getKetoneLevel() && i < 10; i++)
                recordKetoneText.append("+");
        } else {
            recordKetoneText.setText("无");
        }
        basicRecordDateText.setText(parseRecordDateString(health.getModificationTime()));
        // A zero modification time gets the no-record text above, but the view is then hidden
        // anyway.
        if (health.getModificationTime() == 0)
            basicRecordDateText.setVisibility(View.GONE);
        else
            basicRecordDateText.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayRecentDietPlan(DietPlan dietPlan) {
        dietPlanAdapter.displayRecentDietPlan(dietPlan);
    }

    @Override
    public void displayBMIAndBFRate(float bmi, int bmiLevel, float bfRate, int bfRateLevel, String[] bfRateIntervals) {
        // Rounded before both the text and the adapter use it, so the two agree. For example,
        // 23.46 becomes 23.5.
        bmi = float1(bmi);
        bmiText.setText(String.valueOf(bmi));
        bfRate = float1(bfRate);
        // Builds "value%", for example 18.3 gives "18.3%".
        bfRateText.setText(null);
        bfRateText.append(String.valueOf(bfRate));
        bfRateText.append("%");
        bmiAndBFRateAdapter.displayBMIAndBFRate(bmi, bmiLevel, bfRate, bfRateLevel, bfRateIntervals);
    }

    @Override
    public void displayFoodMaxIntake(FoodMaxIntake foodMaxIntake) {
        // Nutrient limits are truncated to whole numbers, so 45.8 shows as 45.
        maxCarbohydrateIntakeText.setText(String.valueOf((int) foodMaxIntake.getMaxCarbohydrate()));
        maxProteinIntakeText.setText(String.valueOf((int) foodMaxIntake.getMaxProtein()));
        maxFatIntakeText.setText(String.valueOf((int) foodMaxIntake.getMaxFat()));
    }

    @Override
    public void displayPhysical(PhysicalExaminationNew physical) {
        AmBean am = physical.getAm();
        KmBean km = physical.getKm();
        PpBean pp = physical.getPp();
        MrBean mr = physical.getMr();

        // A missing section is replaced by a default-constructed bean, so the formatting below
        // never dereferences null.
        if (am == null) am = new AmBean();
        if (km == null) km = new KmBean();
        if (pp == null) pp = new PpBean();
        if (mr == null) mr = new MrBean();

        amRecordDateText.setText(parseRecordDateString(am.getTimestamp()));
        kmRecordDateText.setText(parseRecordDateString(km.getTimestamp()));
        ppRecordDateText.setText(parseRecordDateString(pp.getTimestamp()));
        mrRecordDateText.setText(parseRecordDateString(mr.getTimestamp()));

        waistValueText.setText(getString(R.string.waist_format, am.getWaist()));
        hipValueText.setText(getString(R.string.hip_format, am.getHip()));
        tricepsValueText.setText(getString(R.string.triceps_format, am.getTriceps()));

        bloodKetoneValueText.setText(getString(R.string.blood_ketone_format, km.getBloodKetone()));
        bloodSugarValueText.setText(getString(R.string.blood_sugar_format, km.getBloodSugar()));
        insulinValueText.setText(getString(R.string.insulin_format, km.getInsulin()));

        ppDescText.setText(pp.getDescription());
        mrDescText.setText(mr.getDescription());

        // Hide the text if no description
        if (pp.getDescription().isEmpty()) ppDescText.setVisibility(View.GONE);
        if (mr.getDescription().isEmpty()) mrDescText.setVisibility(View.GONE);

        // A fresh viewer is assigned on every call. The click listeners read this field when
        // clicked, so they use the latest one.
        transferee = Transferee.getDefault(this);
        // A photo is loaded and made tappable only when its URL is non-empty. Otherwise the view
        // keeps whatever it showed before.
        if (!pp.getFrontPhotoUrl().isEmpty()) {
            loadImage(ppFrontPhotoImage, pp.getFrontPhotoUrl());
            // Copied to a final local so the anonymous listener can capture it.
            final String url = pp.getFrontPhotoUrl();
            ppFrontPhotoImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Opens a one-image viewer starting at that single image.
                    CommonUtil.showOriginalPictures(
                        transferee,
                        Collections.<ImageView>singletonList(ppFrontPhotoImage),
                        Collections.singletonList(url), 0);
                }
            });
        }
        if (!pp.getSidePhotoUrl().isEmpty()) {
            loadImage(ppSidePhotoImage, pp.getSidePhotoUrl());
            final String url = pp.getSidePhotoUrl();
            ppSidePhotoImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CommonUtil.showOriginalPictures(
                        transferee,
                        Collections.<ImageView>singletonList(ppSidePhotoImage),
                        Collections.singletonList(url), 0);
                }
            });
        }

        // Hide all report views, then show one per available report
        if (mr.getReportUrls() != null && !mr.getReportUrls().isEmpty()) {
            for (final ImageView iv : mrImages)
                iv.setVisibility(View.GONE);
            // The loop stops at the shorter of the URL list and the five views: seven URLs fill
            // all five views, and two URLs show views 1 and 2 while views 3 to 5 stay hidden. With
            // a null or empty list, no view's visibility is touched.
            for (int i = 0; i < mr.getReportUrls().size() && i < mrImages.length; i++) {
                final String url = mr.getReportUrls().get(i);
                final ImageView iv = mrImages[i];
                iv.setVisibility(View.VISIBLE);
                loadImage(iv, url);

                // Copied per iteration so each listener opens the viewer at its own position.
                final int index = i;
                final List<String> urls = mr.getReportUrls();
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Opens the viewer over the whole report list, starting at this image's
                        // index.
                        CommonUtil.showOriginalPictures(transferee, Arrays.asList(mrImages), urls, index);
                    }
                });
            }
        }
    }

    private float float1(float f) {
        // Rounds to one decimal by scaling by ten: 65.25 becomes 652.5, Math.round gives 653, and
        // dividing by ten gives 65.3. Halves round upward, so -1.25 gives -1.2.
        return (float) Math.round(f * 10) / 10;
    }

    private String parseRecordDateString(long timestamp) {
        // Zero is the no-record marker; any other value is formatted with the shared record
        // pattern.
        return timestamp == 0 ? getString(R.string.no_record)
            : recordDateFormat.format(timestamp);
    }

    private void loadImage(ImageView image, String url) {
        // Shows the same placeholder while loading and when loading fails. The request is scoped
        // to this activity through Glide.with(this).
        Glide.with(this)
            .load(url)
            .placeholder(R.mipmap.placeholder)
            .error(R.mipmap.placeholder)
            .into(image);
    }

    @Override
    public void onError(String error) {
        // Presenter errors are handed to the app-wide Errors.error handler.
        Errors.error(error);
    }
}
