/*
 * Shows a scrolling list of TIMGroupPendencyItem rows that the user can accept or reject. onCreate
 * sets the content view, binds the list view, then installs a GroupMessageAdapter that loads its
 * own data through a presenter. onDestroy releases the view binding and shuts the presenter down.
 */
package com.norleto.kdietitian.tnecesoc.group.messages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;

public class GroupMessageActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @BindView(R.id.list_group_messages)
    RecyclerView listGroupMessages;

    private GroupMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427419);
        unbinder = ButterKnife.bind(this);
        adapter = new GroupMessageAdapter();
        RecyclerViewUtil.installAsLinear(listGroupMessages, adapter);
        // The adapter is its own load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested, which calls presenter.loadMore.
        adapter.setOnLoadMoreListener(adapter, listGroupMessages);
        // The list starts empty and has no end to scroll to, so the first page is requested
        // directly.
        adapter.onLoadMoreRequested();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears listGroupMessages. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
