/*
 * Checks the write-external-storage permission and asks for it when it is missing. The answer
 * arrives asynchronously, so the request and its result check share one request code.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class WriteStorageHelper {
  public static boolean hasPermission(Activity activity) {
    // Below Marshmallow, permissions are granted at install, so the method returns true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int permission = ContextCompat.checkSelfPermission(activity,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (permission != PackageManager.PERMISSION_GRANTED) {
        // The request starts a system prompt and returns at once. A false return means the caller
        // should wait for onRequestPermissionsResult and pass its arguments to
        // isPermissionGranted.
        ActivityCompat.requestPermissions(activity,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            58799);
        return false;
      }
    }
    return true;
  }

  public static boolean isPermissionGranted(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
    // Results for other request codes are ignored. An empty results array yields false, and only
    // the first entry is checked, which matches the single permission requested above.
    return requestCode == 58799
        && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
  }
}
