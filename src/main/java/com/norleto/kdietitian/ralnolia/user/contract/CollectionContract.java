/*
 * Paged collection list contract: the presenter fetches the first page, loads more, or removes one
 * entry, and the view replaces, appends or drops items.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;

import java.util.List;

public interface CollectionContract {
    interface Presenter {
        void fetchInitialCollections();
        void loadMore();
        void removeCollection(String id, int position);
    }
    interface View {
        /**
         * onRemove takes only a count, not the position passed to removeCollection, so the view
         * must track which row it asked to drop.
         */
        void onReplace(List<CollectionListItem> collectionListItems, int removedCount);
        void onAdd(List<CollectionListItem> collectionListItems);
        void onRemove(int count);
        void onError(String errMsg);
    }
}
