/*
 * Adds to the inherited dashboard a layout and three click handlers; two open activities directly
 * and the shop one is passed to the host activity through OnFragmentInteractionListener. onAttach
 * requires the host to implement that interface, and the reference is held only from onAttach to
 * onDetach.
 */
package com.norleto.kdietitian.emiyayang.dealer;

import android.content.Context;
import android.content.Intent;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;

/**
 * "Me" tab of the dealer: avatar and nickname (from DashboardFragment), settings, the dealer's
 * collections, and a shortcut to the shop tab, which the host activity switches to.
 */
public class DealerDashboardFragment extends DashboardFragment {

    private OnFragmentInteractionListener listener;

    public static DealerDashboardFragment newInstance() {
        return new DealerDashboardFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_dealer_dashboard;
    }

    /**
     * Nothing is set up beyond the inherited avatar and nickname.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach shows a host that lacks the interface at once, not on the first shop
        // click.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it has left.
        listener = null;
    }

    void OnSettingClick() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    /**
     * The commodity button leads to the dealer's shop tab.
     */
    void onShopSelected() {
        // Null after onDetach, so a click arriving then is ignored instead of crashing.
        if (listener != null) {
            listener.onShopSelected();
        }
    }

    void onCollections() {
        CollectionActivity.startForView(getContext());
    }

    public interface OnFragmentInteractionListener {
        void onShopSelected();
    }
}
