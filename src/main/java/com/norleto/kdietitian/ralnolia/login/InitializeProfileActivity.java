/*
 * Runs the profile set-up as a chain. Each step fragment calls one of the listener methods here,
 * which either stores the answer in a field and opens the next step, or shows the loading dialog
 * and asks a presenter whose success callback opens the next step. Answers that later steps need
 * are kept in fields and carried through the instance state. The fragment back stack holds the
 * steps themselves and drives the title. The user path ends in presenter.setPlan and the dietitian
 * path in dietitianVPresenter.send, and both successes go through finishProfile; cancelling a
 * dietitian account clears the token and returns to login.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.presenter.InitProfilePresenter;
import com.norleto.kdietitian.ralnolia.login.presenter.SubmitDietitianVPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVFeedbackListener;
import com.norleto.kdietitian.ralnolia.login.view.OnInitProfileFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes a new account's profile, one step per fragment in R.id.init_profile_container.
 * Everyone starts with gender and birthday. A user then gives height and weight (the first health
 * record), a goal and a plan; a dietitian instead fills in the credentials form and then adds the
 * certificate photos, which are sent for verification. At the end the profile is fetched again and
 * ProfileCallbackListener routes to the role's main screen, as the splash screen does.
 * Back returns to the previous step.
 */
public class InitializeProfileActivity extends AppCompatActivity implements
        InitGenderBirthdayFragment.OnFragmentInteractionListener,
        InitHeightWeightFragment.OnFragmentInteractionListener,
        InitGoalFragment.OnFragmentInteractionListener,
        InitPlanFragment.OnFragmentInteractionListener,
        SubmitDietitianVTextFragment.OnFragmentInteractionListener,
        SubmitDietitianVPhotoFragment.OnFragmentInteractionListener,
        OnInitProfileFeedbackListener,
        OnDietitianVFeedbackListener {

    /**
     * Intent extra read once in onCreate; it decides which branch follows the gender and birthday
     * step.
     */
    private static final String EXTRA_IS_DIETITIAN = "isDietitian";

    /**
     * Keys for the answers saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_HEIGHT = "height";
    private static final String STATE_WEIGHT = "weight";
    private static final String STATE_GOAL_TYPE = "goal type";
    private static final String STATE_AIM_WEIGHT = "aim weight";
    private static final String STATE_DIETITIAN_V = "dietitianV";
    private static final String STATE_TEXT_IMAGES = "text images";

    /**
     * Fixed for the activity's lifetime from the launching intent.
     */
    private boolean isDietitian;

    private InitProfilePresenter presenter;
    private SubmitDietitianVPresenter dietitianVPresenter;

    private FragmentManager fragmentManager;
    private TextView titleView;
    private LoadingDialog loadingDialog;

    /** Answers of the steps so far. */
    private float height;
    /**
     * The current weight handed to the plan step and sent with the plan.
     * onSetHeightWeightSuccessful must set it before onSetGoal runs.
     */
    private float weight;
    private int goalType;
    private float aimWeight;
    /**
     * Set by the form step. Null means that step has not run in this instance, which submitVPhoto
     * checks.
     */
    private DietitianV dietitianV;
    /**
     * An ArrayList rather than a List, so it can be put into the instance state bundle as it is.
     */
    private ArrayList<Uri> textImageUris = new ArrayList<>();

    /**
     * @param isDietitian true for a dietitian account; null counts as false
     */
    public static void startMe(Context context, Boolean isDietitian) {
        // Boolean.TRUE.equals turns a null flag into false.
        Intent intent = new Intent(context, InitializeProfileActivity.class)
                .putExtra(EXTRA_IS_DIETITIAN, Boolean.TRUE.equals(isDietitian));
        // Android requires a new task when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialize_profile);

        isDietitian = getIntent().getBooleanExtra(EXTRA_IS_DIETITIAN, false);
        presenter = new InitProfilePresenter(this);
        dietitianVPresenter = new SubmitDietitianVPresenter(this);

        titleView = findViewById(R.id.init_profile_title);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showTitle();
            }
        });

        // Only a fresh start adds the first step. After recreation the fragment manager restores
        // the steps itself, and only the answers are read back.
        if (savedInstanceState == null) {
            // The cached profile must be present here, since its getters are called on it
            // directly.
            Profile profile = ProfileCacheManager.getProfile();
            fragmentManager.beginTransaction()
                    .replace(R.id.init_profile_container,
                            InitGenderBirthdayFragment.newInstance(profile.getGender(), profile.getBirthday()))
                    .commit();
        } else {
            height = savedInstanceState.getFloat(STATE_HEIGHT);
            weight = savedInstanceState.getFloat(STATE_WEIGHT);
            goalType = savedInstanceState.getInt(STATE_GOAL_TYPE);
            aimWeight = savedInstanceState.getFloat(STATE_AIM_WEIGHT);
            dietitianV = (DietitianV) savedInstanceState.getSerializable(STATE_DIETITIAN_V);
            ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList(STATE_TEXT_IMAGES);
            // A missing list leaves the empty one from the field initialiser.
            if (uris != null) textImageUris = uris;
        }
        // Sets the title for whichever step is showing, including one restored after recreation.
        showTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(STATE_HEIGHT, height);
        outState.putFloat(STATE_WEIGHT, weight);
        outState.putInt(STATE_GOAL_TYPE, goalType);
        outState.putFloat(STATE_AIM_WEIGHT, aimWeight);
        outState.putSerializable(STATE_DIETITIAN_V, dietitianV);
        outState.putParcelableArrayList(STATE_TEXT_IMAGES, textImageUris);
    }

    @Override
    protected void onDestroy() {
        // Detaches both presenters and dismisses any dialog still showing before the activity goes
        // away.
        presenter.detach();
        dietitianVPresenter.detach();
        hideLoading();
        super.onDestroy();
    }

    //region steps

    private void goTo(Fragment step) {
        // Each step is pushed on the back stack so that Back returns to the previous one. State
        // loss is allowed because steps are opened from presenter callbacks that can arrive after
        // onSaveInstanceState, where commit() would throw.
        fragmentManager.beginTransaction()
                .replace(R.id.init_profile_container, step)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** The title follows the step on screen. */
    private void showTitle() {
        // Reads the fragment now in the container. The first step, or an empty container, falls
        // through to the gender and birthday title.
        Fragment step = fragmentManager.findFragmentById(R.id.init_profile_container);
        int title;
        if (step instanceof InitHeightWeightFragment) {
            title = R.string.init_profile_title_height_weight;
        } else if (step instanceof InitGoalFragment) {
            title = R.string.init_profile_title_goal;
        } else if (step instanceof InitPlanFragment) {
            title = R.string.init_profile_title_plan;
        } else if (step instanceof SubmitDietitianVTextFragment) {
            title = R.string.init_profile_title_dietitian_text;
        } else if (step instanceof SubmitDietitianVPhotoFragment) {
            title = R.string.init_profile_title_dietitian_photo;
        } else {
            title = R.string.init_profile_title_gender_birthday;
        }
        titleView.setText(title);
    }

    @Override
    public void initGenderBirthday(User.Gender gender, long birthday) {
        // The dialog stays until onSetGenderBirthdaySuccessful or onError hides it.
        showLoading();
        presenter.setGenderBirthday(gender, birthday);
    }

    @Override
    public void onSetGenderBirthdaySuccessful() {
        hideLoading();
        // Dietitians skip height, weight, goal and plan and go straight to the credentials form.
        if (isDietitian) {
            goTo(SubmitDietitianVTextFragment.newInstance());
        } else {
            Profile profile = ProfileCacheManager.getProfile();
            // Defaults of 160 cm and 55 kg apply unless the cached profile has a health record
            // with a positive height. In that case both its height and its weight are taken.
            float startHeight = 160f;
            float startWeight = 55f;
            if (profile.getHealth() != null && profile.getHealth().getHeight() > 0) {
                startHeight = profile.getHealth().getHeight();
                startWeight = profile.getHealth().getWeight();
            }
            goTo(InitHeightWeightFragment.newInstance(false, startHeight, startWeight));
        }
    }

    @Override
    public void initHeightWeight(float height, float weight) {
        showLoading();
        presenter.setHeightWeight(height, weight);
    }

    @Override
    public void onSetHeightWeightSuccessful(float myHeight, float myWeight) {
        hideLoading();
        // Stored only after the presenter reports success, so later steps use accepted values.
        height = myHeight;
        weight = myWeight;
        goTo(InitGoalFragment.newInstance(myHeight, myWeight));
    }

    @Override
    public void onSetGoal(int type, float aimWeight) {
        this.goalType = type;
        this.aimWeight = aimWeight;
        // Uses the weight from the height and weight step as the current weight; the goal step
        // supplies only the aim.
        goTo(InitPlanFragment.newInstance(weight, aimWeight));
    }

    @Override
    public void onSetPlan(float dietPerWeek) {
        showLoading();
        // Sends the answers gathered over the earlier steps together with the chosen pace.
        presenter.setPlan(weight, goalType, aimWeight, dietPerWeek);
    }

    @Override
    public void onSetPlanSuccessful() {
        hideLoading();
        finishProfile();
    }

    @Override
    public void submitVText(DietitianV dietitian, List<Uri> imageUris) {
        dietitianV = dietitian;
        // Copied into a new ArrayList, so the field owns its list and can be saved in the bundle.
        textImageUris = new ArrayList<>(imageUris);
        goTo(SubmitDietitianVPhotoFragment.newInstance());
    }

    @Override
    public void submitVPhoto(List<Uri> imageUris) {
        if (dietitianV == null) {
            // The form step was lost (e.g. the process was restarted on this step): fill it in again.
            fragmentManager.popBackStack();
            return;
        }
        // The form's images come first, followed by the photos from this step.
        List<Uri> all = new ArrayList<>(textImageUris);
        all.addAll(imageUris);
        dietitianVPresenter.send(dietitianV, all);
    }

    @Override
    public void deleteDietitianAccount() {
        showLoading();
        // On success onVerificationCanceled logs out; on failure onError hides the dialog.
        dietitianVPresenter.cancel();
    }

    //endregion

    //region results

    @Override
    public void onPosting() {
        // The upload's dialog is shown here when the presenter reports posting, not in
        // submitVPhoto.
        showLoading();
    }

    @Override
    public void onSendSuccess() {
        hideLoading();
        WbToastFactory.create(R.string.dietitian_credentials_sent).show();
        finishProfile();
    }

    @Override
    public void onVerificationCanceled() {
        hideLoading();
        // The token is dropped before login opens, and finish removes this screen from the task.
        TokenStorer.clearToken();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void setRecommendDietitian(List<Profile> profiles) {
        // No recommendations are shown while a profile is initialised.
    }

    @Override
    public void onError(String msg) {
        // Every failure hides the dialog first, so the current step stays on screen for another
        // try.
        hideLoading();
        Errors.error(msg);
    }

    //endregion

    /**
     * Fetches the completed profile; ProfileCallbackListener opens the role's main screen and
     * finishes this one. A dietitian whose credentials still wait for verification is logged out
     * by the fetch (the token is dropped): the login screen opens (onSendSuccess has already said
     * that the credentials wait for verification).
     */
    private void finishProfile() {
        ProfileCacheManager.fetchProfile(new ProfileCallbackListener(this) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The fetch drops the token only after this callback returns: look afterwards.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing opens if the activity is already finishing, so login is not
                        // opened on top of a screen the listener has already routed away from.
                        if (TokenStorer.getToken() == null && !activity.isFinishing()) {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    private void showLoading() {
        // Creates at most one dialog; repeated calls while one is showing do nothing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this).show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoading create a fresh dialog, and makes a
            // second hide a no-op.
            loadingDialog = null;
        }
    }
}
