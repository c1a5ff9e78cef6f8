/*
 * Lets the user change their password. On the commit click, the new password is checked locally.
 * Only when every check passes are both passwords handed to a PasswordPresenter, which reports
 * back through the three PasswordContract.View callbacks. Error texts and the minimum length are
 * injected by Butter Knife in onCreate, so binding must happen before any click reaches
 * onCommitClicked.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.contract.PasswordContract;
import com.norleto.kdietitian.ralnolia.login.presenter.PasswordPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class ChangePasswordActivity extends AppCompatActivity implements PasswordContract.View{
    @BindString(R.string.err_msg_on_short_password)
    String errMsgOnShortPassword;

    @BindString(R.string.err_msg_on_no_new_password)
    String errMsgOnNoNewPassword;

    @BindString(R.string.err_msg_on_password_no_difference)
    String errMsgOnPasswordNoDifference;

    @BindString(R.string.err_msg_on_wrong_password)
    String errMsgOnWrongPassword;

    /**
     * Minimum new-password length, read from an integer resource; a shorter new password is
     * rejected before any request is made.
     */
    @BindInt(R.integer.min_password_length)
    int minPasswordLength;

    @BindView(R.id.txt_change_password_old_password)
    TextInputEditText txtChangePasswordOldPassword;

    @BindView(R.id.txt_change_password_new_password)
    TextInputEditText txtChangePasswordNewPassword;

    private PasswordContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);

        WbToolbarPlugin.setToolbarTitle(this, "修改密码");

        presenter = new PasswordPresenter(this);
    }

    /**
     * Checks run in order and stop at the first failure, which marks and focuses the new-password
     * field. For example, old "abc123" with new "abc123" passes the empty check but fails the
     * equality check, so the length check is never reached.
     */
    @OnClick
    public void onCommitClicked(){
        Editable oldPassword = txtChangePasswordOldPassword.getText();
        Editable newPassword = txtChangePasswordNewPassword.getText();
        if (TextUtils.isEmpty(newPassword)){
            txtChangePasswordNewPassword.setError(errMsgOnNoNewPassword);
            txtChangePasswordNewPassword.requestFocus();
        }else if (TextUtils.equals(oldPassword, newPassword)){
            txtChangePasswordNewPassword.setError(errMsgOnPasswordNoDifference);
            txtChangePasswordNewPassword.requestFocus();
        }else if (newPassword.toString().length() < minPasswordLength){
            txtChangePasswordNewPassword.setError(errMsgOnShortPassword);
            txtChangePasswordNewPassword.requestFocus();
        }else{
            // Reached only when all three checks pass. The old password is not checked locally; a
            // mismatch comes back through onCheckOldPasswordWrong.
            presenter.changePassword(txtChangePasswordOldPassword.getText().toString(), txtChangePasswordNewPassword.getText().toString());
        }
    }

    @Override
    public void onPasswordChanged() {
        WbToastFactory.create("修改成功").show();
        // Success closes the screen right after the toast.
        finish();
    }

    @Override
    public void onCheckOldPasswordWrong() {
        // The error goes on the old-password field, since that is the input at fault here.
        txtChangePasswordOldPassword.setError(errMsgOnWrongPassword);
        txtChangePasswordOldPassword.requestFocus();
    }

    @Override
    public void onError(String error) {
        // Error texts from the presenter go to the shared Errors handler instead of a field.
        Errors.error(error);
    }
}
