/*
 * A screen for resetting a password with an SMS PIN. It checks the phone number, PIN and new
 * password locally, then passes requests to ResetPasswordPresenter. The presenter reports results
 * back through the View methods below. When a PIN is sent, a countdown starts on the query-PIN
 * view; its disposable is stored and disposed in onDestroy along with the view bindings.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.contract.ResetPasswordContract;
import com.norleto.kdietitian.ralnolia.login.presenter.ResetPasswordPresenter;
import com.norleto.kdietitian.ralnolia.util.InputChecker;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import io.reactivex.disposables.Disposable;

public class ResetPasswordActivity extends AppCompatActivity implements ResetPasswordContract.View {

    @BindView(R.id.tel_no)
    TextInputEditText telText;

    @BindView(R.id.pin)
    TextInputEditText pinText;

    @BindView(R.id.password)
    TextInputEditText passwordText;

    @BindView(R.id.query_pin)
    TextView queryPin;

    /**
     * Overwritten on each successful PIN send, so only the most recent countdown is disposed in
     * onDestroy.
     */
    private Disposable pinDelayDisposable;
    private ResetPasswordContract.Presenter presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427464);

        // Binding has to happen before any click or presenter callback touches the @BindView
        // fields.
        unbinder = ButterKnife.bind(this);

        init();
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131689934);

        // The presenter receives this activity as its View, and all results come back through the
        // callbacks below.
        presenter = new ResetPasswordPresenter(this);
    }

    /* Listeners */

    @OnClick
    void onClearPin() {
        pinText.setText(null);
    }

    @OnClick
    void onClearPassword() {
        passwordText.setText(null);
    }

    @OnClick
    void onQueryPIN() {
        // The number is checked before any request is made, so invalid numbers never reach the
        // presenter.
        if (!checkTelValid()) return;

        presenter.requestSMSVerificationCode(telText.getText().toString());
    }

    @OnClick
    void onReset() {
        if (!checkInputsValid()) return;

        presenter.resetPassword(telText.getText().toString(), pinText.getText().toString(), passwordText.getText().toString());
    }

    private boolean checkTelValid() {
        // Checks run in this order: empty, then exactly 11 characters, then InputChecker. A
        // 10-digit entry fails at the length check, which sets the error and focus. When
        // InputChecker fails, this method sets no error of its own.
        if (TextUtils.isEmpty(telText.getText())) {
            telText.setError(getString(2131689886));
            telText.requestFocus();
            return false;
        }
        if (telText.getText().length() != 11) {
            telText.setError(getString(2131690405));
            telText.requestFocus();
            return false;
        }
        if (!InputChecker.isTelValid(telText)) return false;
        return true;
    }

    /**
     * Fields are checked top to bottom so that focus lands on the first invalid one. The PIN must
     * be exactly 6 characters and the password at least 6; for example, a 5-character password
     * fails at the last check.
     */
    private boolean checkInputsValid() {
        if (!checkTelValid()) return false;

        if (TextUtils.isEmpty(pinText.getText())) {
            pinText.setError(getString(2131690413));
            pinText.requestFocus();
            return false;
        }
        if (pinText.getText().length() != 6) {
            pinText.setError(getString(2131690416));
            pinText.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(passwordText.getText())) {
            passwordText.setError(getString(2131689885));
            passwordText.requestFocus();
            return false;
        }
        if (passwordText.getText().length() < 6) {
            passwordText.setError(getString(2131690404));
            passwordText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();
        // Stops the countdown so it does not keep updating queryPin after the activity is
        // destroyed.
        if (pinDelayDisposable != null) pinDelayDisposable.dispose();
    }

    /* View */

    @Override
    public void onTelNotRegistered() {
        telText.setError(getString(2131690461));
        telText.requestFocus();
    }

    @Override
    public void onPINSent() {
        WbToastFactory.create(2131690414).show();
        // The countdown starts only once the presenter reports the PIN was sent, not when the
        // button is clicked.
        showPinDelay();
    }

    @Override
    public void onPINRequestTooFrequent() {
        WbToastFactory.create(2131690415).show();
    }

    private void showPinDelay() {
        pinDelayDisposable = InputHelper.showPinDelay(queryPin);
    }

    @Override
    public void onInvalidPIN() {
        pinText.setError(getString(2131690416));
        pinText.requestFocus();
    }

    @Override
    public void onPasswordReset() {
        WbToastFactory.create(2131690252).show();
        // Closes the screen after the success toast. There is nothing more to do here once the
        // password has been reset.
        finish();
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
