/*
 * Lets the user edit their nickname. The screen opens prefilled with the value passed in the
 * "nickname" extra. It checks the new text locally and then sends it to NicknamePresenter. On
 * success it notifies the IM listener, returns the new nickname to the caller as the activity
 * result and closes. A name the presenter reports as taken is shown as an error on the input.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener;
import com.norleto.kdietitian.ralnolia.user.contract.NicknameContract;
import com.norleto.kdietitian.ralnolia.user.presenter.NicknamePresenter;
import com.norleto.kdietitian.ralnolia.util.InputUtil;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

/**
 * @summary 修改昵称
 */
public class NicknameActivity extends AppCompatActivity implements NicknameContract.View {

    @BindView(R.id.nickname_text)
    TextInputEditText nicknameText;

    private String nickname;

    private NicknameContract.Presenter presenter;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_nickname);

        unbinder = ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreate never reached ButterKnife.bind, and the guard avoids
        // a NullPointerException in that case.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * The int named resultCode is passed as the request code of startActivityForResult, so the
     * caller's onActivityResult receives it back.
     */
    public static void startForResult(Activity activity, String nickname, int resultCode) {
        activity.startActivityForResult(new Intent(activity, NicknameActivity.class)
                .putExtra("nickname", nickname), resultCode);
    }

    /**
     * Reads the nickname that onNicknameChangedSuccessfully puts into the result intent.
     */
    public static String obtainData(Intent data) {
        return data.getStringExtra("nickname");
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Keeps the starting value so checkInputValid can reject a name that was not changed.
        nickname = intent.getStringExtra("nickname");
    }

    private void init() {
        initIntent();

        nicknameText.setText(nickname);
        InputUtil.selectEnd(nicknameText);

        presenter = new NicknamePresenter(this);
    }

    @OnClick(R.id.submit_nickname)
    void submitNickname() {
        if (checkInputValid()) {
            presenter.changeNickname(nicknameText.getText().toString());
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error on the input and
     * focuses it. The order is: empty text, then digits only ("12345" fails, "abc1" passes), then
     * equal to the starting nickname.
     */
    private boolean checkInputValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(nicknameText.getText())) {
            nicknameText.setError(getString(R.string.hint_nickname));
            nicknameText.requestFocus();
        } else if (nicknameText.getText().toString().matches("[0-9]+")) {//过滤纯数字昵称
            nicknameText.setError(getString(R.string.error_nickname));
            nicknameText.requestFocus();
        } else if (nicknameText.getText().toString().equals(nickname)) {
            nicknameText.setError(getString(R.string.error_same_nickname));
            nicknameText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onNicknameOccupied() {
        nicknameText.setError(getString(R.string.hint_existed_nickname));
        nicknameText.requestFocus();
    }

    @Override
    public void onNicknameChangedSuccessfully(String nickname) {
        //通知IM更新用户信息
        OnTIMEventsListener.INSTANCE.onProfileUpdated();

        setResult(Activity.RESULT_OK, new Intent().putExtra("nickname", nickname));
        WbToastFactory.create(R.string.success_profile_update).show();
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        Errors.error(errorMsg);
    }
}
