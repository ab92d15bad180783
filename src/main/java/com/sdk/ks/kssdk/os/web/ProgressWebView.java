/*
 * Extends the platform web view with a horizontal progress bar laid over the page, a download
 * handler that hands each download URL to another app through a view intent, and optional title
 * forwarding to an outside text view. The inner chrome client feeds load progress into
 * setProgressBarProgress and page titles into setTitle(String), while the inner view client sends
 * navigation through overrideUrlLoading. Because the bar is a child of the web view,
 * onScrollChanged moves it by the scroll offset so it stays at the visible top edge. Titles appear
 * only after a text view has been given through setTitle(TextView).
 */
package com.sdk.ks.kssdk.os.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.tools.DimensionUtil;

public class ProgressWebView extends WebView {
    /**
     * Public so callers can reach the bar; setProgressBarProgress and onScrollChanged use it
     * without a null check, so they rely on the constructors having created it.
     */
    public ProgressBar progressbar;
    private static final String TAG = "ProgressWebView";
    private TextView titleTextView;

    public ProgressWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        //android自带的水平加载进度条
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // Height follows the bar's own wrap-content size here, while the single-argument
        // constructor fixes it at 6 dp.
        progressbar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(progressbar);

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download is not fetched in the view; its URL goes out as a view intent
                // started from the constructor's context.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    public ProgressWebView(final Context context) {
        super(context);

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(context, 6)));

        addView(progressbar);

        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    public void setProgressBarVisible(boolean isShow) {
        if (progressbar != null) {
            if (isShow) {
                progressbar.setVisibility(VISIBLE);
            } else {
                progressbar.setVisibility(GONE);
            }
        }

    }

    /**
     * Returns false, letting the web view load the URL itself, when there is no back history or no
     * hit-test result; otherwise it loads the URL in this view and returns true. Any exception is
     * printed and also gives false.
     */
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            HitTestResult hitTestResult = view.getHitTestResult();
            if (!view.canGoBack() || (hitTestResult == null)) {
                Logger.d("!view.canGoBack()");
                return false;
            }
            Logger.d(TAG, "shouldOverrideUrlLoading url=" + url);
            view.loadUrl(url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网页加载进度条
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgressBarProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses the view's current title rather than the title argument.
            setTitle(view.getTitle());
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Logger.d(TAG, "doUpdateVisitedHistory url=" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void setProgressBarProgress(int newProgress) {
        Logger.d(" onProgressChanged " + " + newProgress" + newProgress);
        // At 100 the bar is hidden; any lower value shows it again if hidden, so a new load brings
        // it back, e.g. 100 hides it and a following 10 makes it visible at 10.
        if (newProgress == 100) {
            progressbar.setVisibility(GONE);//加载完网页进度条消失
        } else {
            if (progressbar.getVisibility() == GONE)//开始加载网页时显示进度条
                progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(newProgress);//设置进度值
        }
    }

    public void setTitle(String webviewTitle) {
        Logger.d("webview title:" + webviewTitle);
        if (titleTextView != null && !TextUtils.isEmpty(webviewTitle)) {
            String oldTitleText = webviewTitle;
            // Titles over 10 characters are cut to their first 10 plus an ellipsis, e.g. a
            // 14-character title shows 10 characters and "..."; an empty title or an unset text
            // view leaves the text as it was.
            if (webviewTitle.length() > 10) {
                oldTitleText = webviewTitle.substring(0, 10) + "...";
            }
            titleTextView.setText(oldTitleText);
        }
    }

    //覆盖滚动方法
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // a WebView is an AbsoluteLayout: addView turned the bar's params into AbsoluteLayout ones
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // Offsetting the bar by the scroll position keeps it at the top of the visible area, since
        // children of the web view otherwise scroll with the content.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setTitle(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }
}
