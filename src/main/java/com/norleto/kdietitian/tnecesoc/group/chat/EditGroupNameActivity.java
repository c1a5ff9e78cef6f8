/*
 * Edits a group name on a separate screen that the caller starts for a result. The screen fills
 * the field with the old name and puts the cursor at the end. Confirming returns the new text with
 * RESULT_OK, and pressing back returns RESULT_CANCELED. The extra keys pair up: "group_name" is
 * written by startForNewGroupName and read in onCreate, and "resultStr" is written on confirm and
 * read by fromResult.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class EditGroupNameActivity extends AppCompatActivity {

    @BindView(R.id.txt_new_group_name)
    AppCompatEditText txtNewGroupName;

    public static void startForNewGroupName(Activity activity, String prevName, int requestCode) {
        Intent starter = new Intent(activity, EditGroupNameActivity.class);
        starter.putExtra("group_name", prevName);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Reads the name that the confirm button stored, so pass it the data of a RESULT_OK result.
     */
    public static String fromResult(Intent result) {
        return result.getStringExtra("resultStr");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        ButterKnife.bind(this);
        String previousName = getIntent().getStringExtra("group_name");
        txtNewGroupName.setText(previousName);
        // Putting the cursor after the last character means typing adds to the end of the old
        // name.
        txtNewGroupName.setSelection(previousName.length());
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "修改群聊名称");
    }

    @OnClick(R.id.btn_accomplish_edit)
    public void onViewClicked() {
        // An empty field keeps the screen open and shows an inline error instead of returning a
        // result. TextUtils.isEmpty also treats null text as empty.
        if (TextUtils.isEmpty(txtNewGroupName.getText())) {
            txtNewGroupName.setError("群聊名称不能为空！");
        } else {
            String ans = txtNewGroupName.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("resultStr", ans);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
