/*
 * Third sign-up screen, where the user picks a normal or dietitian role, must accept the terms,
 * and may need an invitation code; the choice goes to a presenter built from the form passed in
 * the launching Intent. The presenter answers through onFinish, onError or onInvalidInvitation. On
 * finish, the screen opens phone binding if the cached profile has no phone number, or profile
 * setup if it has one, and then closes itself. selectedRole is shared state: the two highlight
 * methods write it, and both the terms link and the sign-up call read it.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.bindTel.BindTelActivity;
import com.norleto.kdietitian.ralnolia.login.contract.SignUp3Contract;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.presenter.SignUp3Presenter;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class SignUp3Activity extends AppCompatActivity implements View.OnClickListener, SignUp3Contract.View {
    private ImageView roleNormalImage, roleDietitianImage;
    private TextView roleNormalText, roleDietitianText;
    private AppCompatCheckBox termCheckBox;
    private ViewGroup invitationLayout;
    private EditText invitationCode;

    private String termsDefaultUrl, termsDietitianUrl, termsWebViewTitle;


    private SignUp3Contract.Presenter presenter;
    /**
     * Written only by the highlight methods; init selects normal by default, so it holds a role
     * before any click can read it.
     */
    private User.Role selectedRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup3);
        WbToolbarPlugin.attach(this);
        init();
    }

    /**
     * The form travels as a Serializable extra under the key "user", the same key init reads back
     * when it builds the presenter.
     */
    public static void startMe(Context context, SignUpService.UserForm user) {
        context.startActivity(
                new Intent(context, SignUp3Activity.class)
                        .putExtra("user", user));
    }

    private void init() {
        WbToolbarPlugin.setToolbarTitle(this, getString(R.string.select_role));
        roleNormalImage = findViewById(R.id.role_normal_img);
        roleDietitianImage = findViewById(R.id.role_dietitian_img);
        roleNormalText = findViewById(R.id.role_normal_txt);
        roleDietitianText = findViewById(R.id.role_dietitian_txt);
        termCheckBox = findViewById(R.id.term_checkbox);
        invitationLayout = findViewById(R.id.invitation_code_layout);
        invitationCode = findViewById(R.id.invitation_code);

        this.termsDefaultUrl = getString(R.string.url_terms_default);
        this.termsDietitianUrl = getString(R.string.url_terms_dietitian);
        this.termsWebViewTitle = getString(R.string.terms);

        roleNormalImage.setOnClickListener(this);
        roleDietitianImage.setOnClickListener(this);
        roleNormalText.setOnClickListener(this);
        roleDietitianText.setOnClickListener(this);
        findViewById(R.id.term_of_use).setOnClickListener(this);
        findViewById(R.id.sign_up).setOnClickListener(this);

        // Created after every view is bound, because the presenter's callbacks touch
        // invitationLayout and invitationCode.
        presenter = new SignUp3Presenter(this, (SignUpService.UserForm) getIntent().getSerializableExtra("user"));

        /* default */
        highlightRoleNormal();
    }

    private void showTermsOfUse() {
        // Only the dietitian role gets its own terms page; every other role falls through to the
        // default URL.
        BroswerActivity.startMe(this, selectedRole == User.Role.dietitian ? termsDietitianUrl : termsDefaultUrl, termsWebViewTitle);
    }


    @Override
    public void onFinish(final SignUpService.UserForm user) {
        // The phone check reads the cached profile, not the submitted form, to decide whether a
        // phone still has to be bound.
        if (TextUtils.isEmpty(ProfileCacheManager.getProfile().getTel())) {
            BindTelActivity.startMe(this, user);
            finish();
        } else {
            // The enum constant is the receiver of equals, so a null role on the form gives false
            // (not dietitian) instead of throwing.
            InitializeProfileActivity.startMe(this, User.Role.dietitian.equals(user.getRole()));
            finish();
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    private void highlightRoleNormal() {
        selectedRole = User.Role.normal;
        roleNormalImage.setImageResource(R.drawable.icon_profile_purple);
        roleDietitianImage.setImageResource(R.drawable.icon_report);

        roleNormalText.setTextColor(getResources().getColor(R.color.colorBrownLight));
        roleDietitianText.setTextColor(getResources().getColor(R.color.colorGrey));
        // Resets the invitation field on every role change, so a field shown after an invalid code
        // hides again when the role is reselected.
        invitationLayout.setVisibility(View.GONE);
    }

    private void highlightRoleDietitian() {
        selectedRole = User.Role.dietitian;
        roleNormalImage.setImageResource(R.drawable.icon_profile_grey);
        roleDietitianImage.setImageResource(R.drawable.icon_report_pigment);

        roleNormalText.setTextColor(getResources().getColor(R.color.colorGrey));
        roleDietitianText.setTextColor(getResources().getColor(R.color.colorBrownLight));
        // Same reset as the normal role. Switching roles after a rejected code therefore drops the
        // empty-code check on the next sign-up.
        invitationLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInvalidInvitation() {
        // The invitation field is shown only once the presenter rejects a code. From then on,
        // sign-up refuses an empty value.
        invitationLayout.setVisibility(View.VISIBLE);
        invitationCode.setError(getString(R.string.invalid_invitation_code));
        invitationCode.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.role_normal_img:
            case R.id.role_normal_txt:
                highlightRoleNormal();
                break;
            case R.id.role_dietitian_img:
            case R.id.role_dietitian_txt:
                highlightRoleDietitian();
                break;
            case R.id.term_of_use:
                showTermsOfUse();
                break;
            case R.id.sign_up:
                // Checks run in order: terms first, then an empty code only while the field is
                // visible. If both fail, only the terms toast appears.
                if (!termCheckBox.isChecked()) {
                    WbToastFactory.create(R.string.invalid_terms).show();
                    return;
                } else if (invitationLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(invitationCode.getText())) {
                    invitationCode.setError(getString(R.string.field_required));
                    invitationCode.requestFocus();
                } else {
                    // The code text is always passed, even when the field is hidden, in which case
                    // it may be an empty string.
                    presenter.signUp3(selectedRole, invitationCode.getText().toString());
                }

                break;
        }
    }
}
