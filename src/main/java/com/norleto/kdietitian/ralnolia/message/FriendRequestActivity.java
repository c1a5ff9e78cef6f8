/*
 * Screen listing pending friend requests with accept and reject buttons on each row. init wires an
 * adapter whose child clicks come back to onItemChildClick, then a presenter loads requests and
 * hands them to onShow. Accepting or rejecting goes to the TIMFriendship singleton; on success the
 * row is removed and the friend list cache is told to refresh, and on failure the code and
 * description are shown and the button is enabled again. MAX_FRIENDS caps how many friends allow
 * an accept.
 */
package com.norleto.kdietitian.ralnolia.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.user.adapter.FriendRequestAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.FriendRequest;
import com.norleto.kdietitian.ralnolia.user.presenter.FriendRequestPresenter;
import com.norleto.kdietitian.ralnolia.user.view.OnShowFriendRequestListener;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import java.util.List;

public class FriendRequestActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener, OnShowFriendRequestListener {
    @BindView(R.id.friend_request_list)
    RecyclerView friendRequestList;

    /**
     * Filled in during binding from an integer resource; holds zero until ButterKnife.bind runs in
     * onCreate.
     */
    @BindInt(2131361805)
    int MAX_FRIENDS;

    private FriendRequestPresenter presenter;
    private FriendRequestAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427416);
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131689957);
        init();
    }

    /**
     * Launches this screen from the given Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FriendRequestActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        adapter = new FriendRequestAdapter();
        // Registering this activity routes row child clicks to onItemChildClick, which dispatches
        // on the clicked view's id.
        adapter.setOnItemChildClickListener(this);

        friendRequestList.setLayoutManager(new LinearLayoutManager(this));

        friendRequestList.addItemDecoration(new BlankItemDecoration(this, 2131165361));

        friendRequestList.setAdapter(adapter);

        // Created after the adapter is attached, so onShow always has an adapter to fill.
        presenter = new FriendRequestPresenter(this);
        presenter.showFriendRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onShow(List<FriendRequest> friendRequests) {
        adapter.replaceData(friendRequests);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    /**
     * Ignores out-of-range positions, including the -1 that indexOf returns when the request is no
     * longer in the list.
     */
    private void remove(int position) {
        if (position >= 0 && position < adapter.getData().size()) {
            adapter.remove(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        if (position < 0) {
            return;
        }

        // Reads from this.adapter, the field, not the parameter; a null item ends the click before
        // the button is touched.
        final FriendRequest request = this.adapter.getItem(position);
        if (request == null) {
            Log.e("FriendRequestActivity", "onItemChildClick: oops");
            return;
        }

        // Disabling the clicked button blocks repeat taps while a request is pending; the error
        // callbacks enable it again so the user can retry.
        view.setEnabled(false);

        switch (view.getId()) {
            case R.id.accept_friend_request:
                // Accepting is refused with a toast once the friend count reaches MAX_FRIENDS;
                // with a limit of 500 and 500 friends, 500 >= 500 stops here.
                if (TIMFriendship.getInstance().getFriendListCount() >= MAX_FRIENDS) {
                    WbToastFactory.create(2131690180).show();
                    return;
                }

                TIMFriendship.getInstance().answerFriendshipRequest(request.getProfile().getUsername(), true, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        WbToastFactory.create(code + ": " + desc).show();
                        view.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(TIMFriendResult timFriendResult) {
                        WbToastFactory.create(2131689956).show();
                        // The row is located again by object rather than by the clicked position,
                        // since the list may have changed while the call was pending.
                        remove(FriendRequestActivity.this.adapter.getData().indexOf(request));
                        TIMFriendship.getInstance().notifyRefreshFriendListCache();
                    }
                });

                break;
            case R.id.reject_friend_request:
                // Rejecting has no friend-limit check; success and failure are otherwise handled
                // as for accepting.
                TIMFriendship.getInstance().answerFriendshipRequest(request.getProfile().getUsername(), false, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        WbToastFactory.create(code + ": " + desc).show();
                        view.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(TIMFriendResult timFriendResult) {
                        WbToastFactory.create(2131689959).show();
                        remove(FriendRequestActivity.this.adapter.getData().indexOf(request));
                        TIMFriendship.getInstance().notifyRefreshFriendListCache();
                    }
                });

                break;
        }
    }
}
