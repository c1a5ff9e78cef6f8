/*
 * Shows two lists of stored replies and hands the chosen one back to the activity that opened this
 * screen. startForRusult opens it with type "chat" and request code 200. onKTCreate wires the
 * toolbar and calls initData, which builds a QuickReplyPresenter with this activity as its
 * listener and requests the replies. onSuccess then fills the BusinessReplys list and the
 * QuickReplys list from one response. When the type is "chat", tapping a row in either list
 * returns that row's reply under "msg" with result code 201 and closes the screen.
 */
package com.norleto.kdietitian.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.im.adapter.QuickReplyAdapter;
import com.norleto.kdietitian.im.adapter.QuickReplyComAdapter;
import com.norleto.kdietitian.im.bean.QuickReplyBean;
import com.norleto.kdietitian.im.service.OnReplyListener;
import com.norleto.kdietitian.im.service.QuickReplyPresenter;

import java.util.List;

public class QuickReplyActivity extends BaseActivity implements OnReplyListener {

    @BindView(R.id.back_arrow)
    ImageButton backArrow;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right_non_menu_button_textview)
    TextView mToolbarRightNonMenuButtonTextview;
    @BindView(R.id.base_toolbar)
    Toolbar mBaseToolbar;
    @BindView(R.id.rv_reply_com)
    RecyclerView mRvReplyCom;
    @BindView(R.id.rv_reply_my)
    RecyclerView mRvReplyMy;
    QuickReplyPresenter presenter;
    QuickReplyAdapter adapter;
    QuickReplyComAdapter comAdapter;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_quick_reply);
        mToolbarTitle.setText("");
        mToolbarRightNonMenuButtonTextview.setText("添加");
        mToolbarRightNonMenuButtonTextview.setVisibility(View.VISIBLE);
        // The add button opens AddReplyActivity for a result; the lists are refreshed afterwards
        // only through onActivityResult below.
        mToolbarRightNonMenuButtonTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReplyActivity.startForRusult(QuickReplyActivity.this);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }


    /**
     * Callers should check for request code 200 and result code 201, then read the chosen text
     * from the "msg" extra; the "chat" type is what makes row taps return a result at all.
     */
    public static void startForRusult(Activity context) {
        Intent intent = new Intent(context, QuickReplyActivity.class);
        intent.putExtra("type", "chat");
        context.startActivityForResult(intent, 200);
    }

    private void initData() {
        // onSuccess writes into comAdapter and adapter, which are only assigned further down, so
        // the response must arrive after this method has finished.
        presenter = new QuickReplyPresenter(this, Release.Http.getBaseUrl());
        presenter.reply();

        mRvReplyCom.setHasFixedSize(true);
        mRvReplyCom.setLayoutManager(new LinearLayoutManager(this));
        comAdapter = new QuickReplyComAdapter(R.layout.item_reply_view);
        mRvReplyCom.setAdapter(comAdapter);
        comAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without the "chat" type a tap does nothing and the screen stays open; with it,
                // tapping row 2 returns that row's reply text and closes.
                String type = getIntent().getStringExtra("type");
                if ("chat".equals(type)) {
                    List<QuickReplyBean.ContentBean.BusinessReplysBean> contentBeans = comAdapter.getData();
                    QuickReplyBean.ContentBean.BusinessReplysBean bean = contentBeans.get(position);
                    Intent it = new Intent();
                    it.putExtra("msg", bean.getReply());
                    setResult(201, it);
                    finish();
                }
            }
        });

        mRvReplyMy.setHasFixedSize(true);
        mRvReplyMy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickReplyAdapter(R.layout.item_reply_view);
        mRvReplyMy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter shadows the field, but it is the list that was tapped, so
                // getData() gives the QuickReplys rows.
                if ("chat".equals(getIntent().getStringExtra("type"))) {
                    List<QuickReplyBean.ContentBean.QuickReplysBean> contentBeans = adapter.getData();
                    QuickReplyBean.ContentBean.QuickReplysBean bean = contentBeans.get(position);
                    Intent it = new Intent();
                    it.putExtra("msg", bean.getReply());
                    setResult(201, it);
                    finish();
                }
            }
        });


    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(Object success) {
        // Results of any other type are ignored.
        if (success instanceof QuickReplyBean) {
            QuickReplyBean bean = (QuickReplyBean) success;
            // replaceData swaps the whole list, so a reload after adding a reply does not append
            // duplicates; loadMoreComplete ends any pending load-more state.
            comAdapter.replaceData(bean.getContent().getBusinessReplys());
            comAdapter.loadMoreComplete();

            adapter.replaceData(bean.getContent().getQuickReplys());
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair reloads; if the presenter already exists the replies
        // are just requested again, otherwise initData builds the presenter and both adapters
        // first.
        if (requestCode == 200 && resultCode == 201) {
            if (presenter != null) {
                presenter.reply();
            } else {
                initData();
            }
        }
    }

    @Override
    protected void onKTDestroy() {
        super.onKTDestroy();
    }
}
