/*
 * Builds a two-tab login form whose tabs switch between two input panels. It checks the fields of
 * the visible tab and forwards them to the LoginPresenter owned by the host LoginActivity. Clicks
 * reach onViewClicked and are dispatched by view id. LoginActivity calls back into startCountDown
 * after an SMS code is sent and into showRegisterHint before sign-up. onDestroyView cancels the
 * timer and unbinds the views.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.CustomTabBean;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.ArrayList;

/**
 * The phone login form of LoginActivity: one tab logs in with password, the other with an SMS
 * code.
 */
public class LoginFragmentV2 extends Fragment {

    /**
     * Tab positions in the order they are added in onCreateView: password first, code second.
     */
    private static final int TAB_PASSWORD = 0;
    private static final int TAB_CODE = 1;

    /**
     * telNoEditText and passwordEditText belong to the password panel (rlPswLogin).
     * telNoEditTextQ, tvVerificationCode and queryPin belong to the code panel (rlQLogin).
     */
    TextInputEditText telNoEditText;
    TextInputEditText passwordEditText;
    TextInputEditText telNoEditTextQ;
    TextInputEditText tvVerificationCode;
    ImageButton clearTextButton;
    TextView forgetPasswordTextView;
    TextView signUpTextView;
    Button loginButton;
    TextView tvRegisterHint;
    TextView queryPin;
    CommonTabLayout tlTab;
    RelativeLayout rlPswLogin;
    RelativeLayout rlQLogin;

    private Unbinder unbinder;
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_v2, container, false);
        // Views are bound before the tab setup uses them; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new CustomTabBean(getString(R.string.login_by_password)));
        tabs.add(new CustomTabBean(getString(R.string.login_by_code)));
        tlTab.setTabData(tabs);
        tlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The password tab is shown first every time the view is created.
        showTab(TAB_PASSWORD);
        return root;
    }

    /**
     * Keeps the tab strip and the panels in step, so exactly one panel is visible.
     */
    private void showTab(int tab) {
        tlTab.setCurrentTab(tab);
        rlPswLogin.setVisibility(tab == TAB_PASSWORD ? View.VISIBLE : View.GONE);
        rlQLogin.setVisibility(tab == TAB_CODE ? View.VISIBLE : View.GONE);
    }

    /**
     * Works only while the fragment is attached to a LoginActivity; any other host fails the cast.
     */
    private LoginPresenter presenter() {
        return ((LoginActivity) getActivity()).getPresenter();
    }

    void onViewClicked(View view) {
        int id = view.getId();
        // Clears only the phone field of the password tab.
        if (id == R.id.clear_text_button) {
            telNoEditText.setText("");
        } else if (id == R.id.forget_password) {
            startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
        } else if (id == R.id.sign_up) {
            SignUp3Activity.startMe(getActivity(), new SignUpService.UserForm());
        } else if (id == R.id.login) {
            login();
        } else if (id == R.id.query_pin) {
            // Requests a code for the code tab's number. An empty or whitespace-only number shows
            // a toast and sends nothing.
            String tel = text(telNoEditTextQ);
            if (TextUtils.isEmpty(tel)) {
                WbToastFactory.create(R.string.tel_empty).show();
            } else {
                presenter().sendSMSVerificationCode(tel);
            }
        } else if (id == R.id.tv_login_method) {
            // Flips to whichever tab is not current.
            showTab(tlTab.getCurrentTab() == TAB_PASSWORD ? TAB_CODE : TAB_PASSWORD);
        }
    }

    /**
     * Reads only the fields of the visible tab. The first empty field is reported, phone before
     * password or code, and nothing is sent.
     */
    private void login() {
        if (tlTab.getCurrentTab() == TAB_PASSWORD) {
            String tel = text(telNoEditText);
            String password = text(passwordEditText);
            if (TextUtils.isEmpty(tel)) {
                WbToastFactory.create(R.string.tel_empty).show();
            } else if (TextUtils.isEmpty(password)) {
                WbToastFactory.create(R.string.password_empty).show();
            } else {
                presenter().login(tel, password);
            }
        } else {
            String tel = text(telNoEditTextQ);
            String code = text(tvVerificationCode);
            if (TextUtils.isEmpty(tel)) {
                WbToastFactory.create(R.string.tel_empty).show();
            } else if (TextUtils.isEmpty(code)) {
                WbToastFactory.create(R.string.code_empty).show();
            } else {
                presenter().loginByCode(tel, code);
            }
        }
    }

    private static String text(TextView view) {
        // Null text reads as "", and trimming makes blank input count as empty.
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    /**
     * After a code is sent, the send button waits 60 seconds before it can send again.
     */
    void startCountDown() {
        // The button is disabled at once, before the first tick arrives.
        queryPin.setEnabled(false);
        // Any running timer is cancelled first, so two timers never write the button text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division; for example, 59800 ms shows 59.
                queryPin.setText(getString(R.string.resend_after, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                queryPin.setEnabled(true);
                queryPin.setText(R.string.query_pin);
            }
        }.start();
    }

    void showRegisterHint() {
        tvRegisterHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before unbinding, so no tick or finish touches views after they are released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
