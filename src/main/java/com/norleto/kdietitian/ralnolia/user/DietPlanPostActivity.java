/*
 * Runs a two-step screen that sets a diet goal and then a weekly plan, and returns the resulting
 * DietPlan to the caller. startMeForResult passes health and weight; init reads them, falls back
 * to a default Health, and shows the goal fragment. onSetGoal stores the goal in the presenter and
 * opens the plan fragment. onSetPlan asks the presenter to post, and the presenter reports back
 * through onPosted or onError. currentState tracks the step shown so that Back can restore the
 * toolbar title.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.InitGoalFragment;
import com.norleto.kdietitian.ralnolia.login.InitPlanFragment;
import com.norleto.kdietitian.ralnolia.user.presenter.DietPlanPostPresenter;
import com.norleto.kdietitian.ralnolia.user.view.OnPostDietPlanListener;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class DietPlanPostActivity extends AppCompatActivity
        implements InitGoalFragment.OnFragmentInteractionListener,
        InitPlanFragment.OnFragmentInteractionListener,
    OnPostDietPlanListener {

    private DietPlanPostPresenter presenter;

    private FragmentManager fragmentManager;

    private Health health;
    /**
     * Weight given to the goal fragment and the presenter; it comes from the "weight" extra, or
     * otherwise from health.
     */
    private float weight = 0;

    /**
     * Step shown: 0 for the goal fragment, 1 for the plan fragment.
     */
    private int currentState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427403);
        WbToolbarPlugin.attach(this);
        init();
    }

    /**
     * The caller reads the result back with parseData when its result arrives for the same
     * requestCode.
     */
    public static void startMeForResult(Activity in, Health health, float weight, int requestCode) {
        in.startActivityForResult(
                new Intent(in, DietPlanPostActivity.class)
                        .putExtra("health", health)
                        .putExtra("weight", weight),
                requestCode);
    }

    private void init() {
        health = (Health) getIntent().getSerializableExtra("health");
        // Without a "health" extra, a default Health with height 170 and weight 50 is used, so
        // getWeight below supplies 50 unless a "weight" extra is given.
        if (null == health) {
            health = new Health()
                    .setHeight(170)
                    .setWeight(50);
        }
        weight = getIntent().getFloatExtra("weight", health.getWeight());
        fragmentManager = getSupportFragmentManager();
        goToGoalFragment(health.getHeight(), weight);
        presenter = new DietPlanPostPresenter(this, weight);
    }

    private void goToGoalFragment(float height, float weight) {
        WbToolbarPlugin.setToolbarTitle(this, 2131690193);
        currentState = 0;
        // The goal fragment is not put on the back stack, so pressing Back on this first step
        // finishes the activity.
        fragmentManager.beginTransaction()
                .replace(R.id.diet_plan_post_fragment_container, InitGoalFragment.newInstance(height, weight))
                .commit();
    }

    private void goToPlanFragment(float currentWeight, float aimWeight) {
        WbToolbarPlugin.setToolbarTitle(this, 2131690196);
        currentState = 1;
        // Added to the back stack so that Back returns to the goal fragment.
        fragmentManager.beginTransaction()
                .replace(R.id.diet_plan_post_fragment_container, InitPlanFragment.newInstance(
                        currentWeight, aimWeight))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the plan fragment or finishes the activity, and then the counter drops. For
        // example, 1 to 0 restores the goal title, while 0 to -1 needs no title because the
        // activity is closing.
        super.onBackPressed();
        switch (--currentState) {
            case 0:
                WbToolbarPlugin.setToolbarTitle(this, 2131690193);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetPlan(float dietPerWeek) {
        presenter.post(dietPerWeek);
    }

    @Override
    public void onSetGoal(int type, float aimWeight) {
        // The goal is handed to the presenter before the plan step opens, ahead of the later post
        // call.
        presenter.setGoal(type, aimWeight);
        goToPlanFragment(health.getWeight(), aimWeight);
    }

    @Override
    public void onPosted(DietPlan dietPlan) {
        WbToastFactory.create("修改成功").show();
        setResult(Activity.RESULT_OK, new Intent().putExtra("diet plan", dietPlan));
        finish();
    }

    public static DietPlan parseData(Intent in) {
        // getSerializableExtra returns null when the intent has no "diet plan" extra.
        return (DietPlan) in.getSerializableExtra("diet plan");
    }

    @Override
    public void onError(String error) {
        // Presenter errors go to the shared Errors handler; finish is not called here, so the
        // screen stays open.
        Errors.error(error);
    }
}
