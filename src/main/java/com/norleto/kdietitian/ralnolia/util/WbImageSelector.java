/*
 * Binds a row of ImageView slots to a list of picked image URIs, and fills the slots from the
 * front as photos arrive from the camera, the Matisse album picker or a caller. The Builder wraps
 * an Activity or support Fragment host, and the constructor attaches click and long-click
 * listeners to the slots. The host must pass its activity results and permission results to
 * onActivityResultShowPreview and onRequestPermissionsResult, which append URIs, load them with
 * Glide and advance the slot counter. Removing a photo shifts the later photos down and redraws
 * every slot, and tapping a filled slot can open a Transferee preview of the whole list.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * utility to help select photo
 */
public class WbImageSelector {
    private static final String TAG = "WbImageSelector";

    /**
     * When true, every slot gets the shared click listener, and after each fill the next empty
     * slot is made visible so the user can tap it to add more.
     */
    private boolean shouldSelfHelp;
    private boolean shouldAddTransferee;
    private boolean autoFit;
    private boolean show;

    /**
     * Each request code tags both the permission request and the started activity, so one code
     * routes both callbacks for the album and another does so for the camera.
     */
    private int requestCodeAlbum;
    private int requestCodeCamera;
    /**
     * Exactly one of activity and fragment is set by the constructors; every host-dependent helper
     * tries activity first and falls back to fragment.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Placeholder drawable put back into every slot when a photo is removed.
     */
    @DrawableRes
    private int resId;
    /**
     * The two arrays are parallel: addPhotoViewsRemove[i] is the remove button for
     * addPhotoViews[i]. The remove array may be shorter or absent, and each access to it sits in a
     * try/catch, so a missing entry skips only that button.
     */
    private ImageView[] addPhotoViews;
    private ImageView[] addPhotoViewsRemove;

    /**
     * Number of filled slots, and so the index of the next empty slot; after each add it equals
     * mSelected.size(). For example, two picked photos fill slots 0 and 1 and make slot 2 the next
     * one.
     */
    private int currentSelectingImageViewId;
    /**
     * Set just before the camera intent starts, so the camera branch of the result handler can add
     * the file the camera wrote; it reads no image data from the result intent.
     */
    private Uri captureImageUri;

    private Transferee transferee;
    private List<File> fileCache;

    /**
     * Selected URIs in slot order: index i is shown in addPhotoViews[i].
     */
    private List<Uri> mSelected;

    /**
     * Created lazily and cached, so all slots share one listener instance.
     */
    private View.OnClickListener onClickSelectPhoto;
    private View.OnLongClickListener onLongClickRemovePhoto;


    /**
     * Both constructors copy the builder's values and then call initAddPhotoViews, which needs
     * addPhotoViews to be set already.
     */
    private WbImageSelector(
            Activity activity,
            ImageView[] addPhotoViews,
            ImageView[] addPhotoViewsRemove,
            boolean shouldSelfHelp,
            boolean shouldAddTransferee,
            int requestCodeAlbum,
            int requestCodeCamera,
            boolean autoFit,
            boolean show,
            @DrawableRes int resId
    ) {
        this.activity = activity;
        this.addPhotoViews = addPhotoViews;
        this.addPhotoViewsRemove=addPhotoViewsRemove;
        this.shouldSelfHelp = shouldSelfHelp;
        this.shouldAddTransferee = shouldAddTransferee;
        this.autoFit = autoFit;
        this.show = show;
        this.requestCodeAlbum = requestCodeAlbum;
        this.requestCodeCamera = requestCodeCamera;
        this.resId=resId;

        initAddPhotoViews();
    }

