/*
 * Edits a group notice on a screen started for a result, in the same way as the name editor but
 * with no empty check. Whatever text is in the field, even an empty one, is returned with
 * RESULT_OK on confirm. "previousNotice" carries the old text in and "resultNotice" carries the
 * new text out, while back returns RESULT_CANCELED with no data. The binding's Unbinder is kept so
 * it can be released in onDestroy.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class EditGroupNoticeActivity extends AppCompatActivity {

    @BindView(R.id.txt_group_notice)
    AppCompatEditText txtGroupNotice;

    private Unbinder unbinder;

    private String prevNotice;

    public static void startForEditNotice(Activity activity, String prevNotice, int requestCode) {
        Intent starter = new Intent(activity, EditGroupNoticeActivity.class);
        starter.putExtra("previousNotice", prevNotice);
        activity.startActivityForResult(starter, requestCode);
    }

    public static String fromResult(Intent result) {
        // Returns null for a null intent, which is what a cancelled result delivers, since
        // onBackPressed sets no data.
        return result == null ? null : result.getStringExtra("resultNotice");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_notice);
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_edit_group_notice);
        prevNotice = getIntent().getStringExtra("previousNotice");
        txtGroupNotice.setText(prevNotice);
        txtGroupNotice.setSelection(prevNotice.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_accomplish_edit)
    void onSubmitClicked() {
        Intent data = new Intent();
        data.putExtra("resultNotice", txtGroupNotice.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
