package com.norleto.kdietitian.ralnolia.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.message.adapter.NewMessageAdapter;
import com.norleto.kdietitian.ralnolia.message.bean.Message;
import com.norleto.kdietitian.ralnolia.message.contract.NewMessageContract;
import com.norleto.kdietitian.ralnolia.message.presenter.NewMessagePresenter;
import com.norleto.kdietitian.ralnolia.message.service.NewMessageService;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupListContract;
import com.norleto.kdietitian.tnecesoc.group.chat.presenter.GroupListPresenter;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class NewMessageActivity extends ToolBarActivity implements NewMessageContract.View, GroupListContract.View {
    private NewMessageAdapter mNewMessageAdapter;
    private NewMessageContract.Presenter presenter;
    private NewMessageService.Type type;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private GroupListContract.Presenter msgPresenter;

    public static void start(Activity activity, NewMessageService.Type type) {
        Intent intent = new Intent(activity, NewMessageActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return 2131427443;
    }

    @Override
    public String getTooBarTitle() {
        type = (NewMessageService.Type) getIntent().getSerializableExtra("type");
        String string = getString(2131690174);
        if (type != null) {
            switch (type) {
                case CONSULTING_INTERACTION:
                    string = "咨询互动";
                    break;
                case SYSTEM_NOTIFICATION:
                    string = "系统公告";
                    break;
                case FEEDBACK:
                    string = "意见反馈";
                    break;
            }
        }
        return string;
    }


    @Override
    public void initView() {
        msgPresenter = new GroupListPresenter(this);
        if (type != null) {
            llTop.setVisibility(View.GONE);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration());
        mNewMessageAdapter = new NewMessageAdapter(2131427498);
        recyclerView.setAdapter(mNewMessageAdapter);
        presenter = new NewMessagePresenter(this);
        String type1 = "";
        if (type != null) {
            switch (type) {
                case CONSULTING_INTERACTION:
                    type1 = "CONSULTING_INTERACTION";
                    break;
                case SYSTEM_NOTIFICATION:
                    type1 = "SYSTEM_NOTIFICATION";
                    break;
                case FEEDBACK:
                    type1 = "FEEDBACK";
                    break;
            }
        }
        presenter.getMessage(type1);
    }


    @OnClick({R.id.ll_message, R.id.ll_notices, R.id.ll_suggest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_message:
                start(this, NewMessageService.Type.CONSULTING_INTERACTION);
                break;
            case R.id.ll_notices:
                start(this, NewMessageService.Type.SYSTEM_NOTIFICATION);
                break;
            case R.id.ll_suggest:
                start(this, NewMessageService.Type.FEEDBACK);
                break;
        }
    }

    @Override
    public void setUnreadMessage(int number) {

    }

    @Override
    public void setMessageList(List<Message> messageList) {
        mNewMessageAdapter.setNewData(messageList);
        if (type == NewMessageService.Type.CONSULTING_INTERACTION) {
            msgPresenter.install();
        }
        if (type == null) {
            List<String> ids = new ArrayList<>();
            for (Message message : mNewMessageAdapter.getData()) {
                ids.add(message.getId());
            }
            if (ids.size() > 0) {
                presenter.readMessage(ids);
            }
            try {
                mNewMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (messageList.get(position).getMessageType()) {
                            case CONSULTING_INTERACTION:
                                start(NewMessageActivity.this, NewMessageService.Type.CONSULTING_INTERACTION);
                                break;
                            case SYSTEM_NOTIFICATION:
                                AlertDialog.Builder builder = new AlertDialog.Builder(NewMessageActivity.this);
                                builder.setTitle("公告");
                                builder.setMessage(messageList.get(position).getText());
                                builder.show();
                                break;
                            case FEEDBACK:
                                start(NewMessageActivity.this, NewMessageService.Type.FEEDBACK);
                                break;
                        }
                    }
                });
            } catch (Exception e){
            }
        }
    }

    @Override
    protected void onKTDestroy() {
        msgPresenter.uninstall();
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void push(List<TIMGroupDetailInfo> joinedGroups, List<TIMGroupDetailInfo> shouldMarked) {
        try {
            List<Message> messageList = new ArrayList<>();
            for (TIMGroupDetailInfo timGroupDetailInfo : shouldMarked) {
                Message msg = new Message();
                msg.setId(timGroupDetailInfo.getGroupId());
                msg.setMessageType(NewMessageService.Type.CONSULTING_INTERACTION);
                msg.setText(timGroupDetailInfo.getGroupIntroduction());
                msg.setFeedback(timGroupDetailInfo.getGroupNotification());
                msg.setContactinfo(timGroupDetailInfo.getGroupId());
                msg.setTime(timGroupDetailInfo.getCreateTime());
                messageList.add(msg);
            }
            mNewMessageAdapter.setNewData(messageList);
        } catch (Exception e){

        }
    }

    @Override
    public void showNewMessage(TIMGroupDetailInfo timGroupDetailInfo) {
        msgPresenter.markMessageAsRead(timGroupDetailInfo);
    }

    @Override
    public void showMessageRead(TIMGroupDetailInfo timGroupDetailInfo) {

    }

    @Override
    public void showFailure(String message) {

    }
}
