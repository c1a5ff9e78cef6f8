/*
 * Shows the user's habits in a list whose rows can be checked or unchecked. onCreate binds the
 * view, and init then sets the toolbar title. init also creates a HabitPresenter with this
 * activity as its feedback listener. It sets the adapter over the presenter's display values and
 * asks the presenter to sync from the server. When sync finishes, onSynchronized redraws the list
 * the adapter already holds. Row check and uncheck actions pass the habit name to the presenter.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.HabitAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.HabitListItem;
import com.norleto.kdietitian.ralnolia.user.presenter.HabitPresenter;
import com.norleto.kdietitian.ralnolia.user.view.OnHabitFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.List;

/*
        这个Activity显示习惯的展示
 */
public class HabitsActivity extends AppCompatActivity implements HabitAdapter.OnAdapterActionListener, OnHabitFeedbackListener {
    @BindView(R.id.habit_list)
    ListView habitListView;

    /**
     * Released in onDestroy, which nulls the bound list view.
     */
    private Unbinder unbinder;
    private HabitPresenter presenter;
    private HabitAdapter habitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habits);
        unbinder = ButterKnife.bind(this);
        init();
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, getString(R.string.habits));
        // The activity is passed in as the listener for onSynchronized and onError.
        presenter = new HabitPresenter(this);
        setHabitListView(presenter.getDisplayValues());
        // Requested after the adapter is set, so onSynchronized always finds habitAdapter ready.
        presenter.syncHabitsFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void setHabitListView(List<HabitListItem> items) {
        // The adapter is built only on the first call; later calls reuse it and ignore the new
        // items.
        if (habitAdapter == null) {
            habitAdapter = new HabitAdapter(this, R.layout.habit_list_item_view, items).setListener(this);
        }
        habitListView.setAdapter(habitAdapter);
    }

    @Override
    public void onSynchronized() {
        // Redraws the same item list given at construction, so only changes made to that list
        // appear.
        habitAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        Errors.error(error);
    }

    @Override
    public void onCheckHabit(String name) {
        // The habit name from the checked row goes to the presenter to renew that habit.
        presenter.renewHabit(name);
    }

    @Override
    public void onUnCheckHabit(String name) {
        presenter.uncheckHabit(name);
    }

}
