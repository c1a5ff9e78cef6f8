/*
 * Lets the user find a sport and record it for today, or drop one already recorded. The activity
 * only switches between two pages and turns taps into presenter calls. SportsPresenter answers
 * through the SportsContract.View callbacks, and the record dialog answers through onAdd. A single
 * flag, notShowingDefaultPage, records which page is showing and drives Back and refreshes. The
 * weight must be known before init, because the added-sports adapter and each record dialog
 * receive it as a value. The views must be looked up before init wires the lists.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.SportReq;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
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

/**
 * Logs the user's sports for today (opened from the quick-record panel): a search box; below it
 * either today's added sports and the recently added ones, or the search results. Tapping the add
 * button of a history or search row asks for the minutes and posts the record; tapping the remove
 * button of an added row asks for confirmation first. Works with SportsPresenter like SportsActivity,
 * on the same layout, with the views looked up directly.
 */
public class SportsActivityNew extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SportsContract.View, SportsPlayedDialog.OnDialogInteractionListener {

    /**
     * Intent extra keys read in onCreate; start sets only the username.
     */
    private static final String ARG_USERNAME = "username";
    private static final String ARG_WEIGHT = "weight";

    private EditText searchText;
    private ViewGroup sportsDefaultDisplayViewGroup;
    private TextView sportsHistoryText;
    private RecyclerView addedSportsList;
    private RecyclerView historySportsList;
    private RecyclerView searchedSportsList;

    private SportsContract.Presenter presenter;
    private SportsPlayedAdapter addedSportsAdapter;
    private SportsViewAdapter searchedSportsAdapter;
    private SportsViewAdapter historySportsAdapter;
    /**
     * True while the search results page is showing; only displayDefault and displaySearchResult
     * change it, always together with the two visibilities.
     */
    private boolean notShowingDefaultPage;
    private String username;
    /**
     * Stays 0 when neither the extra nor a cached health record supplies it, and that 0 is what
     * the adapter and dialog then receive.
     */
    private float weight;

