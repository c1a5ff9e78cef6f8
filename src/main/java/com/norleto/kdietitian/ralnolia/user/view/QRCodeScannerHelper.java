/*
 * Starts a code-scanning activity for a result and handles what it returns. A URL that
 * QRCodeFormat.decodeToCardUUID turns into a string containing "username" opens
 * DietitianDetailActivity with the part after it. Any other URL opens in BroswerActivity, and
 * non-URL text is shown through WbToastFactory. The helper keeps no state beyond its lazily
 * created single instance.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.activity.CaptureActivity;
import com.norleto.kdietitian.ralnolia.search.presenter.SearchPresenter;
import com.norleto.kdietitian.ralnolia.search.view.OnSearchFeedbackListenerImpl;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.qrcode.QRCodeFormat;

import java.util.Objects;

public class QRCodeScannerHelper {

    private static QRCodeScannerHelper instance;

    private QRCodeScannerHelper() {
    }

    public static QRCodeScannerHelper getInstance() {
        if (instance == null)
            instance = new QRCodeScannerHelper();
        return instance;
    }

    /**
     * The request code passed here must match the one onScanResult checks. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing scanner instance to the top instead of stacking a new one.
     */
    public void startScanQRCodeActivity(Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, CaptureActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        7431);
    }

    /**
     * Meant to receive the arguments of the activity's onActivityResult. Any other request code,
     * or a result that is not RESULT_OK, shows nothing.
     */
    public void onScanResult(int requestCode, int resultCode,
                             Intent data, Activity activity) {
        OnSearchFeedbackListenerImpl feedbackListener =
                new OnSearchFeedbackListenerImpl(activity);
        new SearchPresenter(feedbackListener);
        if (requestCode == 7431 &&
                resultCode == Activity.RESULT_OK) {
            String codeStr = CaptureActivity.getResultData(data);
            if (isUrl(codeStr)) {
                String username = QRCodeFormat.decodeToCardUUID(codeStr);
                // A null decode means the URL is not a card code, so it is opened as a plain page.
                if (username == null) {
                    BroswerActivity.startMe(activity, codeStr);
                } else {
                    // Example: "username42" splits into "" and "42", giving length 2, so the
                    // detail screen opens for "42". A string without "username" gives length 1 and
                    // nothing happens.
                    String[] usernameArray = username.split("username");
                    if (usernameArray.length == 2)
                        DietitianDetailActivity.start(Objects.requireNonNull(activity),
                                usernameArray[1]);
                }
            } else {
                WbToastFactory.create(codeStr).show();
            }
        }
    }

    private boolean isUrl(String codeStr) {
        return codeStr.startsWith("http://") ||
                codeStr.startsWith("https://");
    }

}
