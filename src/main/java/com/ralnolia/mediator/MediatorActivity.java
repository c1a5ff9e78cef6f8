/*
 * Asks for one runtime permission from any context through a bare activity, then reports the
 * outcome to Mediator: doOnPerform when the permission is already granted or becomes granted, and
 * doOnRejected when it is refused. launch passes the permission name as an extra, onCreate checks
 * it, and the activity finishes on every path.
 */
package com.ralnolia.mediator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class MediatorActivity extends Activity {

  private static final int REQUEST_PERMISSION_CODE = 0x430A;

  public static void launch(Context context, String permission) {
    final Intent intent = new Intent(context, MediatorActivity.class);
    intent.putExtra("permission", permission);
    // NEW_TASK lets callers start this activity from a non-activity context, such as the
    // application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    checkPermission(getIntent().getStringExtra("permission"));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_PERMISSION_CODE:
        doOnPermissionResult(grantResults);
        break;
      default:
        break;
    }
    // Finishes for any request code, so the activity never outlives one permission request.
    finish();
  }

  private void checkPermission(String permission) {
    // A null or empty name finishes without calling either Mediator callback.
    if (permission == null || permission.isEmpty()) {
      finish();
      return;
    }
    final int permissionResult = ContextCompat.checkSelfPermission(this, permission);
    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
      Mediator.doOnPerform();
      finish();
      return;
    }
    ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_CODE);
  }

  private void doOnPermissionResult(int[] grantResults) {
    // Only the first entry is read, since exactly one permission is requested; an empty array,
    // which Android returns when the request is interrupted, counts as a rejection.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Mediator.doOnPerform();
    } else {
      Mediator.doOnRejected();
    }
  }
}
