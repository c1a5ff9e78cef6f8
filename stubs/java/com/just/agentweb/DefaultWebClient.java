/*
 * Stand-in for AgentWeb 4.x: the WebViewClient that AgentWeb installs. It passes page events to
 * the caller's client, shows the progress bar while a page loads, shows the error view when the
 * main frame fails (a tap on it reloads), and handles links to other apps by OpenOtherPageWays.
 */
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class DefaultWebClient extends WebViewClient {

    /** What a link to another app (a non-web scheme) does. */
    public enum OpenOtherPageWays {
        /** Opens the other app at once. */
        DIRECT,
        /** Asks the user first. */
        ASK,
        /** Never opens other apps. */
        DISALLOW
    }

    private final WebViewClient delegate;
    private final FrameLayout frame;
    private final View progress;
    private final int errorLayout;
    private final int errorClickId;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknown;
    private View errorView;
    private boolean mainFrameFailed;

    DefaultWebClient(WebViewClient delegate, FrameLayout frame, View progress, int errorLayout,
                     int errorClickId, OpenOtherPageWays ways, boolean interceptUnknown) {
        this.delegate = delegate != null ? delegate : new WebViewClient();
        this.frame = frame;
        this.progress = progress;
        this.errorLayout = errorLayout;
        this.errorClickId = errorClickId;
        this.ways = ways != null ? ways : OpenOtherPageWays.ASK;
        this.interceptUnknown = interceptUnknown;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate.shouldOverrideUrlLoading(view, request)) return true;
        return handleOtherApp(view.getContext(), request.getUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameFailed = false;
        if (progress != null) progress.setVisibility(View.VISIBLE);
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progress != null) progress.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(mainFrameFailed ? View.VISIBLE : View.GONE);
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mainFrameFailed = true;
            showErrorView(view);
        }
        delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    private void showErrorView(final WebView webView) {
        if (errorLayout == 0 || errorLayout == -1) return;
        if (errorView == null) {
            errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View clickable = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickable == null) clickable = errorView;
            clickable.setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** Returns true when the url is not for the WebView (another app's scheme). */
    private boolean handleOtherApp(final Context context, Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http": case "https": case "about": case "data": case "file": case "javascript":
                return false;
            default:
                break;
        }
        // The link becomes a plain ACTION_VIEW intent on the uri itself, so an intent: link is not
        // parsed into the intent it describes, unlike AgentWeb, which handles intent: links on
        // their own path.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean resolvable = intent.resolveActivity(context.getPackageManager()) != null;
        if (!resolvable) return interceptUnknown;
        if (ways == OpenOtherPageWays.DISALLOW) return true;
        if (ways == OpenOtherPageWays.DIRECT) {
            startQuietly(context, intent);
        } else {
            new AlertDialog.Builder(context)
                    .setMessage("Open this link in another app?\n" + uri)
                    .setPositiveButton(android.R.string.ok, (d, w) -> startQuietly(context, intent))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        return true;
    }

    private static void startQuietly(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // The app went away between the check and the tap.
        }
    }
}
