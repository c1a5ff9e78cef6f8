/*
 * Shows a list of habits for one user and time, both read from the launching intent that startMe
 * builds. onCreate binds the views and then calls init, which sets up the toolbar, reads the
 * extras and asks a FamilyPresenter for all habits. The presenter reports back through onSuccess
 * or onError. onSuccess fills the ListView through a HabitAdapterNew. The adapter's check and
 * uncheck events come back to this activity, which forwards them to the same presenter.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.HabitAdapterNew;
import com.norleto.kdietitian.ralnolia.user.friends.FamilyHabitInterFace;
import com.norleto.kdietitian.ralnolia.user.friends.FamilyPresenter;
import com.norleto.kdietitian.ralnolia.user.friends.HabitNewBean;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;

public class HabitsActivityNew extends AppCompatActivity implements HabitAdapterNew.OnAdapterActionListener, FamilyHabitInterFace {

    @BindView(R.id.habit_list)
    ListView habitListView;

    private HabitAdapterNew habitAdapter;
    private Unbinder unbinder;

    String username;
    String time;

    /**
     * Extra keys shared by startMe, which writes them, and init, which reads them back.
     */
    static String ARG_USERNAME = "ARG_USERNAME";
    static String ARG_TIME = "ARG_TIME";

    private FamilyPresenter   presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427420);
        // Binding happens before init so habitListView is already assigned when the presenter
        // delivers habits. The returned Unbinder is kept so onDestroy can release the views.
        this.unbinder = ButterKnife.bind(this);
        init();
    }
    /**
     * Starts the screen for a result, so the calling activity's onActivityResult receives the
     * fixed request code given here.
     */
    public static void startMe(Activity context, String username, String time) {
        context.startActivityForResult(
                new Intent(context, HabitsActivityNew.class)
                        .putExtra(ARG_USERNAME, username)
                        .putExtra(ARG_TIME, time),
                10085);
    }
    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, this.getString(2131690069));
        // getStringExtra returns null for a missing extra, and that null is passed straight on to
        // habitGetall.
        this.username = this.getIntent().getStringExtra(ARG_USERNAME);
        this.time = this.getIntent().getStringExtra(ARG_TIME);
        this.presenter = new FamilyPresenter(this);
        // The presenter is created only after username and time are set, because the request sends
        // both.
        this.presenter.habitGetall(this.username, this.time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached the bind call.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    private void setHabitListView(List<HabitNewBean> habits) {

        // The adapter is built from the first list it receives. It registers this activity as its
        // listener, which routes row check and uncheck actions to onCheckHabit and onUnCheckHabit.
        if (this.habitAdapter == null) {
            this.habitAdapter = new HabitAdapterNew(this,
                    2131427702, habits).setListener(this);

        }

        this.habitListView.setAdapter(this.habitAdapter);
    }

    @Override
    public void onSuccess(List<HabitNewBean> habits) {
        this.setHabitListView(habits);

    }

    @Override
    public void renewHabit(HabitNewBean setResultBean) {

    }

    @Override
    public void undomemsHabit(HabitNewBean emptyBean) {

    }

    @Override
    public void onError(String errorMsg) {

        Errors.error(errorMsg);
    }

    @Override
    public void onCheckHabit(String habitName, String waterNum) {
        // Sends the username from the intent along with the habit and its water value. The uncheck
        // path below sends only the habit name.
        this.presenter.renewHabit(this.username, habitName, waterNum);

    }

    @Override
    public void onUnCheckHabit(String habitName) {

        this.presenter.undomemsHabit(habitName);
    }
}
