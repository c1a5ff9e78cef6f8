/*
 * Declares the operations the group message adapter asks of its presenter, and the view role the
 * adapter fills.
 */
package com.norleto.kdietitian.tnecesoc.group.messages;

import com.norleto.kdietitian.tnecesoc.util.BaseView;

public interface GroupMessageContract {

  interface Presenter {
    void loadMore();

    void fetchProfile(String username);
    void fetchGroup(String groupId);

    /**
     * position is the adapter position of the clicked row.
     */
    void reportAccept(int position);
    void reportRefuse(int position);

    void uninstall();
  }

  interface View extends BaseView {
  }
}
