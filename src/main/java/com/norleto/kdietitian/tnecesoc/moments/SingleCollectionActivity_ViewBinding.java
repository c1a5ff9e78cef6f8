/*
 * Attaches the list view of a SingleCollectionActivity to its collectionList field. unbind sets
 * that field back to null and may run only once, and a second call throws.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class SingleCollectionActivity_ViewBinding implements Unbinder {
  private SingleCollectionActivity target;

  @UiThread
  public SingleCollectionActivity_ViewBinding(SingleCollectionActivity target, View source) {
    this.target = target;

    // Throws if the id is not found under source, so the activity never gets a null list.
    target.collectionList = Utils.findRequiredViewAsType(source, R.id.collection_list, "field 'collectionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionList = null;
  }
}