    private WbImageSelector(
            Fragment activity,
            ImageView[] addPhotoViews,
            ImageView[] addPhotoViewsRemove,
            boolean selfHelpListener,
            boolean shouldAddTransferee,
            int requestCodeAlbum,
            int requestCodeCamera,
            boolean autoFit,
            boolean show,
            @DrawableRes int resId
    ) {
        this.fragment = activity;
        this.addPhotoViews = addPhotoViews;
        this.addPhotoViewsRemove=addPhotoViewsRemove;
        this.shouldSelfHelp = selfHelpListener;
        this.shouldAddTransferee = shouldAddTransferee;
        this.autoFit = autoFit;
        this.show = show;
        this.requestCodeAlbum = requestCodeAlbum;
        this.requestCodeCamera = requestCodeCamera;
        this.resId=resId;

        initAddPhotoViews();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller shift later slot indexing.
     */
    public List<Uri> getSelectedImageUris() {
        return mSelected;
    }

    public int getSelectionCount() {
        return mSelected.size();
    }

    /**
     * Returns silently when every slot is full. When the permission is missing, the request is
     * made here and the camera is opened later from onRequestPermissionsResult.
     */
    public void openCamera() {
        if (currentSelectingImageViewId >= addPhotoViews.length) {
            return;
        }

        if (!checkCameraPermissionGranted()) {
            return;
        }

        performOpenCamera();
    }

    /**
     * Uses the same full-slots guard as openCamera; a missing permission resumes through
     * onRequestPermissionsResult with requestCodeAlbum.
     */
    public void openAlbum() {
        if (currentSelectingImageViewId >= addPhotoViews.length) {
            return;
        }

        if (!checkExternalStoragePermissionGranted()) {
            return;
        }

        performOpenAlbum();
    }

    /**
     * Unlike the album branch of the Intent overload, this loop starts at slot 0, so every
     * selected URI is reloaded with fitCenter, not only the new ones. The caller must keep the
     * total within addPhotoViews.length, since each URI i is drawn into addPhotoViews[i].
     */
    public void onActivityResultShowPreview(int requestCode, int resultCode, List<Uri> uris){
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            int preSize=mSelected.size();
            mSelected.addAll(uris);

            // This compares the new total with the count before the add. The slot index is then
            // set to the new total.
            if (mSelected.size() > preSize) {
                int nextSelectingImageViewId = mSelected.size();
                for (int i = 0; i < nextSelectingImageViewId; i++) {
                    addPhotoViews[i].setVisibility(View.VISIBLE);
                    try {
                        addPhotoViewsRemove[i].setVisibility(View.VISIBLE);
                    }catch (Exception e){}
                    getGlideRequestManager()
                            .load(mSelected.get(i))
                            .fitCenter()
                            .into(addPhotoViews[i]);
                }
                currentSelectingImageViewId = nextSelectingImageViewId;
            }
        }
    }

