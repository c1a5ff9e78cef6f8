/*
 * Shows a screen of actions under a header with today's date, and sends each tapped action to
 * another screen. onCreate sets the layout, binds the two date views with ButterKnife and keeps
 * the Unbinder, which onDestroy releases. The QR helper is fetched once and shared by the scan tap
 * and onActivityResult. Every navigation handler except scanning starts its target screen and then
 * finishes this one, so it does not stay on the back stack.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.view.QRCodeScannerHelper;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserActionActivity extends AppCompatActivity {
    @BindView(R.id.calendar_date)
    TextView dateText;
    @BindView(R.id.calendar_year_month)
    TextView yearAndMonthText;

    private Unbinder unbinder;

    private QRCodeScannerHelper qrCodeScannerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout resource of this screen
        setContentView(2131427480);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and initCalendar needs the bound fields.
        unbinder = ButterKnife.bind(this);

        qrCodeScannerHelper = QRCodeScannerHelper.getInstance();

        //calendar
        initCalendar();
    }

    private void initCalendar() {
        // Both labels format this one Date instance, so the day and the year/month shown cannot
        // fall on different sides of midnight.
        Date date = new Date(System.currentTimeMillis());
        // date patterns come from string resources
        dateText.setText(new SimpleDateFormat(getString(2131689509), Locale.getDefault()).format(date));
        yearAndMonthText.setText(new SimpleDateFormat(getString(2131689510), Locale.getDefault()).format(date));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind call, hence the guard.
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick
    void onClose() {
        finish();
    }

    @OnClick
    void onBreakfast() {
        FoodActivity.start(this, FoodIntake.Type.breakfast);
        finish();
    }

    @OnClick
    void onLunch() {
        FoodActivity.start(this, FoodIntake.Type.lunch);
        finish();
    }

    @OnClick
    void onDinner() {
        FoodActivity.start(this, FoodIntake.Type.dinner);
        finish();
    }

    @OnClick
    void onWeight() {
        WeightRecorderActivity.startMe(this);
        finish();
    }

    @OnClick
    void onSports() {
        // The username is read from the cached profile at tap time, and getProfile()'s result is
        // used without a null check.
        SportsActivityNew.start(this, ProfileCacheManager.getProfile().getUsername());
        finish();
    }

    @OnClick
    void onSettings() {
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    @OnClick
    void onAddFriends() {
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }

    @OnClick
    void onMoments() {
        startActivity(new Intent(this, MomentsActivity.class));
        finish();
    }

    @OnClick
    void onScanQRCode() {
        // Unlike the other actions this does not finish, because the scan result comes back to
        // this activity through onActivityResult.
        qrCodeScannerHelper.startScanQRCodeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code is checked here; every result is passed to the helper along with this
        // activity.
        qrCodeScannerHelper.onScanResult(requestCode, resultCode, data, this);
    }
}
