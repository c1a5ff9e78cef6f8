/*
 * Shows a quick-action screen with today's date and year-month, and sends each tap to another
 * screen, to a QR code scan or to closing. onCreate binds views, gets the scanner helper, then
 * fills the calendar text. Scan results return through onActivityResult to that helper, and
 * onDestroy releases the view bindings.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.view.QRCodeScannerHelper;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DealerActionActivity extends AppCompatActivity {

    @BindView(R.id.calendar_date)
    TextView dateText;
    @BindView(R.id.calendar_year_month)
    TextView yearAndMonthText;

    private Unbinder unbinder;

    private QRCodeScannerHelper qrCodeScannerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        // Binding must come before initCalendar, which writes to dateText and yearAndMonthText
        // that bind assigns.
        unbinder = ButterKnife.bind(this);
        qrCodeScannerHelper = QRCodeScannerHelper.getInstance();
        initCalendar();
    }

    private void initCalendar() {
        // One Date feeds both labels, so they cannot disagree if the clock passes midnight between
        // the two format calls.
        final Date date = new Date(System.currentTimeMillis());
        dateText.setText(new SimpleDateFormat(getString(R.string.date_pattern), Locale.getDefault())
                .format(date));
        yearAndMonthText.setText(new SimpleDateFormat(getString(R.string.year_and_month_pattern)
                , Locale.getDefault()).format(date));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onClose() {
        finish();
    }

    @OnClick
    void onMoments() {
        startActivity(new Intent(this, MomentsActivity.class));
        // finish after each navigation takes this screen off the back stack, so Back does not
        // return to it.
        finish();
    }

    @OnClick
    void onAddFriends() {
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }

    @OnClick
    void onScanQRCode() {
        // No finish here: the scan result must come back to this activity's onActivityResult,
        // which hands it to the helper.
        qrCodeScannerHelper.startScanQRCodeActivity(this);
    }

    @OnClick
    void onSettings() {
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the helper together with this
        // activity.
        qrCodeScannerHelper.onScanResult(requestCode, resultCode, data, this);
    }
}
