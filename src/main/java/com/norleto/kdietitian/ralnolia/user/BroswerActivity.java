/*
 * Shows a web page inside this screen using AgentWeb, taking the url and an optional title from
 * the intent extras that startMe sets. init attaches the toolbar with the given title, then loads
 * the url into viewParent with this activity's own web and chrome clients. onPause, onResume and
 * onDestroy pass each event on to AgentWeb's lifecycle, so the page is paused, resumed and
 * released along with the activity. A certificate error brings up a dialog asking whether to
 * continue, and the page's own title replaces the toolbar title only when no title extra was
 * given.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class BroswerActivity extends AppCompatActivity {
    private Unbinder unbinder;
    /**
     * Log tag used for the certificate error message.
     */
    private static final String TAG=BroswerActivity.class.getSimpleName();

    @BindView(R.id.activity_broswer)
    LinearLayout viewParent;

    private AgentWeb agentWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broswer);
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bindings are released first, then the AgentWeb view is destroyed; the null check
        // covers an init that did not complete.
        if (unbinder != null) unbinder.unbind();
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();
    }

    /**
     * On a certificate error, loading waits for the user's choice: confirm calls handler.proceed,
     * while cancel only closes the dialog.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError: " + error.toString());
            // setCancelable(false) means the dialog can only be left through one of its two
            // buttons.
            new AlertDialog.Builder(BroswerActivity.this)
                    .setCancelable(false)
                    .setTitle(R.string.ssl_error)
                    .setMessage(R.string.continue_for_error)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //优先使用Url启动时传递过来的标题
            if(TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                WbToolbarPlugin.setToolbarTitle(BroswerActivity.this, title);

                // When the page reports an empty title, a fixed fallback string is shown instead.
                WbToolbarPlugin.setToolbarTitle(BroswerActivity.this, TextUtils.isEmpty(title) ?"生酮营养师" :title);
            }
        }
    };

    private void init() {
        //获取url地址
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, title);

        // MATCH_PARENT makes the web view fill viewParent; error_page is the layout shown when the
        // main frame fails to load.
        agentWeb = AgentWeb.with(this).setAgentWebParent(viewParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(null)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);


    }

    /**
     * Without a title extra, the toolbar takes its title from the loaded page.
     */
    public static void startMe(Context context, String url) {
        context.startActivity(new Intent(context, BroswerActivity.class).putExtra("url", url));
    }

    public static void startMe(Context context, String url, String title) {
        context.startActivity(new Intent(context, BroswerActivity.class).putExtra("url", url).putExtra("title", title));
    }
}
