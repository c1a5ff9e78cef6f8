package com.norleto.kdietitian.ralnolia.user.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupListContract;
import com.norleto.kdietitian.tnecesoc.group.chat.presenter.GroupListPresenter;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Group-chat page of the friends tab: a title with the number of joined groups and the groups,
 * newest activity first, with a dot on those holding unread messages. A tap opens the group chat.
 */
public class TempFragment extends Fragment implements GroupListContract.View {

    private static final String ARG_TITLE = "title";

    TextView titleText;

    private Unbinder unbinder;
    private RecyclerView groupList;
    private GroupInfoAdapter adapter;
    private GroupListContract.Presenter presenter;
    private String title;

    public static TempFragment newInstance(String title) {
        TempFragment fragment = new TempFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments() == null ? null : getArguments().getString(ARG_TITLE);
        presenter = new GroupListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp, container, false);
        unbinder = ButterKnife.bind(this, view);
        groupList = view.findViewById(R.id.temp_list);
        adapter = new GroupInfoAdapter();
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            TIMGroupDetailInfo info = adapter.getItem(position);
            if (info != null && getActivity() != null) {
                presenter.markMessageAsRead(info);
                MUCChatActivity.startForResult(getActivity(), info.getGroupId(), position);
            }
        });
        titleText.setText(title);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.install();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        groupList = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.uninstall();
    }

    @Override
    public void push(List<TIMGroupDetailInfo> joinedGroups, List<TIMGroupDetailInfo> shouldMarked) {
        if (adapter == null) return;
        adapter.unread.clear();
        for (TIMGroupDetailInfo info : shouldMarked) {
            adapter.unread.add(info.getGroupId());
        }
        adapter.replaceData(joinedGroups);
        if (titleText != null) {
            titleText.setText(title + " (" + joinedGroups.size() + ")");
        }
    }

    @Override
    public void showNewMessage(TIMGroupDetailInfo currentInfo) {
        if (adapter != null && currentInfo != null) {
            adapter.unread.add(currentInfo.getGroupId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessageRead(TIMGroupDetailInfo info) {
        if (adapter != null && info != null) {
            adapter.unread.remove(info.getGroupId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFailure(String info) {
        Errors.error(info);
    }

    /**
     * One row per joined group, on the shared conversation row layout.
     */
    static class GroupInfoAdapter extends BaseQuickAdapter<TIMGroupDetailInfo, BaseViewHolder> {
        final Set<String> unread = new HashSet<>();

        GroupInfoAdapter() {
            super(R.layout.item_rv_conversation);
        }

        @Override
        protected void convert(BaseViewHolder helper, TIMGroupDetailInfo item) {
            helper.setText(R.id.tv_conversation_nickname, item.getGroupName())
                    .setText(R.id.tv_conversation_desc, item.getGroupNotification())
                    .setVisible(R.id.tv_conversation_title, false)
                    .setVisible(R.id.tv_avatar_indicator, unread.contains(item.getGroupId()))
                    .setImageResource(R.id.iv_conversation_avatar, R.mipmap.group_avatar);
        }
    }
}
