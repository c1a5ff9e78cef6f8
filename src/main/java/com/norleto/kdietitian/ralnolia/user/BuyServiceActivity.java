/*
 * Lets a user pay for either a quick question or a dietitian consultation. The two static starters
 * pack the order into the intent, and initView reads it back and fills in the price: from the
 * presenter for a quick question, or straight from the ConsultSet otherwise. The pay button hands
 * the order, the chosen payment channel and any coupon id to the presenter. The presenter answers
 * through setPrice, setGroupId, paySucceed and the error callbacks, and the WeChat pay receiver
 * installed in initListener also reaches paySucceed. Coupons are picked in CouponsActivity and
 * come back through onActivityResult, where setCoupons works out the shown real price from the
 * stored price.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.contract.BuyServiceContract;
import com.norleto.kdietitian.ralnolia.user.contract.CouponsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.BuyServicePresenter;
import com.norleto.kdietitian.ralnolia.util.DoubleUtil;
import com.norleto.kdietitian.ralnolia.util.FormatUtil;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPayReceiver;

import java.util.ArrayList;
import java.util.List;

public class BuyServiceActivity extends ToolBarActivity implements BuyServiceContract.View, CouponsContract.View {

    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.tv_dietitian_name)
    TextView tvDietitianName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.tv_real_price)
    TextView tvRealPrice;

    @BindView(R.id.pay_by_ali)
    AppCompatRadioButton payByAli;
    @BindView(R.id.rl_pay_by_ali)
    RelativeLayout rlPayByAli;
    @BindView(R.id.pay_by_wx)
    AppCompatRadioButton payByWx;
    @BindView(R.id.rl_pay_by_wx)
    RelativeLayout rlPayByWx;
    @BindView(R.id.toolbar_right_non_menu_button_textview)
    TextView mToolsBarRightButton;

    static String USERTAG = "USERTAG";
    static String USERTAGINFO = "USERTAGINFO";
    private BuyServiceContract.Presenter presenter;
    /**
     * True for the quick-question flow. initView defaults it to true when the extra is absent,
     * which is always the case for intents built by startQuickQuestionPay.
     */
    private boolean buyQuickQuest;
    private String quickQuestion;
    /**
     * Stays null when the question has no images, because the starter only adds the extra for a
     * non-empty list.
     */
    private ArrayList<Uri> imageList;
    private ConsultSet consultSet;
    private DietitianIntro dietitianIntro;

    /**
     * The chosen coupon, or null. Its id is sent with the payment, and an empty string is sent
     * when it is null.
     */
    private Coupons coupons;
    /**
     * Base price from the last setPrice call; setCoupons derives the discounted real price from
     * this value.
     */
    private double price;
    /**
     * Set by the presenter; when it is non-empty at payment success, the chat for this group is
     * opened.
     */
    private String groupId;
    private LoadingDialog loadingDialog;
    /**
     * Either "QUESTION" or the string form of the consult type; it is sent to CouponsActivity as
     * its "type" extra.
     */
    private String type = "";

    /**
     * Uses request code 1688 and writes no buyQuickQuest extra, so initView falls back to its
     * default of true.
     */
    public static void startQuickQuestionPay(Activity context, String quickQuestion, ArrayList<Uri> imageList) {
        Intent intent = new Intent(context, BuyServiceActivity.class);
        intent.putExtra("quickQuestion", quickQuestion);
        if (imageList != null && imageList.size() > 0) {
            intent.putExtra("imageList", imageList);
        }
        context.startActivityForResult(intent, 1688);
    }

    /**
     * Does nothing unless both objects are non-null. Both go in as Serializable extras, and
     * buyQuickQuest is set to false to select the consultation branch in initView.
     */
    public static void startDietitianPay(Activity context, ConsultSet consultSet, DietitianIntro dietitianIntro) {
        if (consultSet != null && dietitianIntro != null) {
            Intent intent = new Intent(context, BuyServiceActivity.class);
            intent.putExtra("consultSet", consultSet);
            intent.putExtra("dietitianIntro", dietitianIntro);
            intent.putExtra("buyQuickQuest", false);
            context.startActivityForResult(intent, 1688);
        }
    }

    private WeChatPayReceiver wxPayReceiver;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_service;
    }

    @Override
    public String getTooBarTitle() {
        return getString(R.string.title_buy_service);
    }

    /**
     * For a quick question, the price is requested from the presenter and arrives later through
     * setPrice. For a consultation, the price comes from the ConsultSet and is applied at once.
     */
    @Override
    public void initView() {
        mToolsBarRightButton.setVisibility(View.GONE);
        presenter = new BuyServicePresenter(this);
        buyQuickQuest = getIntent().getBooleanExtra("buyQuickQuest", true);
        if (buyQuickQuest) {
            imageList = getIntent().getParcelableArrayListExtra("imageList");
            quickQuestion = getIntent().getStringExtra("quickQuestion");
            tvServiceName.setText("快速提问服务");
            type = "QUESTION";
            presenter.getQuickQuestionPrice();
        } else {
            consultSet = (ConsultSet) getIntent().getSerializableExtra("consultSet");
            dietitianIntro = (DietitianIntro) getIntent().getSerializableExtra("dietitianIntro");
            type = String.valueOf(consultSet.getType());
            initDietitianData();
        }

        // Created after the branch, so in the consultation path setPrice runs before the dialog
        // exists; the null check in dismissLoadingDialog covers that case.
        loadingDialog = LoadingDialog.create(BuyServiceActivity.this, R.string.loading);
    }

    private void initDietitianData() {
        tvDietitianName.setText(dietitianIntro.getNickname());
        tvServiceName.setText(consultSet.getType().describe());
        setPrice(consultSet.getPrice());
    }

    /**
     * Each radio button unchecks the other when it is checked, so at most one channel stays
     * selected. The receiver sends a WeChat success to paySucceed, and on failure it closes the
     * dialog and shows a toast.
     */
    @Override
    protected void initListener() {
        payByAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) payByWx.setChecked(false);
            }
        });
        payByWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) payByAli.setChecked(false);
            }
        });
        wxPayReceiver = WeChatPayReceiver.install(this, new WeChatPay.WeChatPaymentListener() {
            @Override
            public void onPaymentSuccess() {
                paySucceed();
            }

            @Override
            public void onPaymentFailed() {
                dismissLoadingDialog();
                WbToastFactory.create(R.string.msg_pay_wx_fail).show();
            }
        });
    }

    /**
     * Unregisters the receiver and clears the reference, so a repeated call does nothing.
     */
    @Override
    protected void onKTDestroy() {
        super.onKTDestroy();
        if (wxPayReceiver != null) {
            WeChatPayReceiver.uninstall(this, wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    /**
     * The clickable rows around each radio button select that channel, unchecking the other one
     * first.
     */
    @OnClick({R.id.ll_coupons, R.id.rl_pay_by_ali, R.id.rl_pay_by_wx, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_by_ali:
                payByWx.setChecked(false);
                payByAli.setChecked(true);
                break;
            case R.id.rl_pay_by_wx:
                payByAli.setChecked(false);
                payByWx.setChecked(true);
                break;
            case R.id.ll_coupons:
                startActivityForResult(new Intent(this, CouponsActivity.class)
                        .putExtra("comeFrom", "BuyServiceActivity")
                        .putExtra("type", type), 1689);
                break;
            // The payment type is "alipay" only when the Ali button is checked; in every other
            // case, including neither being checked, it is "wx".
            case R.id.bt_pay:
                showLoadingDialog();
                String id = "";
                if (coupons != null) {
                    id = coupons.getId();
                }
                String payType;
                if (payByAli.isChecked()) {
                    payType = "alipay";
                } else {
                    payType = "wx";
                }
                if (buyQuickQuest) {
                    presenter.payByQuickQuestion(this, quickQuestion, payType, id, imageList);
                } else {
                    presenter.payByDietitian(this,
                            dietitianIntro.getUsername(), consultSet.getType(),
                            payType, id);
                }
                break;
        }
    }

    /**
     * Only request code 1689, the coupon picker, is handled. An OK result with data applies the
     * returned coupon, a cancel resets to no coupon, and an OK result with null data leaves the
     * current coupon in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1689 && data != null) {
            Coupons coupons = (Coupons) data.getSerializableExtra("Coupons");
            setCoupons(coupons);
        } else if (resultCode == RESULT_CANCELED && requestCode == 1689) {
            setCoupons(null);
        }
    }

    /**
     * Shows the same formatted amount as both the list price and the real price, so any coupon
     * adjustment already shown on the real price is replaced.
     */
    @Override
    public void setPrice(double price) {
        dismissLoadingDialog();
        this.price = price;
        String priceStr = FormatUtil.formatMoney(price);
        tvPrice.setText(priceStr);
        tvRealPrice.setText(priceStr);
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Logs msg through Errors, but the toast always shows the same fixed text whatever msg holds.
     */
    @Override
    public void onError(String msg) {
        dismissLoadingDialog();
        Errors.error(msg);
        WbToastFactory.create("不能同时向同一位营养师发起多次咨询！").show();
    }

    /**
     * Leaves the screen via onBackPressed, since no price could be loaded.
     */
    @Override
    public void loadPriceError() {
        dismissLoadingDialog();
        WbToastFactory.create("获取价格失败，请稍后再试").show();
        onBackPressed();
    }

    @Override
    public void setCouponsList(List<Coupons> couponsList, int totalCount) {

    }

    @Override
    public void onLoadMoreCouponsList(List<Coupons> couponsList) {

    }

    /**
     * Reached from the presenter or the WeChat receiver. If a group id was set, the group chat is
     * opened before RESULT_OK is returned to the caller that started this screen with request code
     * 1688.
     */
    @Override
    public void paySucceed() {
        dismissLoadingDialog();
        WbToastFactory.create(R.string.msg_pay_success_).show();
        if (!TextUtils.isEmpty(groupId)) {
            MUCChatActivity.startForResult(this, groupId, RESULT_OK);
        }
        setResult(RESULT_OK);
        finish();
        onBackPressed();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * A "DISCOUNT" coupon gives price × rebate / 100; for example, 50 with rebate 80 gives 40. Any
     * other coupon subtracts its money, so 50 minus 10 gives 40. When the money reaches or exceeds
     * the price (50 minus 50 is 0), both labels are emptied and a toast is shown, while the coupon
     * stays stored in the field.
     */
    private void setCoupons(Coupons coupons) {
        this.coupons = coupons;
        if (coupons != null) {
            if ("DISCOUNT".equals(coupons.getPreferentialType())) {
                tvCoupons.setText(coupons.getTitle());
                tvRealPrice.setText(FormatUtil.formatMoney(
                        DoubleUtil.multiply(price, DoubleUtil.divide(coupons.getRebate(), 100.0))));
            } else {
                if (price - coupons.getMoney() > 0) {
                    tvCoupons.setText(coupons.getTitle());
                    tvRealPrice.setText(FormatUtil.formatMoney(price - coupons.getMoney()));
                } else {
                    tvCoupons.setText("");
                    tvRealPrice.setText("");
                    WbToastFactory.create("不能选择低于价格的折扣！").show();
                }
            }
        } else {
            // Null means no coupon. The real-price label is emptied here instead of being reset to
            // the base price.
            tvCoupons.setText("无");
            tvRealPrice.setText("");
        }
    }
}
