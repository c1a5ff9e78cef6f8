/*
 * Drives a two-stage screen. First the user enters a phone number and an SMS code to bind that
 * phone; once binding succeeds, the same screen switches to setting a password. The activity
 * checks input locally and hands requests to a BindTelPresenter, which reports back through the
 * BindTelContract.View callbacks. The int field type records the stage and steers both the
 * next-step button and back handling. The UserForm from the start intent is passed along with
 * every bind request.
 */
package com.norleto.kdietitian.ralnolia.login.bindTel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.ProfileCallbackListener;
import com.norleto.kdietitian.ralnolia.login.contract.BindTelContract;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.presenter.BindTelPresenter;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.util.InputChecker;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class BindTelActivity extends AppCompatActivity implements BindTelContract.View {
    /**
     * Stage flag: 0 while binding the phone. Only bindTelSucceed changes it, setting it to 1, and
     * nothing sets it back to 0.
     */
    private int type = 0;
    private BindTelContract.Presenter listener;
    @BindView(R.id.et_tel)
    TextInputEditText etTel;
    @BindView(R.id.tel_layout)
    TextInputLayout telLayout;
    @BindView(R.id.tv_verification_code)
    TextInputEditText tvVerificationCode;
    @BindView(R.id.query_pin)
    TextView queryPin;
    @BindView(R.id.rl_bind_tel)
    RelativeLayout rlBindTel;
    @BindView(R.id.tv_bind_tel)
    TextView tvBindTel;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw1)
    EditText etPsw1;
    @BindView(R.id.ll_set_psw)
    LinearLayout llSetPsw;
    @BindView(R.id.next_step)
    Button nextStep;

    /**
     * Read from the "userForm" extra that startMe puts in the intent. It stays null if the
     * activity was started without that extra, and it is passed to the presenter unchanged.
     */
    SignUpService.UserForm userForm;

    private Unbinder bind;
    /**
     * Handle to the resend countdown that starts after a code is sent. onDestroy disposes it so
     * the countdown stops updating queryPin once the activity is gone.
     */
    private Disposable pinDelayDisposable;

    public static void startMe(Context context, SignUpService.UserForm userForm) {
        context.startActivity(new Intent(context, BindTelActivity.class).putExtra("userForm", userForm));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tel);
        bind = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.label_bind_tel);
        listener = new BindTelPresenter(this);

        userForm = (SignUpService.UserForm) getIntent().getSerializableExtra("userForm");
    }

    /**
     * Returns true when the input is invalid. Because || short-circuits, the PIN is checked only
     * after the phone number passes, so at most one field shows an error at a time.
     */
    private boolean checkIfTextInValid() {
        return checkIfTelNoValid() || checkIfPINValid();
    }

    /**
     * Also returns true on error. An empty field, or a length other than 11, sets an error on
     * etTel and moves focus there; a 10-digit entry, for example, stops at the length check. Only
     * an 11-character entry reaches InputChecker.isTelValid, whose result is inverted.
     */
    private boolean checkIfTelNoValid() {
        boolean error = true;
        if (TextUtils.isEmpty(etTel.getText())) {
            etTel.setError(getResources().getString(R.string.warning_no_tel));
            etTel.requestFocus();
        } else if (etTel.getText().toString().length() != 11) {
            etTel.setError(getResources().getString(R.string.format_error));
            etTel.requestFocus();
        } else {
            error = !InputChecker.isTelValid(etTel);
        }
        return error;
    }

    private boolean checkIfPINValid() {
        boolean error = false;
        if (TextUtils.isEmpty(tvVerificationCode.getText())) {
            tvVerificationCode.setError(getResources().getString(R.string.warning_no_pin));
            tvVerificationCode.requestFocus();
            error = true;
        }
        return error;
    }

    /**
     * Returns true only when both entries match, the length is 8 to 12 inclusive, and AppUtil
     * judges the password neither all digits nor all letters. For example, "abcd1234" passes,
     * "12345678" fails the last check, and "abc12" fails the length check. Each failure shows its
     * own toast.
     */
    private boolean checkPasswordIsValid() {
        boolean result = false;
        String pws = etPsw.getText().toString();
        String pws1 = etPsw1.getText().toString();
        if (!pws.equals(pws1)) {
            WbToastFactory.create(R.string.pass_is_not_same).show();
        } else if (pws.length() < 8 || pws.length() > 12) {
            WbToastFactory.create(R.string.pass_is_invalid).show();
        } else if (!AppUtil.isNumber(pws) && !AppUtil.isLetter(pws)) {
            result = true;
        } else {
            WbToastFactory.create(R.string.pass_cannot_pure_letter_or_num).show();
        }
        return result;
    }

    /**
     * In the password stage, back starts a profile fetch handled by ProfileCallbackListener and
     * does not finish this activity itself. In the binding stage it opens LoginActivity and closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (type != 0) {
            ProfileCacheManager.fetchProfile(new ProfileCallbackListener(this));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // pinDelayDisposable stays null until a code has been sent, hence the guard.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        if (pinDelayDisposable != null) {
            pinDelayDisposable.dispose();
        }
    }

    @OnClick({R.id.next_step, R.id.query_pin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                // The next-step button always asks for confirmation first. Validation and the
                // request run only after the positive button is pressed, and type at that moment
                // decides which request is sent.
                new AlertDialog.Builder(Objects.requireNonNull(this))
                        .setMessage(R.string.not_bind_perfectly)
                        .setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (type == 0) {
                                    // In stage 0 the phone, the code and the UserForm are sent for
                                    // binding. Invalid input only leaves the field errors showing.
                                    if (!checkIfTextInValid()) {
                                        listener.validateSMS(etTel.getText().toString(), tvVerificationCode.getText().toString(), userForm);
                                    }
                                } else {
                                    if (checkPasswordIsValid()) {
                                        listener.setPassword(etPsw.getText().toString());
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            case R.id.query_pin:
                // Requesting a code needs only a valid phone number; the code field is not
                // checked.
                if (!checkIfTelNoValid()) {
                    listener.sendSMS(etTel.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onSMSVerificationCodeSent(boolean state) {
        // A true state means the request was refused because codes were asked for too often. False
        // means the code was sent, and the resend countdown starts on queryPin.
        if (state) {
            WbToastFactory.create(R.string.pin_send_too_frequently).show();
        } else {
            WbToastFactory.create(R.string.pin_sent).show();
            pinDelayDisposable = InputHelper.showPinDelay(queryPin);
        }
    }

    public void showVerificationCodeError() {
        tvVerificationCode.setError(getResources().getString(R.string.invalid_pin));
        tvVerificationCode.requestFocus();
    }

    /**
     * On success the profile is fetched again, as back does in this stage. On failure the password
     * form stays open for another try.
     */
    @Override
    public void onSetPasswordSucceed(Boolean aBoolean) {
        if (aBoolean) {
            WbToastFactory.create(R.string.set_psw_success).show();
            ProfileCacheManager.fetchProfile(new ProfileCallbackListener(this));
        } else {
            WbToastFactory.create(R.string.set_psw_fail).show();
        }
    }

    @Override
    public void onBindTelSucceed(String result) {
        // The presenter reports results as strings. "true" moves to the password stage, "false"
        // marks the code invalid, "tel exists" shows a toast, and an empty result is ignored. Any
        // other value is treated as a login token.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.equals("true")) {//bind tel succeed
            bindTelSucceed();
        } else if (result.equals("false")) {
            showVerificationCodeError();
        } else if (result.equals("tel exists")) {
            WbToastFactory.create(R.string.tel_has_been_bined).show();
        } else {
            // A token is stored, and the profile fetched, only when it is usable and differs from
            // the stored one. Receiving the same token twice therefore causes no second fetch.
            if (validToken(result) && !result.equals(TokenStorer.getToken())) {
                TokenStorer.storeToken(result);
                ProfileCacheManager.fetchProfile(new ProfileCallbackListener(this));
            }
        }
    }

    /**
     * Rejects null, an empty string, and the literal text null in any letter case, such as "NULL".
     */
    private boolean validToken(@Nullable String token) {
        return !(token == null || token.isEmpty() || token.equalsIgnoreCase("null"));
    }

    /**
     * Switches the screen to the password stage. It hides the phone section, shows the password
     * fields, relabels the button, and shows the number as formatted by AppUtil.phoneNumberFormat.
     * Setting type here is what makes the next confirmed click call setPassword.
     */
    private void bindTelSucceed() {
        type = 1;
        rlBindTel.setVisibility(View.GONE);
        llSetPsw.setVisibility(View.VISIBLE);
        nextStep.setText(R.string.save);
        tvBindTel.setText(String.format("当前绑定手机是：%s", AppUtil.phoneNumberFormat(etTel.getText().toString())));
        WbToolbarPlugin.setToolbarTitle(this, R.string.label_set_psw_by_tel);
    }

    /**
     * @param msg if fail make a prompt
     */
    @Override
    public void onBindTelFail(int msg) {
        // Failure codes: 0 marks the code invalid, 1 shows nothing, 2 and 4 show a fixed toast,
        // and 3 opens a dialog. Any other code is ignored.
        switch (msg) {
            case 0:
                showVerificationCodeError();
                break;
            case 1:
                break;
            case 2:
                WbToastFactory.create("不能绑定同一类型第三方平台至同一手机号").show();
                break;
            case 3:
                // Only case 3 offers a way forward. Its positive button sends the same phone, code
                // and UserForm through changeTelByThird; its negative button just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setMessage("手机号已绑定,继续绑定将清除当前账号数据并绑定至已有账号")
                        .setNegativeButton(2131689640, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.continue_change, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listener.changeTelByThird(etTel.getText().toString(),
                                        tvVerificationCode.getText().toString(),
                                        userForm);
                            }
                        })
                        .create().show();
                break;
            case 4:
                WbToastFactory.create("已有账号的类型与当前账号不符，不能互通。").show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error) {
        Errors.error(error);
    }
}
