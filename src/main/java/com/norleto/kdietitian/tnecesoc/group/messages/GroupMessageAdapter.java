/*
 * Binds each TIMGroupPendencyItem to a row with a group name, the sender's profile and accept and
 * reject buttons. The adapter shares four maps with its presenter: position multimaps keyed by
 * sender and by group id, and caches of group names and profiles. When a row's group name or
 * profile is missing from the cache, the row shows a placeholder and asks the presenter to fetch
 * it. Button clicks pass the row position to the presenter. Loading starts from
 * onLoadMoreRequested, and destroy must come last.
 */
package com.norleto.kdietitian.tnecesoc.group.messages;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.HashMap;
import java.util.Map;

public class GroupMessageAdapter extends BaseQuickAdapter<TIMGroupPendencyItem, BaseViewHolder>
  implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener,
  GroupMessageContract.View {

  /**
   * Each entry maps a key to a layout position where one of its rows was bound. A set multimap
   * keeps one entry per key and position pair, so rebinding the same row adds nothing.
   */
  private Multimap<String, Integer> userItemMap;
  private Multimap<String, Integer> groupItemMap;

  private Map<String, String> groupMap;
  private Map<String, Profile> profileMap;

  /**
   * When false, accept shows a toast instead of reporting; in this class it is only ever set to
   * true.
   */
  private boolean canJoinMoreGroup;

  private GroupMessageContract.Presenter presenter;

  protected GroupMessageAdapter() {
    super(R.layout.item_group_message);
    userItemMap = HashMultimap.create();
    groupItemMap = HashMultimap.create();
    groupMap = new HashMap<>();
    profileMap = new HashMap<>();
    canJoinMoreGroup = true;
    // The presenter gets this view and the same map objects that convert reads and fills.
    presenter = new GroupMessagePresenter(this, userItemMap, groupItemMap, groupMap, profileMap);
    setOnItemChildClickListener(this);
  }

  @Override
  public void showFailure(String msg) {
    Errors.error(msg);
    // Ends the pending load-more in its failed state, so the list does not keep waiting for a
    // page.
    loadMoreFail();
  }

  @Override
  public void onLoadMoreRequested() {
    presenter.loadMore();
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Only the two button ids registered in convert get here; any other id is ignored.
    switch (view.getId()) {
      case R.id.accept_friend_request:
        if (!canJoinMoreGroup) {
          WbToastFactory.create(2131689967).show();
        } else {
          presenter.reportAccept(position);
        }
        break;
      case R.id.reject_friend_request:
        presenter.reportRefuse(position);
        break;
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, TIMGroupPendencyItem item) {
    // If sender "a" has rows at positions 0 and 3, userItemMap holds a→{0, 3} after both are
    // bound.
    userItemMap.put(item.getFromUser(), helper.getLayoutPosition());
    groupItemMap.put(item.getGroupId(), helper.getLayoutPosition());

    convertGroup(helper, item.getGroupId());

    convertProfile(helper, item.getFromUser());

    helper.addOnClickListener(R.id.accept_friend_request)
      .addOnClickListener(R.id.reject_friend_request);
  }

  private void convertGroup(BaseViewHolder helper, String groupId) {
    String groupName = groupMap.get(groupId);

    // On a cache miss, the raw group id is shown instead. Every bind of that row requests the
    // group again until its name is cached.
    if (groupName == null) {
      helper.setText(R.id.group_name, groupId);
      presenter.fetchGroup(groupId);
    } else {
      helper.setText(R.id.group_name, groupName);
    }
  }

  private void convertProfile(BaseViewHolder helper, String username) {
    Profile profile = profileMap.get(username);

    if (profile == null) {
      // A placeholder nickname is shown, and the title is cleared so a recycled row does not keep
      // an earlier sender's text.
      helper.setText(R.id.friend_nickname, 2131690067)
        .setText(R.id.friend_title, null);
      presenter.fetchProfile(username);
    } else {
      ImageView ivAvatar = helper.getView(R.id.friend_avatar);
      AvatarHelper.loadAvatar(ivAvatar, profile.getAvatarUrl());

      // Every role except normal counts as verified. A dietitian gets one title string and other
      // verified roles get the other.
      boolean isVerified = profile.getRole() != User.Role.normal;
      int titleRes = profile.getRole() == User.Role.dietitian
        ? 2131690062
        : 2131690061;

      helper.setText(R.id.friend_nickname, profile.getNickname())
        .setText(R.id.friend_title, titleRes)
        .setVisible(R.id.tag_friend_verified, isVerified)
        .setVisible(R.id.friend_title, isVerified);
    }
  }

  /**
   * Stops the presenter and nulls it. Load-more and click handling use the presenter, so no other
   * call may follow.
   */
  public void destroy() {
    presenter.uninstall();
    presenter = null;
  }
}
