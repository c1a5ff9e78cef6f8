/*
 * Displays group members as a five-column grid of avatars and names, with a badge on any member
 * whose role is not normal. When the caller allows member changes, one footer holding add and
 * delete buttons is appended after the members, and clicks on these buttons go to an optional
 * OnMemberActionListener. The constructor sets the adapter and the grid layout manager on the
 * RecyclerView and then binds to it. When the adapter is attached, onAttachedToRecyclerView finds
 * the GridLayoutManager and installs a span lookup that gives the footer two columns. Nested
 * scrolling is turned off for the list.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

public class GroupMemberAdapter extends BaseQuickAdapter<Profile, BaseViewHolder> {

    public interface OnMemberActionListener {
        void onAddMemberClicked();
        void onDeleteMemberClicked();
    }

    private OnMemberActionListener listener;

    private View addButton;

    private View delButton;

    /**
     * Fixed at construction; when false the footer is never built and both visibility setters do
     * nothing.
     */
    private final boolean canModifyMember;

    public GroupMemberAdapter(RecyclerView recyclerView, boolean canModifyMembers) {
        super(R.layout.item_rv_group_member_info);
        recyclerView.setAdapter(this);
        Context context = recyclerView.getContext();
        // Five columns per row; each member cell takes one span.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        // The grid layout manager is set before this call, so an attach that happens from here
        // finds a GridLayoutManager for the span lookup.
        bindToRecyclerView(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        this.canModifyMember = canModifyMembers;
        if (canModifyMembers) {
            initFooter(context);
        }
    }

    // 添加和删除成员按钮
    private void initFooter(Context context) {
        // The footer is a single horizontal container holding both buttons; marking it as flow
        // lets the span lookup give it two of the five columns instead of a whole row.
        setFooterViewAsFlow(true);
        addButton = View.inflate(context, R.layout.item_rv_group_member_add, null);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddMemberClicked();
                }
            }
        });
        // Index -1 appends to the footer; HORIZONTAL places add and delete side by side.
        addFooterView(addButton, -1, LinearLayout.HORIZONTAL);
        delButton = View.inflate(context, R.layout.item_rv_group_member_del, null);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (listener != null) {
                     listener.onDeleteMemberClicked();
                 }
            }
        });
        addFooterView(delButton, -1, LinearLayout.HORIZONTAL);
        // Sizes the footer container to its content so the two buttons keep their own size within
        // the two spans.
        getFooterLayout().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; ignored when modification is off or the footer was
     * never built.
     */
    public void setAddButtonVisibility(int visibility) {
        if (canModifyMember && addButton != null) {
            addButton.setVisibility(visibility);
        }
    }

    public void setDelButtonVisibility(int visibility) {
        if (canModifyMember && delButton != null) {
            delButton.setVisibility(visibility);
        }
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Returns 2 only for the footer when footer-as-flow is on; headers, members and all
            // other types take 1 span. For example, five members fill the first row and the footer
            // takes two cells of the next row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = GroupMemberAdapter.this.getItemViewType(position);
                    if (type != HEADER_VIEW
                            || !GroupMemberAdapter.this.isHeaderViewAsFlow()) {
                        if (type == FOOTER_VIEW
                                && GroupMemberAdapter.this.isFooterViewAsFlow()) {
                            return 2;
                        }
                    }
                    return 1;

                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        AvatarHelper.loadAvatar(ivAvatar, item.getAvatarUrl());
        // The badge shows for every role other than normal.
        helper.setVisible(R.id.iv_group_member_dietitian, item.getRole() != User.Role.normal)
                .setText(R.id.tv_group_member_name, item.getNickname());
    }
}
