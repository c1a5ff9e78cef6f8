// Stand-in for the zxing scanner module's CaptureActivity (com.google.zxing.activity). No camera can
// be used, so the activity finishes at once: with RESULT_CANCELED, or, when its intent carries the
// text extra EXTRA_TEST_SCAN_TEXT ("com.google.zxing.activity.TEST_SCAN_TEXT"), with RESULT_OK and
// that text as the scanned code, read back by getResultData.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /** Intent extra (String) a test puts on the start intent: the text the "scan" returns. */
    public static final String EXTRA_TEST_SCAN_TEXT = "com.google.zxing.activity.TEST_SCAN_TEXT";
    /** Result extra (String) holding the scanned text. */
    public static final String EXTRA_RESULT = "com.google.zxing.activity.RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TEST_SCAN_TEXT);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        }
        finish();
    }

    /** The scanned text of a result intent, or null when there is none. */
    public static String getResultData(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT);
    }
}
