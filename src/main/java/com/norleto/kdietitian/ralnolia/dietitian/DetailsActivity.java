/*
 * Shows a health-check report entry: the avatar, nickname and text of a ReportBean passed as the
 * "ReportBean" intent extra. onCreate sets the layout, binds the views with ButterKnife, sets up
 * the toolbar and then fills in the views. onDestroy releases the binding.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

/**
 *
 * 体检报告
 */

public class DetailsActivity extends AppCompatActivity {

    @BindView(R.id.iv_avatar_content)
    ImageView iv_avatar_content;
    @BindView(R.id.tv_list_item_chat_who)
    TextView tv_list_item_chat_who;
    @BindView(R.id.tv_list_item_chat_who_text)
    TextView tv_list_item_chat_who_text;
    ReportBean bean;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since bind looks the views up in it. init runs
        // last because it writes to the bound views.
        setContentView(2131427463);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Releasing the binding clears the view fields, so they no longer reference the
            // destroyed views.
            unbinder.unbind();
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this,"体检报告");
    }


    private void init() {
        // The caller must put a ReportBean under this exact key. Without it, bean is null and the
        // next line throws.
        bean = (ReportBean) getIntent().getSerializableExtra("ReportBean");
        AvatarHelper.help(iv_avatar_content)
                .url(bean.getHeadImage())
                .load();
        tv_list_item_chat_who.setText(bean.getNickName());
        tv_list_item_chat_who_text.setText(bean.getText());
    }
}
