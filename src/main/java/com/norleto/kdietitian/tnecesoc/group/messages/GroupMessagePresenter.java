/*
 * Fetches pages of pending join requests for the user's groups from the IM SDK, keeps only the
 * unhandled ones and appends them to the adapter, following the timestamp cursor each answer
 * returns. Rows ask for group names and applicant profiles through fetchGroup and fetchProfile.
 * The results go into the maps given to the constructor, and the multimaps from id to row position
 * decide which rows are redrawn. Accepting or refusing a request removes that item once the SDK
 * confirms it. uninstall cancels pending profile subscriptions and drops the view, after which
 * every callback that checks the view does nothing.
 */
package com.norleto.kdietitian.tnecesoc.group.messages;

import com.google.common.collect.Multimap;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyHandledStatus;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pages through the pending requests to join the user's groups (the IM SDK's group pendencies),
 * puts group names and applicants' profiles into the adapter's maps and redraws the rows that show
 * them, and answers the requests; an answered request leaves the list.
 */
public class GroupMessagePresenter implements GroupMessageContract.Presenter {

  /**
   * Requests asked for per page. Items already handled are filtered out, so one page can add fewer
   * rows than this.
   */
  private static final long PAGE_SIZE = 20;

  /**
   * Set to null by uninstall, and the callbacks check it so that late SDK answers leave the screen
   * alone.
   */
  private GroupMessageAdapter view;

  /**
   * Supplied by the constructor's caller and only read here, to find every row position that shows
   * a given username or group id.
   */
  private final Multimap<String, Integer> userItemMap;
  private final Multimap<String, Integer> groupItemMap;
  /**
   * Written on each successful fetch; a later fetch for the same key overwrites the entry.
   */
  private final Map<String, String> groupMap;
  private final Map<String, Profile> profileMap;

  // Usernames and group ids being fetched, so that binding a row again does not ask twice.
  private final Set<String> fetchingProfiles = new HashSet<>();
  private final Set<String> fetchingGroups = new HashSet<>();

  /**
   * Only profile fetches are tracked here. Group and pendency requests go through SDK callbacks
   * that give no handle to cancel.
   */
  private Set<Disposable> disposables = new HashSet<>();

  // 0 asks for the first page
  private long nextStartTimestamp;

  public GroupMessagePresenter(GroupMessageAdapter view,
                               Multimap<String, Integer> userItemMap, Multimap<String, Integer> groupItemMap,
                               Map<String, String> groupMap, Map<String, Profile> profileMap) {
    this.view = view;
    this.userItemMap = userItemMap;
    this.groupItemMap = groupItemMap;
    this.groupMap = groupMap;
    this.profileMap = profileMap;
  }

