/*
 * Changes the account's phone number in two steps through a SignUpPresenter. First the user
 * requests an SMS code for a typed number, then submits the number, code and password. The
 * presenter answers through OnSignUpFeedbackListener callbacks. A sent code starts a delay on the
 * query button, and a successful update returns the number to the caller as an activity result
 * before finishing. Callbacks that belong only to sign-up are implemented as empty methods.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.presenter.SignUpPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnSignUpFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.InputChecker;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import io.reactivex.disposables.Disposable;

public class ChangeTelActivity extends AppCompatActivity implements OnSignUpFeedbackListener {
    @BindView(R.id.tel_no) TextInputEditText telNo;
    @BindView(R.id.pin) TextInputEditText pin;
    @BindView(R.id.password) TextInputEditText password;
    @BindView(R.id.queryPin) TextView queryPin;
    @BindView(R.id.clearText) ImageButton clearText;
    @BindView(R.id.next_step) Button nextStep;

    private Unbinder unbinder;
    private SignUpPresenter presenter;
    private boolean pinQueried = false;
    /**
     * Holds the delay started by showPinDelay so onDestroy can dispose it.
     */
    private Disposable pinDelayDisposable;

    @BindString(R.string.err_msg_on_tel_not_verified) String errMsgOnTelNotVerified;

    /**
     * Reads the number that onValidSMSVerificationCode stores under the same key, for a caller
     * handling this activity's result; data must not be null.
     */
    public static String obtainResult(Intent data) {
        return data.getStringExtra("result_number");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_tel);
        unbinder = ButterKnife.bind(this);
        presenter = new SignUpPresenter(this);
        initView();
    }

    private void initView() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "手机号码");

        // The button label is set in code with a fixed string.
        nextStep.setText("完成");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null-checked. pinDelayDisposable stays null until a code has been sent, and
        // disposing it stops the delay from touching the query button after the activity is gone.
        if (unbinder != null) unbinder.unbind();
        if (pinDelayDisposable != null) pinDelayDisposable.dispose();
    }

    @OnClick void onNextStepClicked(){
        // The phone check runs first and short-circuits, so the code and password fields are
        // checked only once the number is acceptable.
        if (checkIfTelNoValid() && checkOtherInputsValid()){
            trySetTel(pin.getText().toString());
        }
    }

    @OnClick void onQueryPinClicked(){
        if (checkIfTelNoValid()){
            queryPin(telNo.getText().toString());
        }
    }

    @OnClick void onClearTextClicked(){
        // Clears only the code field; the number and password stay.
        pin.setText(null);
    }

    @Override
    @Deprecated
    public void onNicknameUsedError() {
    }

    /**
     * Checks stop at the first failure, marking and focusing that field. The minimum password
     * length is a literal 6 here, so a five-character password such as "12345" gets the
     * short-password error.
     */
    private boolean checkOtherInputsValid() {
        boolean ret = false;
        if (TextUtils.isEmpty(pin.getText())) {
            pin.setError(getString(R.string.err_msg_on_pin_code));
            pin.requestFocus();
        }else if (TextUtils.isEmpty(password.getText())){
            password.setError(getString(R.string.err_msg_on_no_new_password));
            password.requestFocus();
        }else if (password.getText().toString().length() < 6){
            password.setError(getString(R.string.err_msg_on_short_password));
            password.requestFocus();
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Empty and wrong-length numbers are caught here; a 10-digit entry, for example, hits the
     * length branch. Only an 11-digit entry reaches InputChecker.isTelValid, whose result becomes
     * the return value. Passing null as the second argument of setError shows the message without
     * an error icon.
     */
    private boolean checkIfTelNoValid() {
        boolean ret = false;
        if (TextUtils.isEmpty(telNo.getText())){
            telNo.setError(getResources().getString(R.string.err_msg_on_wrong_mobile_phone), null);
            telNo.requestFocus();
        }else if (telNo.getText().toString().length() != 11) {
            telNo.setError(getResources().getString(R.string.err_msg_on_wrong_mobile_phone_no), null);
            telNo.requestFocus();
        }else {
            ret = InputChecker.isTelValid(telNo);
        }
        return ret;
    }

    private void queryPin(String telNo) {
        presenter.queryTelPIN(telNo);
    }

    @Override
    public void onTelUsedError() {
        telNo.setError(getResources().getString(R.string.err_msg_on_phone_already_sign_up), null);
        telNo.requestFocus();
    }

    @Override
    public void onInvalidSMSVerificationCode() {
        pin.setError(getResources().getString(R.string.err_msg_on_pin_not_correct));
        pin.requestFocus();
    }

    @Override
    public void onSMSVerificationCodeTooFrequent() {
        WbToastFactory.create(R.string.err_msg_on_over_limit).show();
    }

    @Override
    public void onValidSMSVerificationCode() {
        // Called once the update is accepted: the number still in the field goes back to the
        // caller with RESULT_OK.
        WbToastFactory.create("修改成功").show();
        Intent data = new Intent();
        data.putExtra("result_number", telNo.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onSMSVerificationCodeSent() {
        // The toast and the delay on the query button start only after the presenter confirms the
        // code was sent.
        pinQueried = true;
        WbToastFactory.create(R.string.msg_on_pin_sent).show();
        showPinDelay();
    }

    @Override
    @Deprecated
    public void onInvalidInvitationCode() {
    }

    @Override
    @Deprecated
    public void onSignUpSuccessful(User.Role role) {
    }

    @Override
    public void onError(String error) {
        Errors.error(error);
    }

    /**
     * Sends the current number and password together with the given code; the parameter shadows
     * the pin field.
     */
    public void trySetTel(String pin){
        presenter.updateTel(telNo.getText().toString(), pin, password.getText().toString());
    }

    private void showPinDelay(){
        pinDelayDisposable = InputHelper.showPinDelay(queryPin);
    }

}