    /**
     * Handles results from both pickers this selector starts; a non-OK result, or any other
     * request code, changes nothing.
     */
    public void onActivityResultShowPreview(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCamera) {
                  // The URI is loaded into the slot at the old counter, which is the last index of
                  // the new list because the counter equalled the previous size. For example,
                  // counter 2 and one capture give size 3: mSelected.get(2) goes into slot 2, and
                  // the counter becomes 3.
                  if (captureImageUri != null) {
                    mSelected.add(captureImageUri);

                    int nextSelectingImageViewId = mSelected.size();

                    addPhotoViews[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                    try {
                        addPhotoViewsRemove[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                    }catch (Exception e){}
                    getGlideRequestManager()
                            .load(mSelected.get(currentSelectingImageViewId))
                            .into(addPhotoViews[currentSelectingImageViewId]);

                    currentSelectingImageViewId = nextSelectingImageViewId;

                    // Reveals the next empty slot as a tap target only if one exists; with 3 slots
                    // and a counter of 3, nothing more is shown.
                    if (shouldSelfHelp && currentSelectingImageViewId < addPhotoViews.length) {
                        addPhotoViews[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                        try {
                            addPhotoViewsRemove[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                        }catch (Exception e){}
                    }
                }
            } else if (requestCode == requestCodeAlbum) {
                // Matisse caps the pick at the number of free slots (see performOpenAlbum). The
                // loop draws only the indices from the old counter up to the new size.
                int preSize = mSelected.size();

                mSelected.addAll(Matisse.obtainResult(data));

                if (mSelected.size() > preSize) {
                    int nextSelectingImageViewId = mSelected.size();
                    for (int i = currentSelectingImageViewId; i < nextSelectingImageViewId; i++) {
                        addPhotoViews[i].setVisibility(View.VISIBLE);
                        try {
                            addPhotoViewsRemove[i].setVisibility(View.VISIBLE);

                    }catch (Exception e){}
                        getGlideRequestManager()
                                .load(mSelected.get(i))
                                .into(addPhotoViews[i]);
                    }
                    // The counter is set after drawing, because the loop above starts from its old
                    // value.
                    currentSelectingImageViewId = nextSelectingImageViewId;

                    if (shouldSelfHelp && currentSelectingImageViewId < addPhotoViews.length) {
                        addPhotoViews[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                        try {
                            addPhotoViewsRemove[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                        }catch (Exception e){}
                    }
                }
            }
        }
    }


    /**
     * Prefills the selector, for example with URIs saved earlier. The slots are enabled first,
     * then the URIs are appended and drawn starting at the current counter. The size check
     * compares against zero, so an empty list on an empty selector draws nothing.
     */
    public void setSelectedImageUris(List<Uri> uris) {
        setAddPhotoViewsEnable(true);
        mSelected.addAll(uris);
        if (mSelected.size() > 0) {
            int nextSelectingImageViewId = mSelected.size();
            for (int i = currentSelectingImageViewId; i < nextSelectingImageViewId; i++) {
                addPhotoViews[i].setVisibility(View.VISIBLE);
                try {
                    addPhotoViewsRemove[i].setVisibility(View.VISIBLE);
                }catch (Exception e){}
                getGlideRequestManager()
                        .load(mSelected.get(i))
                        .into(addPhotoViews[i]);
            }
            currentSelectingImageViewId = nextSelectingImageViewId;

            if (shouldSelfHelp && currentSelectingImageViewId < addPhotoViews.length) {
                addPhotoViews[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                try {
                    addPhotoViewsRemove[currentSelectingImageViewId].setVisibility(View.VISIBLE);
                }catch (Exception e){}
            }
        }
    }

    /**
     * Changes only the enabled state of the slots; their listeners stay attached.
     */
    public void setAddPhotoViewsEnable(boolean enable) {
        for (ImageView addPhotoView : addPhotoViews) {
            addPhotoView.setEnabled(enable);
        }
    }

    /**
     * The order in which permissions were requested fixes the order of grantResults: for the
     * camera, index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, and both must be granted.
     * Any denial, or an empty result from a cancelled request, shows a toast instead.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // string resource: permission denied by user
        int resPermissionDeniedByUser = 2131690137;
        if (requestCode == requestCodeAlbum) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performOpenAlbum();
            } else {
                WbToastFactory.create(resPermissionDeniedByUser).show();
            }
        }

        if (requestCode == requestCodeCamera) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                performOpenCamera();
            } else {
                WbToastFactory.create(resPermissionDeniedByUser).show();
            }
        }
    }

    /**
     * Drops both host references; after this the selector must not be used again, since every
     * helper reaches the host through them.
     */
    public void destroy() {
        ImageCompressHelper.recycleCompressedImages(fileCache);

        if (transferee != null) {
        }

        activity = null;
        fragment = null;
    }

    /**
     * Resets the list and the counter, then attaches listeners. The click listener is attached
     * only in self-help mode, but long-click removal is always attached.
     */
    private void initAddPhotoViews() {

        mSelected = new Vector<>();

        currentSelectingImageViewId = 0;
        if (shouldSelfHelp && addPhotoViews.length > 0) {
            selfHelperSelectPhoto();
        }
        enableLongClickRemovePhoto();

        if (shouldAddTransferee) {
            // transferee is cleared first, so it stays null when neither host is set.
            setTransferee(null);

            if (activity != null) {
                setTransferee(TransfereeBuilder.build(activity));
            } else if (fragment != null) {
                setTransferee(TransfereeBuilder.build(fragment.getContext()));
            }
        }
    }


    /**
     * Maps a clicked view to its slot index by comparing view ids, so the slots need distinct ids.
     * The first match wins, and -1 means no slot matched.
     */
    private int whichView(View v){
        for(int i=0;i<addPhotoViews.length;i++)
            if(addPhotoViews[i].getId()==v.getId())
                return i;
        return  -1;
    }
    /**
     * A millisecond timestamp in the file name keeps captures apart. The file is handed to
     * UriHelper with the application context, and the resulting URI is what the camera receives as
     * EXTRA_OUTPUT.
     */
    private Uri generateCaptureImageUri() {
        FileSaver.Config config = new FileSaver
                .Config()
                .setDirName("capture")
                .setFileName("capture_" + System.currentTimeMillis())
                .setFormat("png")
                .setWithTimestamp(false);

        File file = FileSaver.create(config).getOutputFile();
        return UriHelper.getUriFromFile(KDApplication.getInstance(), file);
    }

    /**
     * Starting from the fragment delivers the result to the fragment's onActivityResult, otherwise
     * to the activity's; whichever host receives it must call onActivityResultShowPreview.
     */
    private void performOpenCamera() {
        if (activity != null) {
            captureImageUri = generateCaptureImageUri();
            activity.startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri),
                    requestCodeCamera
            );
        } else if (fragment != null) {
            captureImageUri = generateCaptureImageUri();
            fragment.startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri),
                    requestCodeCamera
            );
        }
    }

    /**
     * maxSelectable is the number of free slots; for example, 4 slots with 1 filled let the user
     * pick up to 3. The result arrives under requestCodeAlbum, and the thumbnail scale and theme
     * only change the picker's look.
     */
    private void performOpenAlbum() {
        getMatisse()
                .choose(MimeType.allOf())
                .countable(true)
                .maxSelectable(addPhotoViews.length - currentSelectingImageViewId)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(requestCodeAlbum);
    }

    /**
     * Below Android M, permissions are granted at install, so true is returned without checking.
     * Otherwise, if either permission is missing, both are requested and false stops the caller.
     * In the fragment case the fragment must be attached, since its activity makes the request.
     */
    private boolean checkCameraPermissionGranted() {
        boolean permissionGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity permissionRequester = this.activity == null ? this.fragment.getActivity() : this.activity;

            if (permissionRequester.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || permissionRequester.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                permissionGranted = false;

                permissionRequester.requestPermissions(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeCamera);
            }
        }

        return permissionGranted;
    }

