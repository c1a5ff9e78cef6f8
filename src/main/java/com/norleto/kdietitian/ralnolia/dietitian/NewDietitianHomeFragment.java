package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.NewConsultAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.contract.NewConsultContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.NewConsultPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.message.NewMessageActivity;
import com.norleto.kdietitian.ralnolia.message.bean.Message;
import com.norleto.kdietitian.ralnolia.message.contract.NewMessageContract;
import com.norleto.kdietitian.ralnolia.message.presenter.NewMessagePresenter;
import com.norleto.kdietitian.ralnolia.user.CardActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;

import java.util.List;
import java.util.Objects;

public class NewDietitianHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewConsultContract.View, NewMessageContract.View {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.v_tips)
    View vTips;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_quick_response)
    RecyclerView rvQuickResponse;//最新快速提问列表
    @BindView(R.id.rv_recently_service)
    RecyclerView rvRecentlyService;//最近服务列表

    private NewConsultAdapter quickResponseAdapter;
    private NewConsultAdapter recentlyServiceAdapter;

    private NewMessageContract.Presenter messagePresenter;
    private NewConsultContract.Presenter mPresenter;

    public static NewDietitianHomeFragment newInstance() {
        NewDietitianHomeFragment fragment = new NewDietitianHomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return 2131427565;
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        linearLayoutManager1.setAutoMeasureEnabled(true);

        rvQuickResponse.setLayoutManager(linearLayoutManager);
        // Both lists are sized by content and have nested scrolling turned off, so they scroll
        // with the surrounding page and not on their own.
        rvQuickResponse.setHasFixedSize(true);
        rvQuickResponse.setNestedScrollingEnabled(false);

        rvRecentlyService.setLayoutManager(linearLayoutManager1);
        rvRecentlyService.setHasFixedSize(true);
        rvRecentlyService.setNestedScrollingEnabled(false);

        quickResponseAdapter = new NewConsultAdapter();
        recentlyServiceAdapter = new NewConsultAdapter();

        rvQuickResponse.setAdapter(quickResponseAdapter);
        rvRecentlyService.setAdapter(recentlyServiceAdapter);

        initDietitianData();

        messagePresenter = new NewMessagePresenter(this);
        // The two numbers are passed straight to NewConsultPresenter; their meaning is set there.
        mPresenter = new NewConsultPresenter(this, 2, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages and both lists reload each time the fragment resumes, so they stay current
        // after returning from another screen.
        setup();
    }

    @Override
    protected void initListener() {
        quickResponseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Consultation consultation = quickResponseAdapter.getItem(position);
                // Rejected and ended quick questions show the same notice and open nothing else.
                if ("rejected".equals(consultation.getStatus())) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                            .setMessage(2131690309)
                            .setCancelable(true)
                            .show();
                    return;
                }
                if ("end".equals(consultation.getStatus())) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                            .setMessage(2131690309)
                            .setCancelable(true)
                            .show();
                    return;
                }

                // This check comes after getStatus has already been called, so a null item fails
                // earlier.
                if (consultation != null)
                    ConsultationAffirmActivity.start(getActivity(), consultation, true);
            }
        });
        recentlyServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Consultation consultation = recentlyServiceAdapter.getItem(position);
                // A created consultation goes to the confirm screen, a rejected one shows a
                // notice, and all others open the group chat for its group id.
                if ("created".equals(consultation.getStatus())) {
                    ConsultationAffirmActivity.start(getActivity(), consultation, true);
                } else if ("rejected".equals(consultation.getStatus())) {
                    new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                            .setMessage(2131690309)
                            .setCancelable(true)
                            .show();
                } else {
                    if (consultation != null)
                        MUCChatActivity.startForResult(getActivity(), consultation.getGroupId(), position, consultation);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code, so any screen that returns 10086
        // triggers a reload.
        switch (resultCode) {
            case 10086:
                setup();
                break;
            default:
                break;
        }
    }

    private void initDietitianData() {
        Profile profile = ProfileCacheManager.getProfile();
        tvName.setText(profile.getNickname());
        // The hospital and office fields assume the profile has a verification with dietitian
        // data; a missing level throws here.
        tvDepartment.setText(profile.getVerification().getDietitianV().getHospital());
        tvSubject.setText(profile.getVerification().getDietitianV().getOffice());
        initStatus(ProfileCacheManager.getProfile().getVerification().getDietitianV().getState());
        AvatarHelper.loadAvatar(ivAvatar);
    }

    private void initStatus(String status) {
        // The new state is also written back to the cached profile, so the next toggle in
        // updateStates reads it.
        ProfileCacheManager.getProfile().getVerification().getDietitianV().setState(status);
        String state = "空闲中";
        // A null status throws in the switch; an unknown value keeps the default text.
        switch (status) {
            case "Leisure":
                state = "空闲中";
                break;
            case "working":
                state = "工作中";
                break;
            case "consulting":
                state = "咨询中";
                break;
            default:
                break;
        }
        tvStatus.setText(state);
    }

    private void setup() {
        messagePresenter.getUnreadMessage();
        mPresenter.getQuickConsultation(ProfileCacheManager.getProfile().getUsername(), false);
        mPresenter.getRecentConsultation(ProfileCacheManager.getProfile().getUsername(), false);
    }

    private void updateStates() {
        DietitianV dietitianV = ProfileCacheManager.getProfile().getVerification().getDietitianV();
        new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .setTitle(
                        dietitianV.getState().equals("working") ? "确定休息？" : "确定开始工作？"
                )
                .setMessage(
                        dietitianV.getState().equals("working") ? "休息中将不接受患者咨询" : ""
                )
                .setNeutralButton(2131689640, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing to do here
                    }
                })
                .setNegativeButton(2131690456, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s;
                        // The state is read again when the button is pressed, so the toggle uses
                        // the value current at that moment.
                        if (dietitianV.getState().equals("working")) {
                            s = "Leisure";
                        } else {
                            s = "working";
                        }
                        // The screen changes only once updateStatesSucceed reports the new status
                        // back.
                        mPresenter.updateStates(s);
                    }
                })
                .create().show();
    }

    @OnClick({R.id.fl_message, R.id.ll_self_introduction, R.id.ll_history_service, R.id.ll_update_price, R.id.ll_card, R.id.tv_status, R.id.ll_healthy_diet, R.id.tv_more_quick_response, R.id.tv_more_recently_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_message:
                // 跳转到信箱
                NewMessageActivity.start(getActivity(), null);
                break;
            case R.id.ll_self_introduction:
                Profile profile = ProfileCacheManager.getProfile();
                DietitianDetailActivity.startBySelf(Objects.requireNonNull(getActivity()), profile.getUsername(), true);
                break;
            case R.id.ll_update_price:
                ConsultPriceManagementActivity.Companion.launch(Objects.requireNonNull(getActivity()));
                break;
            case R.id.ll_card:
                CardActivity.startMe(Objects.requireNonNull(getActivity()));
                //跳转到名片

                break;
            case R.id.tv_status:
                updateStates();
                break;
            case R.id.ll_healthy_diet:
                // 健康菜谱
                startActivity(new Intent(getActivity(), RecipePreviewActivity.class));
                break;
            case R.id.ll_history_service:
                // 历史服务
                ServiceHistoryActivity.startMe(Objects.requireNonNull(getActivity()), false);
                break;
            case R.id.tv_more_quick_response:
                MoreConsultationActivity.start(getActivity(), true);
                break;
            case R.id.tv_more_recently_service:
                // This cast assumes the fragment is hosted by DietitianMainActivity; any other
                // host throws ClassCastException.
                DietitianMainActivity activity = (DietitianMainActivity) getActivity();
                if (activity != null) {
                    activity.onSendDiagnosisToFriend();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        setup();
    }

    //信箱
    @Override
    public void setUnreadMessage(int count) {
        // The red tip shows only when the unread count is above zero.
        vTips.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessageList(List<Message> messageList) {
    }

    @Override
    public void updateStatesSucceed(String status) {
        initStatus(status);
    }

    @Override
    public void setRecentConsultation(List<Consultation> consultationList, boolean quickConsultation, boolean loadMore) {
        // The refresh spinner stops on the first list that arrives, even if the other request is
        // still pending.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
        // Both requests report here, and the flag decides which adapter gets the data; each
        // response replaces that list rather than appending.
        if (quickConsultation) { // 如果是最新快速提问
            if (quickResponseAdapter != null) {
                quickResponseAdapter.setNewData(consultationList);
            }
        } else { // 如果是最近服务
            if (recentlyServiceAdapter != null) {
                recentlyServiceAdapter.setNewData(consultationList);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // The spinner also stops on failure, so a failed refresh does not leave it spinning.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
        Errors.error(msg);
    }
}
