/*
 * A menu of dietitian actions headed by today's date. onCreate goes through the same restart
 * advice as the list screen; if the process is not restarted, onCreateBody binds views, gets the
 * shared QR scanner helper and fills the two date labels. Most click handlers open another screen
 * and finish this one. onDiagnosis and onScanQRCode keep it open, and onActivityResult handles
 * what they return.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import com.norleto.kdietitian.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.view.QRCodeScannerHelper;
import com.norleto.kdietitian.emiyayang.setting.SettingActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class DietitianActionActivity extends AppCompatActivity {

    /**
     * The onCreate join point, filled once by the static block before first use.
     */
    private static JoinPoint.StaticPart onCreateJoinPointPart = null;

    static {
        initJoinPoints();
    }

    @BindView(R.id.calendar_date)
    TextView dateText;

    @BindView(R.id.calendar_year_month)
    TextView yearAndMonthText;

    private Unbinder unbinder;

    private QRCodeScannerHelper qrCodeScannerHelper;

    private static void initJoinPoints() {
        Factory factory = new Factory("DietitianActionActivity.java", DietitianActionActivity.class);
        onCreateJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.norleto.kdietitian.ralnolia.dietitian.DietitianActionActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 40);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPointPart, this, this, savedInstanceState);
        onCreateAdvice(this, savedInstanceState, point, WbRestarterAspect.aspectOf(),
                (ProceedingJoinPoint) point);
    }

    // 应用未正常启动时重启进程，否则执行 onCreate
    private static Object onCreateAdvice(DietitianActionActivity activity, Bundle savedInstanceState,
            JoinPoint thisJoinPoint, WbRestarterAspect aspectInstance, ProceedingJoinPoint joinPoint) {
        WbRestarter wbRestarter = ((MethodSignature) joinPoint.getSignature()).getMethod()
                .getAnnotation(WbRestarter.class);
        // Three cases: annotated onCreate sets started and runs the body; no annotation with
        // started false sets the flag and restarts the process; anything else runs the body.
        if (wbRestarter != null) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            activity.onCreateBody((Bundle) joinPoint.getArgs()[0], joinPoint);
        } else if (!WbRestarterAspect.ajc$inlineAccessFieldGet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started()) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            // The body is skipped here, so the helper and the bound views stay null.
            ProcessPhoenix.triggerRebirth(KDApplication.getInstance());
        } else {
            activity.onCreateBody((Bundle) joinPoint.getArgs()[0], joinPoint);
        }
        return null;
    }

    void onCreateBody(Bundle savedInstanceState, JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        setContentView(2131427404);
        unbinder = ButterKnife.bind(DietitianActionActivity.this);
        // The same helper later starts scanning and receives every activity result.
        qrCodeScannerHelper = QRCodeScannerHelper.getInstance();
        initCalendar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) unbinder.unbind();
    }

    private void initCalendar() {
        // Both labels format one Date, so date and year-month always agree; each pattern comes
        // from a string resource and uses the default locale.
        Date date = new Date(System.currentTimeMillis());
        dateText.setText(new SimpleDateFormat(getString(2131689509), Locale.getDefault()).format(date));
        yearAndMonthText.setText(new SimpleDateFormat(getString(2131689510), Locale.getDefault()).format(date));
    }

    /**
     * The views are linked to these handlers in DietitianActionActivity_ViewBinding, for example
     * close to onClose.
     */
    @OnClick
    void onClose() {
        finish();
    }

    @OnClick
    void onSchedule() {
        // finish after starting keeps this menu out of the back stack.
        startActivity(new Intent(DietitianActionActivity.this, NewIncomeMainActivity.class));
        finish();
    }

    @OnClick
    void onDiagnosis() {
        // 25252 is the request code that onActivityResult checks, so the two must match.
        DiagnosisTemplatesActivity.startForTemplate(DietitianActionActivity.this, 25252, null);
    }

    @OnClick
    void onMoments() {
        startActivity(new Intent(DietitianActionActivity.this, MomentsActivity.class));
        finish();
    }

    @OnClick
    void onAddFriends() {
        startActivity(new Intent(DietitianActionActivity.this, SearchActivity.class));
        finish();
    }

    @OnClick
    void onScanQRCode() {
        qrCodeScannerHelper.startScanQRCodeActivity(DietitianActionActivity.this);
    }

    @OnClick
    void onSettings() {
        startActivity(new Intent(DietitianActionActivity.this, SettingActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the template request closes this screen and reports 25253 to its
        // caller. The scanner helper below still receives every result, including this one.
        if (25252 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(25253);
            finish();
        }

        // 扫描二维码结果回调
        qrCodeScannerHelper.onScanResult(requestCode, resultCode, data, DietitianActionActivity.this);
    }

}
