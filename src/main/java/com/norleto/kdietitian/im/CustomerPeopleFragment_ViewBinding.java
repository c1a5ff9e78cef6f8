/*
 * Attaches a CustomerPeopleFragment to its layout by looking up the toolbar title, the friends
 * RecyclerView and the search EditText by id and storing them in the fragment's fields. unbind
 * clears those fields and throws on a second call, since it nulls its target reference first.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CustomerPeopleFragment_ViewBinding implements Unbinder {
  private CustomerPeopleFragment target;

  @UiThread
  public CustomerPeopleFragment_ViewBinding(CustomerPeopleFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view found has
    // a different type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mRvCustomerPeople = Utils.findRequiredViewAsType(source, R.id.rv_customer_people, "field 'mRvCustomerPeople'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.rv_customer_edit_text_friends, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mRvCustomerPeople = null;
    target.mEditText = null;
  }
}