    /**
     * Works like the camera check, but for storage alone and tagged with requestCodeAlbum.
     */
    private boolean checkExternalStoragePermissionGranted() {
        boolean permissionGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity permissionRequester = this.activity == null ? this.fragment.getActivity() : this.activity;

            if (permissionRequester.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                permissionGranted = false;

                permissionRequester.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeAlbum);
            }
        }

        return permissionGranted;
    }

    private void selfHelperSelectPhoto() {
        final View.OnClickListener l = getOnClickListenerForImageSelector();

        for (ImageView addPhotoView : addPhotoViews) {
            addPhotoView.setOnClickListener(l);
        }
    }

    /**
     * Long clicks on all slots go through one shared listener. Each remove button captures its own
     * index, so button i removes the photo in slot i.
     */
    private void enableLongClickRemovePhoto() {

        final View.OnLongClickListener l = getOnLongClickListenerForImageSelector();

        for (ImageView addPhotoView : addPhotoViews) {
            addPhotoView.setOnLongClickListener(l);
        }

        if(addPhotoViewsRemove!=null&&addPhotoViewsRemove.length>0){

            for(int i=0;i<addPhotoViewsRemove.length;i++){
                final int finalI = i;
                addPhotoViewsRemove[i].setOnClickListener(new View.OnClickListener() {@Override
                public void onClick(View view) {
                    try {
                        removeSelection(finalI);
                    }catch (Exception e){}
                }
                });
            }
        }
    }

    private void setTransferee(Transferee transferee) {
        this.transferee = transferee;
    }

    private AlertDialog.Builder getAlertDialogBuilder() {
        return activity != null
                ? new AlertDialog.Builder(activity)
                : new AlertDialog.Builder(fragment.getContext());
    }

    private Matisse getMatisse() {
        return activity != null ? Matisse.from(activity) : Matisse.from(fragment);
    }

    private RequestManager getGlideRequestManager() {
        return activity != null ? Glide.with(activity) : Glide.with(fragment);
    }


    /**
     * Removing an entry shifts the later URIs down one index. So every slot is first reset to the
     * placeholder with its remove button hidden, and then the first counter slots are redrawn. For
     * example, with three photos, removing index 1 leaves two URIs and a counter of 2: slots 0 and
     * 1 are redrawn with the old first and third photos, and slot 2 shows resId. The visibility of
     * the slots themselves is left unchanged.
     */
    private void removeSelection(int index) {

        mSelected.remove(index);
        currentSelectingImageViewId--;
        for (int i = 0; i < addPhotoViews.length; i++) {
            try {
                addPhotoViewsRemove[i].setVisibility(View.INVISIBLE);
            }catch (Exception e){}
            addPhotoViews[i].setImageResource(resId);

        }

        for (int i = 0; i < currentSelectingImageViewId; i++) {
            try {
                addPhotoViewsRemove[i].setVisibility(View.VISIBLE);
            }catch (Exception e){}
            getGlideRequestManager()
                    .load(mSelected.get(i))
                    .fitCenter()
                    .into(addPhotoViews[i]);
        }
    }

    /**
     * Choosing item 0 of the dialog's list removes the photo; any choice closes the dialog.
     */
    private void showDeletionDialog(final int index) {
        // array resource with the deletion dialog items
        getAlertDialogBuilder()
                .setItems(2130903043, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            removeSelection(index);
                        }

                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * A tap on the next empty slot opens the album, and a tap on a filled slot opens a full-screen
     * preview when a transferee exists. Taps on slots past the next empty one do nothing.
     */
    private View.OnClickListener getOnClickListenerForImageSelector() {
        if (onClickSelectPhoto != null) {
            return onClickSelectPhoto;
        } else {
            onClickSelectPhoto = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int clickViewId=whichView(v);
                    if(clickViewId==-1)
                        Log.wtf(TAG,"WTF? Which one are you clicking?");
                    else {
                        // Only the next empty slot opens the album, so photos always fill the
                        // slots in order, with no gaps.
                        if (clickViewId == currentSelectingImageViewId) {
                            openAlbum();
                        }

                        if (transferee != null && clickViewId < currentSelectingImageViewId) {

                            // The preview gets every selected URI as a string and the slot views
                            // as origins, and it starts at the tapped index.
                            List<String> sources = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                sources.add(uri.toString());
                            }

                            TransferConfig config = TransferConfig.build()
                                    .setNowThumbnailIndex(clickViewId)
                                    .setSourceImageList(sources)
                                    .setOriginImageList(Arrays.asList(addPhotoViews))
                                    .setProgressIndicator(new ProgressPieIndicator())
                                    .setIndexIndicator(new NumberIndexIndicator())
                                    .setJustLoadHitImage(true)
                                    .setImageLoader(WbExtendedUriGlideImageLoader.with(KDApplication.getInstance()))
                                    .create();

                            transferee.apply(config);
                            transferee.show();
                        }
                    }
                }
            };

            return onClickSelectPhoto;
        }
    }

    /**
     * A long press offers deletion only for filled slots. Returning true consumes the event even
     * when nothing is shown, so no click follows the long press.
     */
    private View.OnLongClickListener getOnLongClickListenerForImageSelector() {
        if (onLongClickRemovePhoto != null) {
            return onLongClickRemovePhoto;
        } else {
            onLongClickRemovePhoto = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int clickViewId=whichView(v);
                    if(clickViewId==-1)
                        Log.wtf(TAG,"WTF? Which one are you clicking?");
                    else {
                        if (clickViewId < currentSelectingImageViewId) {
                            showDeletionDialog(clickViewId);
                        }
                    }

                    return true;
                }
            };
        }

        return onLongClickRemovePhoto;
    }

    /**
     * Holds the host weakly until build, which prefers a live activity over a fragment and throws
     * if neither was set or is still reachable. Only the album request code can be overridden; the
     * camera code keeps its default.
     */
    public static class Builder {
        private WeakReference<Activity> activity;
        private ImageView[] addPhotoViews;
        private ImageView[] addPhotoViewsRemove;
        // drawable resource shown in an empty photo slot
        @DrawableRes
        private int resId=2131230909;
        private WeakReference<Fragment> fragment;
        private boolean shouldSelfHelp = false;
        private boolean shouldAddTransferee = false;
        private boolean autoFit = false;
        private boolean show = false;
        private int requestCodeAlbum = 7413;
        private int requestCodeCamera = 7812;

        public Builder with(Activity activity) {
            this.activity = new WeakReference<>(activity);
            return this;
        }

        public Builder with(Fragment fragment) {
            this.fragment = new WeakReference<>(fragment);
            return this;
        }

        /**
         * Must be called before build, since initialization iterates these views; null or empty
         * input is rejected at once.
         */
        public Builder addPhotoViews(ImageView[] addPhotoViews) {
            if (addPhotoViews == null || addPhotoViews.length == 0) {
                throw new IllegalArgumentException("specify at least one ImageView to bind");
            }

            this.addPhotoViews = addPhotoViews;
            return this;
        }
        /**
         * Optional: when it is skipped, the selector's remove-button accesses fall into their
         * try/catch blocks.
         */
        public Builder addPhotoViewsRemove(ImageView[] addPhotoViewsRemove) {
            if (addPhotoViewsRemove == null || addPhotoViewsRemove.length == 0) {
                throw new IllegalArgumentException("specify at least one ImageView to bind");
            }

            this.addPhotoViewsRemove = addPhotoViewsRemove;
            return this;
        }

        public Builder overwriteRequestCodeForAlbum(int requestCodeAlbum) {
            this.requestCodeAlbum = requestCodeAlbum;
            return this;
        }

        public Builder shouldSelfHelp() {
            this.shouldSelfHelp = true;
            return this;
        }

        public Builder shouldAddTransferee() {
            this.shouldAddTransferee = true;
            return this;
        }

        public Builder autoFit() {
            this.autoFit = true;
            return this;
        }

        public Builder show() {
            this.show = true;
            return this;
        }

        public WbImageSelector build() {
            WbImageSelector res;

            // A weak reference whose target has already been collected counts as unset, so build
            // falls through to the fragment, or to the exception.
            if (activity != null && activity.get() != null) {
                res = new WbImageSelector(activity.get(), addPhotoViews, addPhotoViewsRemove,  shouldSelfHelp, shouldAddTransferee, requestCodeAlbum, requestCodeCamera, autoFit, show,resId);
            } else if (fragment != null && fragment.get() != null) {
                res = new WbImageSelector(fragment.get(), addPhotoViews, addPhotoViewsRemove,  shouldSelfHelp, shouldAddTransferee, requestCodeAlbum, requestCodeCamera, autoFit, show,resId);
            } else {
                throw new IllegalArgumentException("WbImageSelector can only be built with activity or fragment");
            }

            return res;
        }
    }
}
