/*
 * Lets a user search for sports, see recently used and already added sports, and add or remove
 * entries, acting as the view side of a presenter contract. onCreate reads the username and
 * weight, then init builds the presenter and three list adapters and asks the presenter for
 * history and added sports. The presenter answers through the on… callbacks. A search switches the
 * screen from the default panel to the results list, and notShowingDefaultPage records which panel
 * is visible. Row button taps open either an add dialog, whose result arrives in onAdd, or a
 * removal confirmation.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.SportReq;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.adapter.SportsAdapter;
import com.norleto.kdietitian.ralnolia.user.adapter.SportsPlayedAdapter;
import com.norleto.kdietitian.ralnolia.user.adapter.SportsViewAdapter;
import com.norleto.kdietitian.ralnolia.user.contract.SportsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.SportsPresenter;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.SportsPlayedDialog;

import java.util.List;

public class SportsActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SportsContract.View, SportsPlayedDialog.OnDialogInteractionListener {

    @BindView(R.id.sports_search_text)
    EditText searchText;
    @BindView(R.id.sports_default_display)
    ViewGroup sportsDefaultDisplayViewGroup;
    @BindView(R.id.sports_history_text)
    TextView sportsHistoryText;
    @BindView(R.id.added_sports_list)
    RecyclerView addedSportsList;
    @BindView(R.id.history_sports_list)
    RecyclerView historySportsList;
    @BindView(R.id.searched_sports_list)
    RecyclerView searchedSportsList;

    private SportsContract.Presenter presenter;
    private SportsAdapter addedSportsAdapter;
    private SportsAdapter searchedSportsAdapter;
    private SportsAdapter historySportsAdapter;
    /**
     * A single divider decoration, shared by all three lists.
     */
    private RecyclerView.ItemDecoration decoration;
    /**
     * True while search results replace the default panel. Only displaySearchResult sets it and
     * only displayDefault clears it; onBackPressed and onNotifyUpdates read it.
     */
    private boolean notShowingDefaultPage;
    private String username;
    /**
     * Body weight handed to the added-sports adapter and to the add dialog.
     */
    private float weight;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427479);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        unbinder = ButterKnife.bind(this);
        username = getIntent().getStringExtra("username");
        // The fallback argument is evaluated before the call, so the cached profile is read even
        // when the intent carries a weight.
        weight = getIntent().getFloatExtra("weight",
                ProfileCacheManager.getProfile().getHealth().getWeight());
        initToolbar();
        // init runs after binding and the toolbar because it touches the bound views.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Releases the bound view references once the activity is gone.
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves the search results and returns to the default panel; only
        // the next one closes the activity.
        if (notShowingDefaultPage) {
            displayDefault();
        } else {
            super.onBackPressed();
        }
    }

    @OnEditorAction
    boolean onSearch(TextView tv, int action, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so default handling still runs
        // after a search.
        if (!TextUtils.isEmpty(tv.getText()) && InputHelper.isActionDone(action, event)) {
            search();
        }
        return false;
    }

    @OnClick
    void onOperationDone() {
        // Empty text is ignored silently; search() then checks the content itself.
        if (!TextUtils.isEmpty(searchText.getText())) {
            search();
        }
    }

    private void search() {
        String param = searchText.getText().toString();
        // An invalid parameter only shows a toast and leaves the current panel unchanged.
        if (!presenter.validSearchParam(param)) {
            WbToastFactory.create(2131690421).show();
        } else {
            InputManager.hideSoftInput(searchText);
            // The results panel is shown before the request goes out, so the presenter's callbacks
            // fill a visible list.
            displaySearchResult();
            presenter.fuzzySearchSports(param);
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690419);
    }

    private void displayDefault() {
        notShowingDefaultPage = false;
        searchedSportsList.setVisibility(View.GONE);
        searchedSportsList.setEnabled(false);
        sportsDefaultDisplayViewGroup.setVisibility(View.VISIBLE);
        sportsDefaultDisplayViewGroup.setEnabled(true);
    }

    private void displaySearchResult() {
        notShowingDefaultPage = true;
        searchedSportsList.setVisibility(View.VISIBLE);
        searchedSportsList.setEnabled(true);
        sportsDefaultDisplayViewGroup.setVisibility(View.GONE);
        sportsDefaultDisplayViewGroup.setEnabled(false);
    }

    private void init() {
        sportsHistoryText.setVisibility(View.GONE);
        presenter = new SportsPresenter(this);
        // Created before initAdapters, which adds it to each list.
        decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        initAdapters();
        // Starts on the default panel, then loads both lists shown there.
        displayDefault();
        presenter.getHistorySports();
        presenter.getAddedSports();
    }

    private void initAdapters() {
        // History and search rows use SportsViewAdapter and added rows use SportsPlayedAdapter;
        // onItemChildClick tells the lists apart by this type.
        historySportsAdapter = new SportsViewAdapter();
        historySportsAdapter.setOnItemChildClickListener(this);
        historySportsList.setLayoutManager(new LinearLayoutManager(this));
        historySportsList.addItemDecoration(decoration);
        historySportsList.setAdapter(historySportsAdapter);

        addedSportsAdapter = new SportsPlayedAdapter(weight);
        addedSportsAdapter.setOnItemChildClickListener(this);
        addedSportsList.setLayoutManager(new LinearLayoutManager(this));
        addedSportsList.addItemDecoration(decoration);
        addedSportsList.setAdapter(addedSportsAdapter);

        searchedSportsAdapter = new SportsViewAdapter();
        // Only the search list pages, through onLoadMoreRequested.
        searchedSportsAdapter.setOnLoadMoreListener(this, searchedSportsList);
        searchedSportsAdapter.setOnItemChildClickListener(this);
        searchedSportsList.setLayoutManager(new LinearLayoutManager(this));
        searchedSportsList.addItemDecoration(decoration);
        searchedSportsList.setAdapter(searchedSportsAdapter);
    }

    @Override
    public void onSearchedSports(List<Sports> sports) {
        // An empty search shows a toast and keeps the previous results in the adapter.
        if (sports == null || sports.isEmpty()) {
            WbToastFactory.create(2131690422).show();
        } else {
            searchedSportsAdapter.setNewData(sports);
        }
    }

    @Override
    public void onLoadMoreSearchedSports(List<Sports> sports) {
        if (sports == null || sports.isEmpty()) {
            // No further page, so paging is ended for this result set.
            searchedSportsAdapter.loadMoreEnd(true);
        } else {
            searchedSportsAdapter.addData(sports);
            searchedSportsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowHistorySports(List<Sports> sports) {
        // An empty history only hides the heading; the adapter keeps its earlier items.
        if (sports == null || sports.isEmpty()) {
            sportsHistoryText.setVisibility(View.GONE);
        } else {
            sportsHistoryText.setVisibility(View.VISIBLE);
            historySportsAdapter.replaceData(sports);
        }
    }

    @Override
    public void onShowAddedSports(List<Sports> sportsList) {
        addedSportsAdapter.replaceData(sportsList);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
        // Any error also marks a pending load-more on the search list as failed.
        searchedSportsAdapter.loadMoreFail();
    }

    @Override
    public void onNotifyUpdates() {
        // After an add or remove, the default panel is shown again and both of its lists are
        // fetched fresh.
        if (notShowingDefaultPage) {
            displayDefault();
        }
        presenter.getAddedSports();
        presenter.getHistorySports();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add-or-remove button inside a row is handled; other child clicks do nothing.
        if (view.getId() == R.id.sports_add_or_remove_button) {
            // Covers both search and history rows, since both use SportsViewAdapter.
            if (adapter instanceof SportsViewAdapter) {
                Sports sports = ((SportsViewAdapter) adapter).getItem(position);
                if (sports == null) {
                    Log.e("SportsActivity", "onItemChildClick: oops");
                } else {
                    SportRecord sr = new SportRecord();
                    sr.setSport(sports);
                    sr.setUsername(username);
                    // This activity is passed as the dialog's listener, so a confirmed entry comes
                    // back through onAdd.
                    SportsPlayedDialog.create(this, sr, weight, this).show();
                }
            } else if (adapter instanceof SportsPlayedAdapter) {
                final Sports sports = ((SportsPlayedAdapter) adapter).getItem(position);
                SportRecord sr = new SportRecord();
                sr.setSport(sports);
                if (sports == null) {
                    Log.e("SportsActivity", "onItemChildClick: oops");
                } else {
                    // Rows in the added list lead to a removal confirmation instead of the add
                    // dialog.
                    showConfirmRemoveDialog(sports, position);
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks the presenter for the next page of the current search; results arrive in
        // onLoadMoreSearchedSports.
        presenter.loadMoreSearchResult();
    }

    @Override
    public void onAdd(SportRecord sports) {
        SportReq req = new SportReq();
        // The request carries its numeric values as text, produced by String.valueOf from the
        // record.
        req.setFat(String.valueOf(sports.getFat()));
        req.setPlanTime(String.valueOf(sports.getPlanTime()));
        req.setSportsId(sports.getSport().getId());
        presenter.addSport(req);
    }

    /**
     * The positive button removes the sport; the negative button has no listener and only
     * dismisses the dialog.
     */
    private void showConfirmRemoveDialog(final Sports sports, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(2131690425)
                .setMessage(2131690424)
                .setPositiveButton(2131690233, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.removeSport(sports);
                        // The row is removed locally right after the presenter call, using the
                        // position captured when the dialog opened, without waiting for the
                        // presenter's result.
                        addedSportsAdapter.remove(position);
                    }
                })
                .setNegativeButton(2131690232, null)
                .show();
    }
}
