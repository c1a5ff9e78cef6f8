/*
 * Shows one dietitian's profile page. The username, and an optional isSelf flag, come from the
 * launching intent. initView asks NewDietitianVPresenter for the intro and the comment list, and
 * the presenter answers through the OnDietitianVContract.View callbacks. setDietitianIntro stores
 * the intro and mounts a consult-type fragment whose selection fills mConsultSet and the consult
 * button text, then setData fills the header, rating, avatars and toolbar. Button clicks go
 * through onViewClicked, and a collect toggle returns through the presenter to
 * attentionDietitianSucceed, which updates the stored intro and the icon.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.login.presenter.NewDietitianVPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVContract;
import com.norleto.kdietitian.ralnolia.profile.ProfileDietitianConsultFragment;
import com.norleto.kdietitian.ralnolia.user.adapter.CommentAdapter;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;
import com.norleto.kdietitian.ralnolia.widget.ShareDialog;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养师详情
 */

public class DietitianDetailActivity extends ToolBarActivity implements OnDietitianVContract.View, ShareDialog.OnShareCallback {

    /**
     * These fields are filled by DietitianDetailActivity_ViewBinding and set back to null when it
     * unbinds, so later callbacks such as loadAvatar and attentionDietitianSucceed check views for
     * null first.
     */
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_avatar1)
    ImageView ivAvatar1;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.rb_grade)
    RatingBar rbGrade;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_resume)
    TextView tvResume;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.ll_more_comment)
    LinearLayout llMoreComment;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.consult)
    Button consult;
    @BindView(R.id.fl_consult_type)
    FrameLayout flConsultType;
    @BindView(R.id.ll_introduce)
    LinearLayout llIntroduce;
    @BindView(R.id.v_introduce)
    View vIntroduce;
    private CommentAdapter commentAdapter;
    /**
     * Created in initView and used for the two initial requests and for every collect toggle.
     */
    private NewDietitianVPresenter mNewDietitianVPresenter;
    /**
     * Stays null until setDietitianIntro runs, so the collect and more-comments handlers check it
     * before use.
     */
    private DietitianIntro dietitianIntro;
    /**
     * Read from the "username" extra; both start methods always put it, and it is sent to the
     * presenter as the key for the intro, comments and collect requests.
     */
    private String userName;
    /**
     * Set only by the consult-type fragment's listener, so it holds whatever type was picked last,
     * or null if none was picked.
     */
    private ConsultSet mConsultSet;
    /**
     * True only when launched through startBySelf with true; it then hides the consult button and
     * the collect icon and skips the toolbar share button.
     */
    boolean isSelf = false;

    /**
     * Puts no "isSelf" extra, so initView reads the default false.
     */
    public static void start(Activity activity, String username) {
        Intent intent = new Intent(activity, DietitianDetailActivity.class);
        intent.putExtra("username", username);
        activity.startActivity(intent);
    }

    public static void startBySelf(Activity activity, String username, boolean isSelf) {
        Intent intent = new Intent(activity, DietitianDetailActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("isSelf", isSelf);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_dietitian_detail;
    }

    @Override
    public String getTooBarTitle() {
        return "营养师";
    }

    /**
     * The list and adapter are set up before the presenter requests go out, because
     * setDietitianCommentList writes into commentAdapter.
     */
    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Disabling nested scrolling with auto-measure lets the list take its full height and
        // scroll with the outer NestedScrollView instead of by itself.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvComment.setLayoutManager(linearLayoutManager);
        rvComment.setHasFixedSize(true);
        rvComment.setNestedScrollingEnabled(false);
        rvComment.addItemDecoration(new ListDividerDecoration());
        // Starts with no data; comments arrive later through setNewData.
        commentAdapter = new CommentAdapter(R.layout.item_comment_list, null);
        rvComment.setAdapter(commentAdapter);
        userName = getIntent().getStringExtra("username");
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        mNewDietitianVPresenter = new NewDietitianVPresenter(this);
        mNewDietitianVPresenter.getDietitianIntro(userName);
        mNewDietitianVPresenter.getDietitianComment(userName);
    }

    /**
     * Needs dietitianIntro to be set; its only caller is setDietitianIntro, which assigns it
     * first.
     */
    private void setData() {
        tvName.setText(dietitianIntro.getNickname());
        tvDepartment.setText(dietitianIntro.getHospital());
        tvSubject.setText(dietitianIntro.getOffice());
        tvFans.setText(String.valueOf(dietitianIntro.getTotalCollection()));
        tvIntroduce.setText(TextUtils.isEmpty(dietitianIntro.getRecommendReason()) ? "" : dietitianIntro.getRecommendReason());
        ivCollect.setImageResource(dietitianIntro.isCollection() ? R.drawable.collected : R.drawable.collect);
        Rating rating = dietitianIntro.getRating();
        // Without a Rating the bar and grade text keep their layout defaults. When a Rating is
        // present, tvGrade shows the value read back from the bar after RatingBarHelper set it,
        // not a field of Rating.
        if (rating != null) {
            RatingBarHelper.init(rbGrade);
            RatingBarHelper.setRating(rbGrade, rating);
            tvGrade.setText(String.valueOf(rbGrade.getRating()));
        }
        // The same URL is loaded twice: once as the small avatar, and once as a bitmap that
        // loadAvatar blurs into the background.
        AvatarHelper.loadAvatar(ivAvatar1, dietitianIntro.getAvatarUrl());
        GlideHelper.load(this, dietitianIntro.getAvatarUrl(), R.drawable.default_avatar_bg, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadAvatar(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure the error drawable is turned into a bitmap, so the background is
                // still blurred from the placeholder.
                loadAvatar(AppUtil.drawable2Bitmap(errorDrawable));
            }
        });
        if (isSelf) {
            consult.setVisibility(View.GONE);
            ivCollect.setVisibility(View.GONE);
        } else {
            WbToolbarPlugin.setToolbarRightNonMenuButtons(this, WbToolbarPlugin.rightButton(R.drawable.btn_transmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar button hands the current intro to CardActivity.
                    CardActivity.startMe(DietitianDetailActivity.this, dietitianIntro);
                }
            }));
        }
    }

    @Override
    protected void onKTDestroy() {
        super.onKTDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Blurs with radius 32 inside a Runnable posted to ivAvatar, and checks ivAvatar again inside
     * it because the views may be unbound between posting and running.
     */
    private void loadAvatar(final Bitmap sentBitmap) {
        if (ivAvatar != null) {
            ivAvatar.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppUtil.fastBlur(sentBitmap, 32);
                    if (bitmap != null && ivAvatar != null) {
                        ivAvatar.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with request code 1688 returns RESULT_OK, this screen closes
        // too.
        if (requestCode == 1688 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onShare(ShareDialog.Type type) {

    }

    /**
     * One handler for all three bound buttons, told apart by view id.
     */
    @OnClick({R.id.consult, R.id.iv_collect, R.id.ll_more_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.consult://咨询
                BuyServiceActivity.startDietitianPay(this, mConsultSet, dietitianIntro);
                break;
            case R.id.iv_collect://收藏
                if (dietitianIntro != null) {
                    // Asks for the opposite of the current state; the icon changes only when
                    // attentionDietitianSucceed reports success.
                    mNewDietitianVPresenter.attentionDietitian(userName, !dietitianIntro.isCollection());
                }
                break;
            case R.id.ll_more_comment://更多评论
                // Like the collect case above, this is ignored until the intro has loaded.
                if (dietitianIntro != null) {
                    Intent intent = new Intent(this, AllDietitianCommentActivity.class);
                    intent.putExtra("username", dietitianIntro.getUsername());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void setNewDietitianVList(List<NewDietitianV> dietitianVList, boolean loadMore) {//营养师列表

    }

    /**
     * Takes the loaded intro, builds the consult-type picker from its consult sets and then fills
     * the rest of the page through setData.
     */
    @Override
    public void setDietitianIntro(DietitianIntro dietitianIntro) {
        this.dietitianIntro = dietitianIntro;
        ProfileDietitianConsultFragment profileDietitianConsultFragment = ProfileDietitianConsultFragment.newInstance(new ArrayList<>(dietitianIntro.getConsultSets()));
        profileDietitianConsultFragment.setOnConsultTypeListener(new ProfileDietitianConsultFragment.OnConsultTypeListener() {
            @Override
            public void onConsultType(ConsultSet consultSet) {
                mConsultSet = consultSet;
                // The button text follows the chosen type's describe() value.
                consult.setText(consultSet.getType().describe());
            }
        });
        // An empty or missing personal profile shows "无" instead.
        tvResume.setText(!TextUtils.isEmpty(dietitianIntro.getPersonalProfile()) ? dietitianIntro.getPersonalProfile() : "无");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_consult_type, profileDietitianConsultFragment);
        // commitAllowingStateLoss lets the fragment be added even if the response arrives after
        // the activity state was saved.
        transaction.commitAllowingStateLoss();
        setData();
    }

    /**
     * Replaces the whole list with the given comments. The more-comments row is shown when hasMore
     * is true and is never hidden here.
     */
    @Override
    public void setDietitianCommentList(List<DietitianComment> dietitianCommentList, boolean hasMore) {//评论列表
        commentAdapter.setNewData(dietitianCommentList);
        if (hasMore) {
            llMoreComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attentionDietitianSucceed(boolean attention) {//关注营养师
        // Skipped once the views are unbound; otherwise the stored intro's flag and the icon are
        // both updated so the next toggle request flips from the new state.
        if (ivCollect != null) {
            dietitianIntro.setCollection(attention);
            ivCollect.setImageResource(dietitianIntro.isCollection() ? R.drawable.collected : R.drawable.collect);
        }
    }
}
