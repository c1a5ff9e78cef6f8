/*
 * Hosts a web shop inside an AgentWeb view and connects its pages to native payment and sharing.
 * initView builds the web view and exposes a JavaScript object named ketogenic. It then opens the
 * store by posting the stored access token to a session endpoint, asking it to return to
 * index.php. Page titles reported by the chrome client decide whether the view reloads or jumps to
 * another page. The bridge's pay method asks RelationService for payment data, starts a wx or
 * alternative payment, and then shows a success page or returns to the orders page. The wx result
 * receiver installed by pay is kept in a field so onDestroy can uninstall it.
 */
package com.norleto.kdietitian.ralnolia.commerce;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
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
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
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

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ShopWebFragment extends BaseFragment {

    /**
     * Container that initView passes to AgentWeb as the parent of the web view; ButterKnife fills
     * it from the layout.
     */
    @BindView(R.id.activity_broswer)
    LinearLayout viewParent;
    /**
     * Receiver from the most recent pay call, kept so onDestroy can uninstall it; each pay call
     * overwrites it.
     */
    WeChatPayReceiver wxPayReceiver;
    /**
     * Created in initView; every callback below reaches the web view through it, so they all
     * depend on initView having run first.
     */
    private AgentWeb agentWeb;

    /**
     * 实现WebViewClient接口，截获 SSL 报错
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // The load waits until the user picks a button: positive calls proceed, negative calls
            // cancel. Because setCancelable(false) is set, back and outside taps cannot close the
            // dialog without an answer. requireNonNull throws if the fragment is no longer
            // attached.
            new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                    .setCancelable(false)
                    .setTitle(2131689857)
                    .setMessage(2131689843)
                    //继续加载
                    .setPositiveButton(2131690233,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.proceed();
                                }
                            })
                    //取消加载
                    .setNegativeButton(2131690232,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            })
                    .show();
        }
    };

    /**
     * 根据网页标题中的地址决定刷新或跳转
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // True when the title names any of the five listed pages; only such titles are allowed
            // to trigger a loadUrl below.
            boolean isTurn = title.contains("index.php") || title.contains("orders.php") || title.contains("gwc.php") || title.contains("addresslist.php") || title.contains("showpro.php");
            // The savepost check must come first, because that title also contains addresslist.php
            // and would otherwise fall into a redirect branch; it reloads whatever isTurn says.
            if (title.contains("/addresslist.php?action=savepost")) {
                //地址保存
                agentWeb.getWebCreator().getWebView().reload();
            } else if (title.contains("http://")) {
                if (isTurn) {
                    agentWeb.getWebCreator().getWebView().loadUrl(title);
                }
            } else if (title.contains(".php") && isTurn) {  //php
                agentWeb.getWebCreator().getWebView().loadUrl("http://" + title);
            }
            // Runs after the redirect checks, so AgentWeb still sees every title, including the
            // ones that triggered a load.
            super.onReceivedTitle(view, title);
        }


    };

    /**
     * Takes no arguments; all setup happens later in initView.
     */
    public static ShopWebFragment newInstance() {
        ShopWebFragment fragment = new ShopWebFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {

        return 2131427366;
    }

    @Override
    public void initView() {
        // go is given an empty string; the first real page comes from the POST at the end of this
        // method.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(viewParent, -1, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(2131427502, -1) //错误时显示view和点击刷新的id
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setWebLayout(null)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //遇到其他已知协议
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb。
                .ready().go("");
        // These settings are applied after createAgentWeb, so they override whatever defaults
        // AgentWeb set on the view.
        agentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        //设置支持javascript脚本
        agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        //设置可以自动打开窗口
        agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置开启DOM存储
        agentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
        //开启应用缓存
        // agentWeb.getWebCreator().getWebView().getSettings().setAppCacheEnabled(true); -- removed from the platform in API 33 (AppCache is gone)
        // 显示放大缩小 controler
        agentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
        // Replaces the whole user agent string rather than appending to it.
        agentWeb.getWebCreator().getWebView().getSettings().setUserAgentString("ketogenic-ANDRDOID");
        // Page scripts see this object as ketogenic; only the methods marked @JavascriptInterface
        // can be called from them.
        agentWeb.getWebCreator().getWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back() {
                // The bridge calls in on its own thread, so going back is posted to the web view's.
                final WebView webView = agentWeb.getWebCreator().getWebView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            }

            @JavascriptInterface
            @SuppressLint("CheckResult")
            public void pay(String pay, String payJson) {

                try {
                    // Installed before payJson is parsed, so a receiver exists even when parsing
                    // fails. Its failure path repeats the session POST with returl=orders.php and
                    // then shows a toast.
                    wxPayReceiver = WeChatPayReceiver.install(getActivity(), new WeChatPay.WeChatPaymentListener() {
                        @Override
                        public void onPaymentSuccess() {
                            agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");
                        }

                        @Override
                        public void onPaymentFailed() {
                            String url = "https://shop.example/store/getsession.php";
                            String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=orders.php";
                            agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());
                            WbToastFactory.create(2131690053).show();
                        }
                    });
                    // Expects an object with id, type and msg. Only the exact string wx selects
                    // the first branch, so a missing or different type goes to the else branch.
                    JSONObject json = new JSONObject(payJson);
                    String id = json.optString("id");
                    String type = json.optString("type");
                    String msg = json.optString("msg");
                    // The wx branch uses the shared default Retrofit, whose h5WXPay call yields a
                    // PayRes with the signed request fields.
                    RelationService relationService = RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
                    if (type.equals("wx")) {
                        relationService.h5WXPay(TokenStorer.getTokenHeaderValue(), id, type, msg)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<PayRes, ObservableSource<AlipayResponse>>() {
                                    @Override
                                    public ObservableSource<AlipayResponse> apply(PayRes payRes) {
                                        // Copies the server-signed fields into the SDK request;
                                        // packageValue is the fixed value the WeChat SDK expects
                                        // for app payments.
                                        PayReq wvPayReq = new PayReq();
                                        wvPayReq.appId = payRes.getAppId();
                                        wvPayReq.partnerId = payRes.getPartnerId();
                                        wvPayReq.prepayId = payRes.getPrepayId();
                                        wvPayReq.packageValue = "Sign=WXPay";
                                        wvPayReq.nonceStr = payRes.getNonceStr();
                                        wvPayReq.timeStamp = payRes.getTimeStamp();
                                        wvPayReq.sign = payRes.getSign();
                                        // Called on the io thread inside flatMap; the real outcome
                                        // arrives later through the receiver installed above, not
                                        // through this stream.
                                        WeChatPay.with(getActivity())
                                                .pay(wvPayReq);
                                        // This value only lets the stream complete; the payment
                                        // result is reported by the listener, not here.
                                        return Observable.just(new AlipayResponse(null));
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<AlipayResponse>() {
                                    @Override
                                    public void accept(AlipayResponse res) {
                                        if (res.isSuccessful()) {
                                            agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Network or mapping errors are only printed, and the page
                                        // stays where it is.
                                        throwable.printStackTrace();
                                    }
                                });
                    } else {
                        // Builds a separate Retrofit with ScalarsConverterFactory so that
                        // h5ALIPay's body arrives as a raw String, which AlipayUtils.pay takes
                        // directly. It reuses the default OkHttp client.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Release.Http.getBaseUrl())
                                .client(RetrofitHelper.getDefaultOkHttpClient())
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .build();
                        RelationService aliPayService = retrofit.create(RelationService.class);
                        aliPayService.h5ALIPay(TokenStorer.getTokenHeaderValue(), id, type, msg)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<String, ObservableSource<AlipayResponse>>() {
                                    @Override
                                    public ObservableSource<AlipayResponse> apply(String payRes) {
                                        // Runs on the io thread because of subscribeOn; the
                                        // returned observable carries the payment result to the
                                        // main-thread subscriber.
                                        return AlipayUtils.with(getActivity())
                                                .pay(payRes);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<AlipayResponse>() {
                                    @Override
                                    public void accept(AlipayResponse res) {
                                        // On success the success page is shown. Otherwise the
                                        // orders page is reopened through the session endpoint
                                        // with the token, and a toast is shown, just as the wx
                                        // failure listener does.
                                        if (res.isSuccessful()) {

                                            agentWeb.getWebCreator().getWebView().loadUrl("http://shop.example/store/payok.php");
                                        } else {
                                            String url = "https://shop.example/store/getsession.php";
                                            String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=orders.php";
                                            agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());
                                            WbToastFactory.create(2131690053).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Errors from the request or the payment call are only
                                        // printed; no page change or toast follows.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // A malformed payJson starts no payment, but the receiver installed above
                    // stays registered until onDestroy.
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void share(String json) {
                WbShare wbShare = WbShare.create(getActivity());
                // The dialog opens only when hasPermission returns true; otherwise the call has no
                // visible effect.
                if (WriteStorageHelper.hasPermission(getActivity())) {
                    wbShare.showShareDialog();
                }
            }
        }, "ketogenic");

        // Opens the store by sending a form body of accessToken and returl=index.php, so the
        // session endpoint can sign the page in before redirecting.
        String url = "https://shop.example/store/getsession.php";
        String postDate = "accessToken=" + TokenStorer.getToken() + "&returl=index.php";

        // getBytes uses the platform default charset to encode the form body.
        agentWeb.getWebCreator().getWebView().postUrl(url, postDate.getBytes());
    }

    @Override
    public void onDestroy() {
        // super runs first; getActivity must still return the host here, or requireNonNull throws.
        super.onDestroy();
        if (wxPayReceiver != null) {
            WeChatPayReceiver.uninstall(Objects.requireNonNull(getActivity()), wxPayReceiver);
            // Cleared so that a later onDestroy does not uninstall the same receiver again.
            wxPayReceiver = null;
        }
    }
}
