/*
 * Lets the user record height and weight. An InitHeightWeightFragment is shown prefilled from the
 * health cache, and the values it submits go to WeightRecorderPresenter. A successful record shows
 * a toast, asks HealthProxy and ProfileCacheManager to refresh, and closes the screen. Presenter
 * errors are passed to Errors.error.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.InitHeightWeightFragment;
import com.norleto.kdietitian.ralnolia.user.presenter.WeightRecorderPresenter;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.user.view.OnWeightRecordListener;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class WeightRecorderActivity extends AppCompatActivity implements InitHeightWeightFragment.OnFragmentInteractionListener,
        OnWeightRecordListener {

    private WeightRecorderPresenter presenter;
    private InitHeightWeightFragment heightWeightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427484);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690521);

        init();
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, WeightRecorderActivity.class));
    }

    private void init() {
        presenter = new WeightRecorderPresenter(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without a cached Health record, the form starts at height 150 and weight 50.
        Health health = HealthProxy.getHealthCache();
        if (heightWeightFragment == null) {
            heightWeightFragment = InitHeightWeightFragment.newInstance(true,
                    health == null ? 150f : health.getHeight(),
                    health == null ? 50f : health.getWeight());
        }

        // replace removes any fragment already in the container, leaving this form as the only
        // one.
        fragmentManager.beginTransaction().replace(R.id.weight_recorder_container, heightWeightFragment).commit();
    }

    @Override
    public void initHeightWeight(float height, float weight) {
        presenter.record(height, weight);
    }

    @Override
    public void onRecordChanged() {
        WbToastFactory.create(2131690520).show();
        // Refresh is requested on both caches before finish, because this screen keeps no copy of
        // the recorded values.
        HealthProxy.getInstance().notifyRefresh();
        ProfileCacheManager.notifyRefresh();
        finish();
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
