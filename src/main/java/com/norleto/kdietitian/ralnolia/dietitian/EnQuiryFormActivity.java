/*
 * Shows one enquiry (avatar, name, question and conclusion) in read-only or edit mode. start opens
 * it read-only and loads it by the bean's id; startForResult opens it for editing, loads it by
 * group id and lets the user post text. The presenter answers through show, which fills the views,
 * and send, which returns the bean to the caller and closes the screen; obtainFromResult reads
 * that bean back from the returned Intent.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.dietitian.contract.EnquiryFormContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.EnquiryFromPresenter;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class EnQuiryFormActivity extends AppCompatActivity implements EnquiryFormContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427397);
        unbinder = ButterKnife.bind(this);

        // Each launcher sets different extras: start sets only "enquiry", and startForResult sets
        // only "isEidt" and "group-id", so bean is null in edit mode.
        bean = (EnQuiryBean) getIntent().getSerializableExtra("enquiry");
        isEidt = getIntent().getBooleanExtra("isEidt", false);
        presenter = new EnquiryFromPresenter(this);
        // Edit mode shows the input field and button and hides the conclusion text; read-only mode
        // does the reverse.
        if (isEidt) {
            groupId = getIntent().getStringExtra("group-id");
            presenter.getMessageByGroupId(groupId);
            tv_list_item_chat_tips_edt.setVisibility(View.VISIBLE);
            tv_list_item_chat_tips_button.setVisibility(View.VISIBLE);
            tv_list_item_chat_tips_text.setVisibility(View.GONE);
            tv_list_item_chat_tips_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read when the button is clicked, not when the listener is
                    // attached; String.valueOf turns the Editable into a String.
                    presenter.post(groupId,
                            String.valueOf(tv_list_item_chat_tips_edt.getText()));
                }
            });

        } else {
            // Without a bean nothing is requested, and the views keep their layout contents.
            if (bean != null)
                presenter.getMessageById(bean.getId());
            tv_list_item_chat_tips_edt.setVisibility(View.GONE);
            tv_list_item_chat_tips_button.setVisibility(View.GONE);
            tv_list_item_chat_tips_text.setVisibility(View.VISIBLE);
        }
        initToolbar();
        init();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private Unbinder unbinder;
    EnquiryFormContract.Presenter presenter;
    private EnQuiryBean bean;
    boolean isEidt = false;
    /**
     * Stays empty unless edit mode replaces it with the "group-id" extra.
     */
    String groupId = "";


    @BindView(R.id.iv_avatar_content)
    ImageView iv_avatar_content;

    @BindView(R.id.tv_list_item_chat_who)
    TextView tv_list_item_chat_who;

    @BindView(R.id.tv_list_item_chat_who_text)
    TextView tv_list_item_chat_who_text;

    @BindView(R.id.tv_list_item_chat_tips_text)
    TextView tv_list_item_chat_tips_text;

    @BindView(R.id.tv_list_item_chat_tips_edt)
    EditText tv_list_item_chat_tips_edt;

    @BindView(R.id.tv_list_item_chat_tips_button)
    Button tv_list_item_chat_tips_button;



    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void start(Context context, EnQuiryBean bean) {
        Intent intent = new Intent(context, EnQuiryFormActivity.class);
        intent.putExtra("enquiry", bean);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, because it is cast in order to call startActivityForResult; the
     * result returns to that activity, which can pass the data Intent to obtainFromResult.
     */
    public static void startForResult(Context context, boolean isEidt, String groupId, int code) {
        Intent intent = new Intent(context, EnQuiryFormActivity.class);
        intent.putExtra("isEidt", isEidt);
        intent.putExtra("group-id", groupId);
        ((Activity) context).startActivityForResult(intent, code);
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "体检报告");
    }

    private void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }


    @Override
    public void send(EnQuiryBean msg) {
        // The bean is returned with RESULT_OK under "enquiry-result", the key obtainFromResult
        // reads.
        setResult(RESULT_OK, new Intent().putExtra("enquiry-result", msg));
        finish();
    }


    @Override
    public void show(EnQuiryBean msg) {
        // A dietitian viewer sees the client's avatar and nickname; any other role sees the doctor
        // avatar and nickname.
        if (ProfileCacheManager.getProfile().getRole() == User.Role.dietitian) {
            AvatarHelper.help(iv_avatar_content).url(msg.getClientAvatar()).load();
            tv_list_item_chat_who.setText(msg.getClientNickName());
        } else {
            AvatarHelper.help(iv_avatar_content).url(msg.getDoctorAvatar()).load();
            tv_list_item_chat_who.setText(msg.getDoctorNickName());
        }


        tv_list_item_chat_who_text.setText(msg.getQuestion());
        tv_list_item_chat_tips_text.setText(msg.getConclusion());
    }

    public static EnQuiryBean obtainFromResult(Intent intent) {
        // A null Intent yields null instead of throwing, and an Intent without the extra yields
        // null too.
        return intent == null ? null : (EnQuiryBean) intent.getSerializableExtra("enquiry-result");
    }

    @Override
    public void onError(String msg) {

    }
}
