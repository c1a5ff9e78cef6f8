/*
 * A screen where the user types a quick reply and saves it. The save button checks that the text
 * is not empty, then builds a QuickReplyPresenter and calls addReply. The presenter reports back
 * through OnReplyListener. When onSuccess receives an AddReplyBean with a non-empty reply, the
 * screen returns result 201 to whoever opened it with startForRusult (request code 200) and
 * closes.
 */
package com.norleto.kdietitian.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.im.bean.AddReplyBean;
import com.norleto.kdietitian.im.service.OnReplyListener;
import com.norleto.kdietitian.im.service.QuickReplyPresenter;

public class AddReplyActivity extends BaseActivity implements View.OnClickListener, OnReplyListener {

    @BindView(R.id.base_toolbar)
    Toolbar mBaseToolbar;
    @BindView(R.id.back_arrow)
    ImageButton mBackArrow;
    @BindView(R.id.customer_add)
    EditText mCustomerAdd;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Not bound to a view; it is reassigned on each save tap.
     */
    QuickReplyPresenter presenter;
    @BindView(R.id.toolbar_subtitle)
    TextView mToolbarSubtitle;
    @BindView(R.id.toolbar_right_non_menu_button_2)
    ImageView mToolbarRightNonMenuButton2;
    @BindView(R.id.toolbar_right_non_menu_button_1)
    ImageView mToolbarRightNonMenuButton1;
    @BindView(R.id.toolbar_right_non_menu_button_textview)
    TextView mToolbarRightNonMenuButtonTextview;
    @BindView(R.id.customer_add_save_button)
    Button mCustomerAddSaveButton;


    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_reply);
        // Clears the toolbar title so this screen shows none.
        mToolbarTitle.setText("");
        mCustomerAddSaveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        String reply = mCustomerAdd.getText().toString();
        if (!TextUtils.isEmpty(reply)) {

            // A new presenter is built on every tap, so tapping repeatedly before a reply arrives
            // sends the request again each time.
            presenter = new QuickReplyPresenter(this, Release.Http.getBaseUrl());
            presenter.addReply(reply);
        } else {
            // Empty input only shows a toast and sends no request.
            WbToastFactory.toast(getString(R.string.add_reply_empty));
        }
    }

    @Override
    public void onError(String msg) {

    }

    public static void startForRusult(Activity context) {
        Intent intent = new Intent(context, AddReplyActivity.class);
        // Request code 200 pairs with result code 201, which onSuccess sets, so the caller should
        // check both.
        context.startActivityForResult(intent, 200);
    }

    @Override
    public void onSuccess(Object o) {
        if(o instanceof AddReplyBean) {
            AddReplyBean bean = (AddReplyBean) o;
            // The screen closes only when the returned bean holds a non-empty reply. Any other
            // callback object, or an empty reply, leaves it open.
            if(!TextUtils.isEmpty(bean.getReply())) {
                setResult(201);
                finish();
            }
        }
    }
}
