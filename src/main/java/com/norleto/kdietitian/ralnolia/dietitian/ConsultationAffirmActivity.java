/*
 * Shows a user's incoming consultation request so the dietitian can accept or refuse it before it
 * expires. The Consultation and the quick-question flag arrive as intent extras written by start
 * and are read in getTooBarTitle. initView then fills in the name, text and avatar, shows the
 * attached images for quick questions, and starts a countdown to 24 hours after creation.
 * Countdown callbacks toggle canClick and, on expiry, hide both buttons, while the click handler
 * sends accept or reject through NewConsultService on an IO thread. Every outcome passes through
 * dismissLoadingDialog, which sets a result code and closes the screen.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.bean.acceptBean;
import com.norleto.kdietitian.ralnolia.dietitian.model.NewConsultService;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.adapter.Image2Adapter;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.CountDownUtils;
import com.norleto.kdietitian.ralnolia.util.CountDownUtilsInterFace;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.ralnolia.widget.SpaceItemDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultationAffirmActivity extends ToolBarActivity implements CountDownUtilsInterFace.view {
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.bt_refuse)
    Button bt_refuse;
    @BindView(R.id.bt_accept)
    Button bt_accept;
    private Consultation consultation;
    private LoadingDialog loadingDialog;
    private NewConsultService service;
    private Transferee transferee;

    /**
     * Entry point. The extras it writes under "consultation" and "quickQuestion" are the keys
     * getTooBarTitle reads back, so both places must change together.
     */
    public static void start(Activity activity, Consultation consultation, boolean quickQuestion) {
        Intent intent = new Intent(activity, ConsultationAffirmActivity.class);
        intent.putExtra("consultation", consultation);
        intent.putExtra("quickQuestion", quickQuestion);
        activity.startActivity(intent);
    }

    /**
     * When the extra is missing, getTooBarTitle defaults this to true, which turns on the hint and
     * the image gallery.
     */
    private boolean quickQuestion;

    @Override
    public int getLayoutResource() {
        return 2131427388;
    }

    @Override
    public String getTooBarTitle() {
        // Besides building the title, this is the only place consultation and quickQuestion are
        // assigned, so it has to run before initView, which dereferences consultation. For
        // example, nickname A with type ONE_WEEK gives the title "A申请咨询1周".
        consultation = (Consultation) getIntent().getSerializableExtra("consultation");
        quickQuestion = getIntent().getBooleanExtra("quickQuestion", true);
        return consultation.getNormalNickname() + "申请" + getTp(consultation.getConsultType());
    }

    /**
     * Maps the server's consult type code to its Chinese label. Any unknown code falls back to the
     * CUSTOM label, and a null code makes the string switch throw NullPointerException.
     */
    private String getTp(String consultType) {
        String tp;
        switch (consultType) {
            case "ONCE":
                tp = "单次咨询";
                break;
            case "QUESTION":
                tp = "快速咨询";
                break;
            case "ONE_WEEK":
                tp = "咨询1周";
                break;
            case "FOUR_WEEKS":
                tp = "咨询4周";
                break;
            case "CUSTOM":
                tp = "定制咨询";
                break;
            default:
                tp = "定制咨询";
                break;
        }
        return tp;
    }

    @Override
    public void initView() {
        loadingDialog = LoadingDialog.create(this, 2131690366);
        service = RetrofitHelper.getDefaultRetrofit().create(NewConsultService.class);
        // Only quick questions show the hint and images. The gallery also needs a non-empty list
        // whose first URL is non-empty.
        if (quickQuestion) {
            llHint.setVisibility(View.VISIBLE);
            // 查看大图
            if (consultation.getImgsUrl() != null && !consultation.getImgsUrl().isEmpty()
                    && !TextUtils.isEmpty(consultation.getImgsUrl().get(0))) {
                // transferee is created only here, and lookImage is reached only from this
                // adapter's listener, so the viewer exists whenever it is used.
                transferee = Transferee.getDefault(this);
                rvImage.setVisibility(View.VISIBLE);
                rvImage.setHasFixedSize(true);
                rvImage.addItemDecoration(new SpaceItemDecoration(15, 4));
                rvImage.setLayoutManager(new GridLayoutManager(this, 4));
                Image2Adapter image2Adapter = new Image2Adapter(this);
                image2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            // Only clicks from a child with the rv_image id open the viewer. That
                            // child is cast to RoundedImageView, so the item layout must use that
                            // type for it.
                            case R.id.rv_image:
                                lookImage((RoundedImageView) view, (String) adapter.getItem(position));
                                break;
                        }
                    }
                });
                rvImage.setAdapter(image2Adapter);
                // Copies the URLs into a new list, so the adapter does not hold the consultation's
                // own list.
                List<String> images = new ArrayList<>(consultation.getImgsUrl());
                image2Adapter.setNewData(images);
            }
        }
        long now = consultation.getUpdated();
        // CountDownUtils reports back through this activity's countDownUtilsShow and
        // countDownError, since the activity is passed in as its view.
        countPresenter = new CountDownUtils(this);
        // 请求在创建后24小时到期
        countPresenter.init(consultation.getCreated() + 24 * 60 * 60 * 1000);
        tvTime.setText("剩余时间：" + millisToStringShort(now));
        tvName.setText(consultation.getNormalNickname());
        tvContent.setText(!TextUtils.isEmpty(consultation.getDescription()) ? consultation.getDescription() : "申请" + getTp(consultation.getConsultType()));
        AvatarHelper.loadAvatar(ivAvatar, consultation.getNormalAvatar());
    }

    @Override
    protected void onKTDestroy() {
        // Cancelling the timer stops callbacks from reaching this activity after it is destroyed.
        // The null check covers a destroy that happens before initView ran.
        super.onKTDestroy();
        if (countPresenter != null)
            countPresenter.cancelTimer();
    }

    @Override
    public void countDownUtilsShow(final String msg) {
        // The update is posted to the main thread, so the timer may call this from any thread. The
        // tvTime null check skips the update once the views have been unbound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvTime != null) {
                    // Each tick re-enables the buttons, so clicks work while time remains.
                    canClick = true;
                    tvTime.setText(msg + "后结束咨询");
                }
            }
        });
    }

    @Override
    public void countDownError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvTime != null) {
                    // On expiry this disables clicks and hides both buttons, so an expired request
                    // cannot be answered.
                    canClick = false;
                    tvTime.setText("该请求已到期！");
                }
                if (bt_refuse != null)
                    bt_refuse.setVisibility(View.GONE);
                if (bt_accept != null)
                    bt_accept.setVisibility(View.GONE);
            }
        });

    }

    CountDownUtils countPresenter;

    /**
     * Splits a millisecond count into hours, minutes and seconds by successive division and
     * remainder, leaving out any unit that is zero and dropping leftover milliseconds. For
     * example, 3,725,000 gives "1小时2分钟5秒", 60,000 gives "1分钟", and anything under 1,000 gives an
     * empty string.
     */
    public String millisToStringShort(long millis) {
        StringBuilder strBuilder = new StringBuilder();
        long temp = millis;
        long hper = 1000 * 60 * 60;
        long mper = 1000 * 60;
        long sper = 1000;
        if (temp / hper > 0)
            strBuilder.append(temp / hper).append("小时");
        temp %= hper;
        if (temp / mper > 0)
            strBuilder.append(temp / mper).append("分钟");
        temp %= mper;
        if (temp / sper > 0)
            strBuilder.append(temp / sper).append("秒");
        return strBuilder.toString();
    }

    /**
     * Both buttons share this handler. canClick, which the countdown callbacks set, blocks both
     * actions once the request has expired.
     */
    @OnClick({R.id.bt_accept, R.id.bt_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_accept:
                if (canClick)
                    accept();
                break;
            case R.id.bt_refuse:
                if (canClick)
                    reject();
                break;
        }
    }

    /**
     * Starts as true so the buttons work before the first countdown callback arrives.
     */
    boolean canClick = true;

    /**
     * Opens a full-screen viewer for the single tapped image. It uses the tapped thumbnail as the
     * transition origin and Glide to load the full picture.
     */
    private void lookImage(RoundedImageView rvImage, String item) {
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(0)
                .setSourceImageList(Collections.singletonList(item))
                .setMissPlaceHolder(android.R.color.black)
                .setErrorPlaceHolder(android.R.color.black)
                .setOriginImageList(Collections.singletonList((ImageView) rvImage))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();
        transferee.apply(config);
        transferee.show();
    }

    @SuppressLint("CheckResult")
    private void accept() {
        showLoadingDialog();
        // Accepting sends the token header plus the consultation id and group id, while rejecting
        // below needs only the request code.
        service.accept(TokenStorer.getTokenHeaderValue(), consultation.getId(), consultation.getGroupId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<acceptBean>() {
                    @Override
                    public void accept(acceptBean result) {
                        // Only a non-null result opens the group chat for this consultation. The
                        // activity then closes through dismissLoadingDialog and finish.
                        if (result != null) {
                            MUCChatActivity.startForResult(ConsultationAffirmActivity.this, consultation.getGroupId(), 0, consultation);
                            dismissLoadingDialog();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void reject() {
        showLoadingDialog();
        // Rejection sends only the request code. On success, the dialog helper closes this screen.
        service.reject(TokenStorer.getTokenHeaderValue(), consultation.getRequestCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        dismissLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        onError(throwable.toString());
                    }
                });
    }

    /**
     * Both request error paths end here, so after a failure is reported through Errors the screen
     * also closes.
     */
    private void onError(String msg) {
        dismissLoadingDialog();
        Errors.error(msg);
    }

    /**
     * Besides hiding the dialog, this sets result code 10086 and finishes the activity, so each
     * completed accept or reject, successful or failed, returns that code to the caller. Before
     * initView creates the dialog, this does nothing.
     */
    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            setResult(10086);
            loadingDialog.dismiss();
            finish();
        }

    }

    /**
     * Does nothing if initView has not yet created the dialog.
     */
    private void showLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }

    }
}
