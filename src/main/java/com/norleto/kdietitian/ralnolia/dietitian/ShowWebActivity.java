/*
 * Hosts the store's web pages inside an AgentWeb WebView, logs the page in by posting the saved
 * access token, and lets page script call back into the app. initView builds the WebView,
 * registers a script bridge named "ketogenic" and then posts the token with the requested return
 * page. The bridge's pay method starts either a wx or an Alipay payment; its outcome steers the
 * same WebView to the payment-ok page or back to the orders page. The wx receiver created by pay
 * is kept in a field so onKTDestroy can uninstall it, and the page title handler turns titles that
 * carry store page names into navigations.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.user.bean.PayRes;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbShare;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayResponse;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayUtils;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPayReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * AgentWeb
 */
public class ShowWebActivity extends BaseActivity {
    /**
     * Parent layout that AgentWeb fills with its WebView at full width and height.
     */
    @BindView(R.id.activity_broswer)
    LinearLayout viewParent;
    /**
     * Return page name sent as returl in the login post; initView replaces this default with the
     * intent's "php" extra.
     */
    String php = "index.php";
    /**
     * Listener for wx payment results; set by the bridge's pay method and released in onKTDestroy.
     */
    WeChatPayReceiver wxPayReceiver;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView so the bound viewParent exists when AgentWeb
        // attaches to it.
        setContentView(2131427367);
        initView();
    }

    @Override
    protected void onKTDestroy() {
        super.onKTDestroy();
        // The null check covers screens where pay was never called; clearing the field stops a
        // second uninstall.
        if (wxPayReceiver != null) {
            WeChatPayReceiver.uninstall(this, wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    /**
     * Passes the return page name as the "php" extra, which initView reads into php.
     */
    public static void startMe(Context context, String php) {
        context.startActivity(new Intent(context, ShowWebActivity.class)
                .putExtra("php", php));
    }

    private AgentWeb agentWeb;

    public void initView() {
        // The extra overwrites the field default, so the page given to startMe is the one used as
        // returl.
        php = getIntent().getStringExtra("php");
        // go("") starts with an empty load; the real first page comes from the login post at the
        // end of this method.
        agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(viewParent, -1, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(2131427502, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(null)//采用默认实现的 WebView
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go("");
        agentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        agentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
        // agentWeb.getWebCreator().getWebView().getSettings().setAppCacheEnabled(true); -- removed from the platform in API 33 (AppCache is gone)
        agentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);//是否支持手势放大缩小
        // Replaces the whole default user agent with a fixed value, so pages see this string
        // instead of the usual WebView one.
        agentWeb.getWebCreator().getWebView().getSettings().setUserAgentString("ketogenic-ANDRDOID");
        // Methods marked @JavascriptInterface on this object are callable from page script as
        // ketogenic.back(), ketogenic.pay(...) and ketogenic.share(...); they run on the WebView's
        // bridge thread, not the main thread.
        agentWeb.getWebCreator().getWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back() {
                finish();
            }

            // The pay argument is not read; json must be a JSON object whose id, type and msg
            // fields drive the payment. optString yields "" for a missing field, so a missing type
            // goes down the Alipay branch.
            @JavascriptInterface
            @SuppressLint("CheckResult")
            public void pay(String pay, String json) {
                try {
                    // The receiver is installed before the JSON is parsed, so it stays installed
                    // even when parsing throws; each call replaces the field with a new receiver.
                    wxPayReceiver = WeChatPayReceiver.install(ShowWebActivity.this, new WeChatPay.WeChatPaymentListener() {
                        @Override
                        public void onPaymentSuccess() {
                            agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");

                        }

                        // On failure the page is logged in again with returl=orders.php, which
                        // lands the user on their orders, and a toast is shown.
                        @Override
                        public void onPaymentFailed() {
                            String url = "https://shop.example/store/getsession.php";
                            String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=orders.php";
                            agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());
                            WbToastFactory.create(2131690053).show();
                        }
                    });
                    JSONObject payJson = new JSONObject(json);
                    String id = payJson.optString("id");
                    String type = payJson.optString("type");
                    String msg = payJson.optString("msg");
                    RelationService relationService = RetrofitHelper.getDefaultRetrofit()
                            .create(RelationService.class);
                    // Only the exact string "wx" selects the wx path; every other type, including
                    // "", uses the Alipay request below.
                    if (type.equals("wx")) {

                        // The wx request returns a parsed PayRes with the signing fields; the app
                        // SDK is then opened with them and the final result arrives through
                        // wxPayReceiver, not through this chain.
                        relationService.h5WXPay(TokenStorer.getTokenHeaderValue(), id, type, msg)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<PayRes, ObservableSource<AlipayResponse>>() {
                                    @Override
                                    public ObservableSource<AlipayResponse> apply(PayRes payRes) {
                                        PayReq wect = new PayReq();
                                        wect.appId = payRes.getAppId();
                                        wect.partnerId = payRes.getPartnerId();
                                        wect.prepayId = payRes.getPrepayId();
                                        // The package value is fixed rather than taken from the
                                        // server response.
                                        wect.packageValue = "Sign=WXPay";
                                        wect.nonceStr = payRes.getNonceStr();
                                        wect.timeStamp = payRes.getTimeStamp();
                                        wect.sign = payRes.getSign();
                                        WeChatPay.with(ShowWebActivity.this).pay(wect);
                                        // Emits a placeholder response so the chain completes; the
                                        // payok page is loaded here only if that placeholder
                                        // reports success.
                                        return Observable.just(new AlipayResponse(null));
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<AlipayResponse>() {
                                               @Override
                                               public void accept(AlipayResponse res) {
                                                   // observeOn(main) above makes this run on the main
                                                   // thread, which the WebView calls require.
                                                   if (res.isSuccessful()) {

                                                       agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");
                                                   }
                                               }
                                           }
                                        , new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                    } else {
                        // A separate Retrofit with the scalars converter makes the Alipay endpoint
                        // return its body as a raw String, which is the order string AlipayUtils
                        // expects.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Release.Http.getBaseUrl())
                                .client(RetrofitHelper.getDefaultOkHttpClient())
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

                        RelationService aliRelationService = retrofit.create(RelationService.class);

                        // msg from the page is not forwarded here; a single space is sent in its
                        // place.
                        aliRelationService.h5ALIPay(TokenStorer.getTokenHeaderValue(), id, type, " ")
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<String, ObservableSource<AlipayResponse>>() {
                                    @Override
                                    public ObservableSource<AlipayResponse> apply(String payRes) {
                                        // Hands the raw order string to the Alipay SDK; the
                                        // returned observable emits the payment result.
                                        return AlipayUtils.with(ShowWebActivity.this).pay(payRes);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<AlipayResponse>() {
                                               @Override
                                               public void accept(AlipayResponse res) {
                                                   // Success loads the payment-ok page; any other
                                                   // result repeats the wx failure handling: re-login
                                                   // toward orders.php plus a toast.
                                                   if (res.isSuccessful()) {

                                                       agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");
                                                   } else {
                                                       String url = "https://shop.example/store/getsession.php";
                                                       String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=orders.php";
                                                       agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());

                                                       WbToastFactory.create(2131690053).show();
                                                   }
                                               }
                                           }
                                        , new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The json argument is not read; the share dialog opens only when write storage
            // permission is already held, otherwise the call does nothing.
            @JavascriptInterface
            public void share(String json) {
                WbShare wbShare = WbShare.create(ShowWebActivity.this);
                if (WriteStorageHelper.hasPermission(ShowWebActivity.this)) {
                    wbShare.showShareDialog();
                }
            }//结束JS调用

        }, "ketogenic");//注意这里 H5接受参数的方法
        // Logs the WebView in by POSTing the token and return page as form data; with php =
        // "orders.php" the body is accessToken=<token>&returl=orders.php.
        String url = "https://shop.example/store/getsession.php";
        String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=" + php;
        agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());
    }

    /**
     * WebViewClient ，与 WebView 消息通信
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // The dialog cannot be dismissed by back or outside taps, so the handler always gets
        // either proceed or cancel from one of the two buttons.
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            new AlertDialog.Builder(ShowWebActivity.this)
                    .setCancelable(false)
                    .setTitle(2131689857)
                    .setMessage(2131689843)
                    .setPositiveButton(2131690233, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    })
                    .setNegativeButton(2131690232, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    })
                    .show();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // Store pages put their target address in the title; flag marks titles naming one of five
        // known store pages.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 商城页面的标题即跳转地址
            boolean flag = title.contains("index.php") || title.contains("orders.php") || title.contains("gwc.php") || title.contains("addresslist.php") || title.contains("showpro.php");
            // The address-save result page is reloaded in place rather than followed.
            if (title.contains("/addresslist.php?action=savepost")) agentWeb.getWebCreator().getWebView().reload();
            else if (title.contains("http://")) {
                if (flag) {
                    agentWeb.getWebCreator().getWebView().loadUrl(title);
                }
            } else if (title.contains(".php") && flag) {
                agentWeb.getWebCreator().getWebView().loadUrl("http://" + title);
            }
            // The base call runs after any navigation so AgentWeb still receives every title.
            super.onReceivedTitle(view, title);
        }
    };
}