  @Override
  public void loadMore() {
    TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
    // Holds the cursor from the previous page, or 0 on the first call.
    param.setTimestamp(nextStartTimestamp);
    param.setNumPerPage(PAGE_SIZE);
    TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
      @Override
      public void onError(int code, String desc) {
        if (view != null) {
          view.showFailure(code + ": " + desc);
        }
      }

      @Override
      public void onSuccess(TIMGroupPendencyListGetSucc succ) {
        if (view == null) {
          return;
        }
        // Stored before filtering, so the cursor still moves on when no item on the page is
        // pending.
        nextStartTimestamp = succ.getPendencyMeta().getNextStartTimestamp();
        List<TIMGroupPendencyItem> pending = new ArrayList<>();
        for (TIMGroupPendencyItem item : succ.getPendencies()) {
          // Requests that were already accepted or refused stay in the SDK's list; only
          // NOT_HANDLED ones become rows.
          if (item.getHandledStatus() == TIMGroupPendencyHandledStatus.NOT_HANDLED) {
            pending.add(item);
          }
        }
        view.addData(pending);
        // A zero cursor marks the last page. Example: the first page is all handled and the cursor
        // is non-zero, so the list is still empty and the next page is fetched at once. If any row
        // shows, the next page waits for load-more instead.
        if (nextStartTimestamp == 0) {
          view.loadMoreEnd(true);
        } else if (view.getData().isEmpty()) {
          // an empty list shows no load-more row that would ask for the next page
          loadMore();
        } else {
          view.loadMoreComplete();
        }
      }
    });
  }

  @Override
  public void fetchProfile(final String username) {
    // Set.add returns false when this username is already in flight, so binding the row again
    // returns here. The mark is cleared on success and on failure, so a later bind can retry after
    // an error.
    if (!fetchingProfiles.add(username)) {
      return;
    }
    // The profile is fetched on the io scheduler and delivered on the main thread, so both
    // callbacks touch the set and maps only there.
    disposables.add(ProfileCustodian.INSTANCE.getProfile(username)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Profile>() {
        @Override
        public void accept(Profile profile) throws Exception {
          fetchingProfiles.remove(username);
          profileMap.put(username, profile);
          // Every position recorded for this user is redrawn. For example, three requests from one
          // applicant update three rows.
          redraw(userItemMap.get(username));
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
          fetchingProfiles.remove(username);
          Errors.error(throwable.toString());
        }
      }));
  }

  @Override
  public void fetchGroup(final String groupId) {
    if (!fetchingGroups.add(groupId)) {
      return;
    }
    // This callback is not held in disposables and can arrive after uninstall; redraw then returns
    // early because view is null.
    TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
      @Override
      public void onError(int code, String desc) {
        fetchingGroups.remove(groupId);
        Errors.onTIMError(code, desc);
      }

      @Override
      public void onSuccess(List<TIMGroupDetailInfo> infos) {
        fetchingGroups.remove(groupId);
        // A null or empty answer only clears the in-flight mark and leaves the name unset, so the
        // next bind asks again.
        if (infos != null && !infos.isEmpty()) {
          groupMap.put(groupId, infos.get(0).getGroupName());
          redraw(groupItemMap.get(groupId));
        }
      }
    });
  }

  /**
   * Redraws the rows at the positions after the current pass: a fetch may answer while a row is
   * being bound, when the list may not be told of changes.
   */
  private void redraw(Iterable<Integer> positions) {
    // There is nothing to post to before the list is attached or after uninstall.
    if (view == null || view.getRecyclerView() == null) {
      return;
    }
    // The positions are copied now, so later changes to the multimap do not change what the posted
    // task redraws.
    final List<Integer> rows = new ArrayList<>();
    for (Integer position : positions) {
      rows.add(position);
    }
    view.getRecyclerView().post(new Runnable() {
      @Override
      public void run() {
        for (Integer position : rows) {
          // Checked again when the task runs, because the view may have been dropped or rows
          // removed since; a position past the end is skipped.
          if (view != null && position < view.getItemCount()) {
            view.notifyItemChanged(position);
          }
        }
      }
    });
  }

  @Override
  public void reportAccept(int position) {
    // The item itself, not its position, goes to the callback, because rows can move before the
    // SDK answers.
    TIMGroupPendencyItem item = view.getItem(position);
    item.accept("", answered(item));
  }

  @Override
  public void reportRefuse(int position) {
    TIMGroupPendencyItem item = view.getItem(position);
    item.refuse("", answered(item));
  }

  private TIMCallBack answered(final TIMGroupPendencyItem item) {
    return new TIMCallBack() {
      @Override
      public void onError(int code, String desc) {
        Errors.onTIMError(code, desc);
      }

      @Override
      public void onSuccess() {
        // The index is looked up again on success, since earlier removals may have shifted it. If
        // the item is no longer in the data, nothing is removed.
        if (view != null && view.getData().indexOf(item) >= 0) {
          view.remove(view.getData().indexOf(item));
        }
      }
    };
  }

  @Override
  public void uninstall() {
    // Only profile subscriptions are cancelled here. The group and pendency callbacks rely on
    // their null-view checks instead.
    for (Disposable disposable : disposables) {
      disposable.dispose();
    }
    disposables.clear();
    view = null;
  }
}
