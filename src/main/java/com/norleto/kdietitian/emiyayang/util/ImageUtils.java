/*
 * Starts a camera capture, first checking camera permission and saving the photo to a new file,
 * then hands the chosen image to ClipImageActivity for cropping. The caller's permission callback
 * goes to obtainPermissionFromActivity, which opens the camera only when both permissions were
 * granted. The target Uri and the source flag are static fields, so every caller shares them and
 * only the latest capture is remembered. The host calls obtainSelectedUri in its activity result,
 * then passes that Uri to gotoClipActivity.
 */
package com.norleto.kdietitian.emiyayang.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.util.FileSaver;
import com.norleto.kdietitian.ralnolia.util.UriHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.emiyayang.info.ClipImageActivity;

import java.io.File;

public class ImageUtils
{
    /**
     * Replaced on every pickImageFromCamera call, so an earlier capture's Uri is lost once a new
     * one starts.
     */
    private static Uri imageUriFromCamera;
    private static Uri imageUriFromALBUM;

    /**
     * Source selector read by obtainSelectedUri: 1 returns the camera Uri, 2 the album Uri, and
     * any other value, including the initial 0, returns null.
     */
    private static int state = 0;

    public static void requestPickFromCamera(Activity activity) {
        requestPickFromCamera(activity, 5001);
    }

    public static void requestPickFromCamera(Activity activity, int requestCode){
        // The source is marked as camera before the permission check, and the 9999 request code
        // below must match the one obtainPermissionFromActivity checks.
        state = 1;
        //动态获取调用相机的权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            //若无权限，则动态获取该权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    9999);

        } else {
            //启动系统相机
            pickImageFromCamera(activity, requestCode);
        }
    }

    public static void obtainPermissionFromActivity(
            Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        obtainPermissionFromActivity(activity, requestCode, permissions, grantResults, 5001);
    }


    //当用户同意使用权限后可直接跳转
    public static void obtainPermissionFromActivity(
            Activity activity, int requestCode, String[] permissions, int[] grantResults, int pickCameraRequest) {
        if(requestCode == 9999){
            // Both grants are required, in the order they were requested (camera, then storage).
            // An empty result array, as from a cancelled request, falls through to the toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults.length > 1
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //启动系统相机
                pickImageFromCamera(activity, pickCameraRequest);
            }else {
                WbToastFactory.create("应用没有获取权限，无法拍照！").show();
            }
        }
    }

    public static void pickImageFromCamera(Activity activity, int pickCameraRequest) {
        // Each call creates a fresh file Uri, and the camera writes the full-size photo to it
        // through EXTRA_OUTPUT.
        imageUriFromCamera = getImageUri();
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intentFromCapture, pickCameraRequest);
    }


    public static Uri getImageUri() {
        // The file name carries the current milliseconds, so captures made at different times get
        // different names, for example capture_1700000000000.
        FileSaver.Config conf = new FileSaver.Config()
                .setDirName("capture")
                .setFileName("capture_" + System.currentTimeMillis())
                .setFormat("png")
                .setWithTimestamp(false);
        File image = FileSaver.create(conf).getOutputFile();
        return  UriHelper.getUriFromFile(KDApplication.getInstance(), image);
    }

    public static Uri obtainSelectedUri() {
        if(state == 1) {
            return imageUriFromCamera;
        }else if(state == 2) {
            return imageUriFromALBUM;
        }else {
            return null;
        }
    }

    public static void gotoClipActivity(Uri uri, Activity activity) {
        // A null Uri, such as when no source was selected, returns without starting anything.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        intent.putExtra("type",1);
        intent.setData(uri);
        // The caller gets the cropped result under request code 5003, with the "type" extra set to
        // 1.
        activity.startActivityForResult(intent,5003);
    }
}