    /** Opens the screen for the given user; the weight comes from the cached profile. */
    public static void start(Context context, String username) {
        context.startActivity(new Intent(context, SportsActivityNew.class).putExtra(ARG_USERNAME, username));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        username = getIntent().getStringExtra(ARG_USERNAME);
        // Without a weight extra the cached profile's health data gives it.
        if (getIntent().hasExtra(ARG_WEIGHT)) {
            // The default is the field's current value, 0, which applies only if the extra holds
            // no float.
            weight = getIntent().getFloatExtra(ARG_WEIGHT, weight);
        } else if (ProfileCacheManager.getProfile() != null
                && ProfileCacheManager.getProfile().getHealth() != null) {
            weight = ProfileCacheManager.getProfile().getHealth().getWeight();
        }
        // findViews must run before init, which sets up the lists and page visibility on these
        // views.
        findViews();
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_sports);
        init();
    }

    private void findViews() {
        searchText = findViewById(R.id.sports_search_text);
        sportsDefaultDisplayViewGroup = findViewById(R.id.sports_default_display);
        sportsHistoryText = findViewById(R.id.sports_history_text);
        addedSportsList = findViewById(R.id.added_sports_list);
        historySportsList = findViewById(R.id.history_sports_list);
        searchedSportsList = findViewById(R.id.searched_sports_list);

        // Searches only for non-empty text and a done action as InputHelper judges it. Returning
        // true consumes the action; returning false leaves other actions to the default handling.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
                if (!TextUtils.isEmpty(tv.getText()) && InputHelper.isActionDone(action, event)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.operation_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same empty-text guard as the keyboard action, so both paths reach
                // search only with text.
                if (!TextUtils.isEmpty(searchText.getText())) {
                    search();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the search results first.
        if (notShowingDefaultPage) {
            displayDefault();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Text the presenter rejects only shows a toast and leaves the page as it is. Valid text hides
     * the keyboard and switches to the results page before the request; the answer comes back
     * through onSearchedSports.
     */
    private void search() {
        String param = searchText.getText().toString();
        if (!presenter.validSearchParam(param)) {
            WbToastFactory.create(R.string.toast_invalid_sport_search).show();
        } else {
            InputManager.hideSoftInput(searchText);
            displaySearchResult();
            presenter.fuzzySearchSports(param);
        }
    }

    private void displayDefault() {
        notShowingDefaultPage = false;
        searchedSportsList.setVisibility(View.GONE);
        sportsDefaultDisplayViewGroup.setVisibility(View.VISIBLE);
    }

    private void displaySearchResult() {
        notShowingDefaultPage = true;
        searchedSportsList.setVisibility(View.VISIBLE);
        sportsDefaultDisplayViewGroup.setVisibility(View.GONE);
    }

    private void init() {
        // The history header stays hidden until onShowHistorySports gets a non-empty list.
        sportsHistoryText.setVisibility(View.GONE);
        // The presenter is created before the adapters, but its first requests are sent only at
        // the end, once every adapter exists for the callbacks to fill.
        presenter = new SportsPresenter(this);

        historySportsAdapter = new SportsViewAdapter();
        setupList(historySportsList, historySportsAdapter);

        // The added list works out each sport's cost from the user's weight.
        addedSportsAdapter = new SportsPlayedAdapter(weight);
        setupList(addedSportsList, addedSportsAdapter);

        searchedSportsAdapter = new SportsViewAdapter();
        setupList(searchedSportsList, searchedSportsAdapter);
        // Only search results come in pages.
        searchedSportsAdapter.setOnLoadMoreListener(this, searchedSportsList);

        // Starting on the default page keeps notShowingDefaultPage false, so the first Back leaves
        // the screen.
        displayDefault();
        presenter.getHistorySports();
        presenter.getAddedSports();
    }

    /**
     * All three adapters report child clicks to this activity, which tells them apart by adapter
     * class in onItemChildClick. Each list gets a vertical layout and a divider.
     */
    private void setupList(RecyclerView list, BaseQuickAdapter adapter) {
        adapter.setOnItemChildClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setAdapter(adapter);
    }

    @Override
    public void onSearchedSports(List<Sports> sports) {
        // When nothing is found, a toast shows and the results list keeps whatever it held before;
        // a non-empty list replaces it.
        if (sports == null || sports.isEmpty()) {
            WbToastFactory.create(R.string.toast_no_sports_found).show();
        } else {
            searchedSportsAdapter.setNewData(sports);
        }
    }

    @Override
    public void onLoadMoreSearchedSports(List<Sports> sports) {
        // An empty page ends paging, with true hiding the footer, so no further load-more requests
        // follow. Otherwise the page is appended and the footer is made ready for the next one.
        if (sports == null || sports.isEmpty()) {
            searchedSportsAdapter.loadMoreEnd(true);
        } else {
            searchedSportsAdapter.addData(sports);
            searchedSportsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowHistorySports(List<Sports> sports) {
        // An empty list hides the header but does not clear the adapter, so earlier rows stay in
        // it.
        if (sports == null || sports.isEmpty()) {
            sportsHistoryText.setVisibility(View.GONE);
        } else {
            sportsHistoryText.setVisibility(View.VISIBLE);
            historySportsAdapter.replaceData(sports);
        }
    }

    @Override
    public void onShowAddedSports(List<Sports> sportsList) {
        // The presenter's list replaces the rows in full.
        addedSportsAdapter.replaceData(sportsList);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
        // A failed request must not leave the load-more footer spinning.
        searchedSportsAdapter.loadMoreFail();
    }

    @Override
    public void onNotifyUpdates() {
        // After a change the default page is shown again, and both lists are requested again so
        // they reflect the change.
        if (notShowingDefaultPage) {
            displayDefault();
        }
        presenter.getAddedSports();
        presenter.getHistorySports();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the add or remove button reacts; taps elsewhere in a row are ignored.
        if (view.getId() != R.id.sports_add_or_remove_button) {
            return;
        }
        // History and search rows use SportsViewAdapter, so both open the record dialog; rows of
        // today's sports use SportsPlayedAdapter and ask for removal instead.
        if (adapter instanceof SportsViewAdapter) {
            Sports sports = ((SportsViewAdapter) adapter).getItem(position);
            // getItem gives null for a position outside the adapter's data; that case is only
            // logged.
            if (sports == null) {
                Log.e("SportsActivityNew", "onItemChildClick: no sport at " + position);
            } else {
                // The record carries the sport and the username; the dialog gets the weight
                // separately and answers through onAdd.
                SportRecord sr = new SportRecord();
                sr.setSport(sports);
                sr.setUsername(username);
                SportsPlayedDialog.create(this, sr, weight, this).show();
            }
        } else if (adapter instanceof SportsPlayedAdapter) {
            Sports sports = ((SportsPlayedAdapter) adapter).getItem(position);
            if (sports == null) {
                Log.e("SportsActivityNew", "onItemChildClick: no sport at " + position);
            } else {
                showConfirmRemoveDialog(sports, position);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page of the last search; the page arrives in onLoadMoreSearchedSports.
        presenter.loadMoreSearchResult();
    }

    @Override
    public void onAdd(SportRecord sports) {
        // The request sends the fat and the planned time as the String.valueOf text of the
        // record's values, and the sport by its id.
        SportReq req = new SportReq();
        req.setFat(String.valueOf(sports.getFat()));
        req.setPlanTime(String.valueOf(sports.getPlanTime()));
        req.setSportsId(sports.getSport().getId());
        presenter.addSport(req);
    }

    /**
     * Uses the position captured when the dialog opened; cancel only closes the dialog.
     */
    private void showConfirmRemoveDialog(final Sports sports, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_remove_sport)
                .setMessage(R.string.message_remove_sport)
                .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed from the adapter straight away, without waiting for
                        // the presenter's answer.
                        presenter.removeSport(sports);
                        addedSportsAdapter.remove(position);
                    }
                })
                .setNegativeButton(R.string.alert_button_cancel, null)
                .show();
    }
}
