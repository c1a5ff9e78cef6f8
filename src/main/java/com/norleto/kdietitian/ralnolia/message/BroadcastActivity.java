/*
 * Screen that lists recent broadcasts in a vertical RecyclerView. onCreate binds the views, sets
 * up the toolbar, then builds the presenter and adapter and asks the presenter for recent
 * broadcasts. The presenter answers through showBroadcastList or onError, and each shown broadcast
 * is then marked read through the presenter.
 */
package com.norleto.kdietitian.ralnolia.message;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Broadcast;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.message.adapter.BroadcastAdapter;
import com.norleto.kdietitian.ralnolia.message.contract.BroadcastContract;
import com.norleto.kdietitian.ralnolia.message.presenter.BroadcastPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.List;

/**
 * 显示广播通知
 */

public class BroadcastActivity extends AppCompatActivity implements BroadcastContract.View {
    private static final String TAG = BroadcastActivity.class.getSimpleName();

    @BindView(R.id.broadcast_list)
    RecyclerView broadcastList;

    private BroadcastContract.Presenter presenter;

    private BroadcastAdapter adapter;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427365);
        // Binding must happen before init, because init uses broadcastList; the returned Unbinder
        // is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips unbinding when binding never ran; a second unbind on the same Unbinder would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131689618);
    }

    /**
     * 初始化页面
     */
    private void init() {
        presenter = new BroadcastPresenter(this);

        adapter = new BroadcastAdapter();

        broadcastList.setLayoutManager(new LinearLayoutManager(this));

        broadcastList.addItemDecoration(new BlankItemDecoration(this, 2131165274));
        broadcastList.setAdapter(adapter);

        // The adapter is attached before this request so the result has somewhere to go.
        presenter.getRecentBroadcasts();
    }

    @Override
    public void showBroadcastList(List<Broadcast> broadcasts) {
        adapter.replaceData(broadcasts);

        // Marks each displayed broadcast read, one id per call, after the list is shown; an empty
        // list makes no calls.
        for (Broadcast broadcast : broadcasts) {
            presenter.markAsRead(broadcast.getId());
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
