/*
 * Dashboard fragment for the dietitian role that turns taps into navigation to other activities,
 * most of them started straight from the fragment's context. Two entries, the diagnosis templates
 * and the recipe preview, are started for a result. onActivityResult matches the returned request
 * code and, on RESULT_OK, forwards to the host activity through OnFragmentInteractionListener.
 * onAttach has to run first so that the listener is set before any result can arrive.
 */
package com.norleto.kdietitian.emiyayang.dietitian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.norleto.kdietitian.ralnolia.commerce.AddressActivity;
import com.norleto.kdietitian.ralnolia.commerce.OrderHistoryActivity;
import com.norleto.kdietitian.ralnolia.commerce.ShoppingCartActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ConsultPriceManagementActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianVerificationActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RatingDetailsActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;

public class DietitianDashboardFragment extends DashboardFragment {
    /**
     * Host activity captured in onAttach; it is non-null once attached, because onAttach throws
     * for any host that does not implement the interface.
     */
    private OnFragmentInteractionListener listener;

    @Override
    public int getLayoutResource() {
        return 2131427547;
    }

    @Override
    public void initView() {

    }

    @OnClick
    void onOrderClick() {
        OrderHistoryActivity.Companion.launch(getContext());
    }

    @OnClick
    void onShoppingCartClick() {
        ShoppingCartActivity.Companion.launch(getContext());
    }

    @OnClick
    void onAddress() {
        AddressActivity.Companion.launch(getContext());
    }

    @OnClick
    void onRatingClick() {
        startActivity(new Intent(getContext(), RatingDetailsActivity.class));
    }

    @OnClick
    void onPriceClick() {
        ConsultPriceManagementActivity.Companion.launch(getContext());
    }

    @OnClick
    void OnSettingClick() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    @OnClick
    void onViewVerification() {
        startActivity(new Intent(getContext(), DietitianVerificationActivity.class));
    }

    @OnClick
    void onCollections() {
        CollectionActivity.startForView(getContext());
    }
    
    @OnClick
    void onViewIncome() {
        startActivity(new Intent(getContext(), NewIncomeMainActivity.class));
    }

    @OnClick
    void onDiagnosis() {
        // Started from this fragment with DIAGNOSIS_REQUEST_CODE, so the returned result is
        // delivered to this fragment's onActivityResult rather than only to the host.
        DiagnosisTemplatesActivity.startForTemplate(this, DIAGNOSIS_REQUEST_CODE,null);
    }

    /**
     * The two request codes differ so onActivityResult can tell which launched screen returned:
     * 8341 leads to onSendDiagnosisToFriend and 8342 to onSendRecipeToFriend.
     */
    private static final int DIAGNOSIS_REQUEST_CODE = 8341;

    private static final int RECIPE_REQUEST_CODE = 8342;
    @OnClick
    void onRecipe() {
        startActivityForResult(new Intent(getActivity(), RecipePreviewActivity.class),RECIPE_REQUEST_CODE );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A RESULT_OK with any other request code falls
        // through the switch and does nothing.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case DIAGNOSIS_REQUEST_CODE:
                    listener.onSendDiagnosisToFriend();
                    break;
                case RECIPE_REQUEST_CODE:
                    listener.onSendRecipeToFriend();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host lacking the interface is found at once rather than when
        // a later result dereferences listener.
        if (context instanceof OnFragmentInteractionListener) {
            listener =  (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the host activity to act on a diagnosis or recipe returned from a launched
     * screen.
     */
    public interface OnFragmentInteractionListener {
        void onSendDiagnosisToFriend();
        void onSendRecipeToFriend();
    }
    
}
