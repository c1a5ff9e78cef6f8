/*
 * Binds ProfileSelectorActivity's listProfiles field to the list_profiles view in source on
 * construction, and clears that field on unbind, which throws if called twice.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ProfileSelectorActivity_ViewBinding implements Unbinder {
  private ProfileSelectorActivity target;

  @UiThread
  public ProfileSelectorActivity_ViewBinding(ProfileSelectorActivity target, View source) {
    this.target = target;

    // Throws if list_profiles is missing from source or is not a RecyclerView.
    target.listProfiles = Utils.findRequiredViewAsType(source, R.id.list_profiles, "field 'listProfiles'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listProfiles = null;
  }
}
