/*
 * Collects the credential photos through a WbImageSelector built on the fragment's photo slots,
 * and passes the selected URIs to the host on send. The selector relies on the fragment's activity
 * and permission results, which are forwarded to it. It is destroyed in onDestroy, while the views
 * are unbound earlier in onDestroyView. The host is bound in onAttach and must implement
 * OnFragmentInteractionListener. InitializeProfileActivity is such a host, and it appends these
 * photos after the form's images.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.List;

/**
 * Second sign-up step of a dietitian: up to five photos of the credentials (taken with the camera
 * or picked from the album, previewed in the five slots), handed to the host activity for the
 * upload to dietitianv/credentials.
 */
public class SubmitDietitianVPhotoFragment extends Fragment {

    Button sendButton;
    /**
     * The photo slots handed to the selector in onCreateView.
     */
    ImageView[] addPhotoViews;

    private Unbinder unbinder;
    private WbImageSelector wbImageSelector;
    private OnFragmentInteractionListener listener;

    public SubmitDietitianVPhotoFragment() {
        // Required empty public constructor
    }

    public static SubmitDietitianVPhotoFragment newInstance() {
        return new SubmitDietitianVPhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_submit_dietitian_v_photo, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Built after binding, so the selector receives the bound slots.
        wbImageSelector = new WbImageSelector.Builder().with(this).addPhotoViews(addPhotoViews)
                .shouldSelfHelp().shouldAddTransferee().autoFit().build();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host cannot receive submitVPhoto.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    void onTakePhoto() {
        // The selector also receives the permission results forwarded below.
        wbImageSelector.openCamera();
    }

    /**
     * At least one photo is required before anything is handed over.
     */
    void onSend() {
        // With no photo selected, the user gets a toast and the host is not called.
        if (wbImageSelector.getSelectionCount() == 0) {
            WbToastFactory.create(R.string.msg_take_photo_select_hospital).show();
            return;
        }
        // After onDetach the listener is null, and a send does nothing.
        if (listener != null) {
            listener.submitVPhoto(wbImageSelector.getSelectedImageUris());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the selector show the taken or picked image in its slot.
        wbImageSelector.onActivityResultShowPreview(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        wbImageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never created.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a selector that was never built because onCreateView did not run.
        if (wbImageSelector != null) wbImageSelector.destroy();
    }

    public interface OnFragmentInteractionListener {
        void submitVPhoto(List<Uri> imageUris);
    }
}
