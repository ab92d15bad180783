/*
 * Shows the community web page in a WebView. lauch reads JSON stored under
 * "userdata_params_for_community" in shared preferences, turns it into a RoleForCommunity and
 * passes it as a Parcelable extra. onCreate reads that extra back, builds the page URL from its
 * fields, sets up a hidden toolbar and loads the page. A JavaScript interface object is exposed to
 * the page as "android" and also receives the WebView. Links stay inside the WebView only when
 * they are https on BASE_URL's host; all others open through an external ACTION_VIEW intent.
 */
package com.welrivel.os.qx_os_sdk.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.ks.kssdk.os.util.SpUtils;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.welrivel.os.qx_os_sdk.entry.RoleForCommunity;
import com.welrivel.os.qx_os_sdk.util.ResIdManger;

public class CommunityActivity extends Activity {

    private RelativeLayout mToolbar;
    private WebView mWebView;
    private Button mBack;
    private TextView mTitle;
    private ImageView mClose;
    /**
     * Its host is also the value shouldOverrideUrlLoading compares against to decide whether a
     * link stays in the WebView.
     */
    private String BASE_URL = "https://community.example";
    private String Url;
    /**
     * Extra key written by lauch and read back in onCreate.
     */
    private static String KEY_COMMUNITY_DATA = "community_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(ResIdManger.getLayoutResByName(this, "welrivel_customer_service"));
        // constructCommunityUrl dereferences this without a null check, so the activity must be
        // started with the extra, as lauch does.
        RoleForCommunity communityData = getIntent().getParcelableExtra(KEY_COMMUNITY_DATA);
        constructCommunityUrl(communityData);
        initToolbar();
        initWebView();
    }

    private void constructCommunityUrl(RoleForCommunity communityData) {
        // Each field is percent-encoded, so a user name like "a b&c" becomes "a%20b%26c" and
        // cannot break the query string. The "#/index" fragment comes after the query.
        Url = BASE_URL + "/?appid=" + Uri.encode(communityData.getAppId()) + "&sdk_uid=" + Uri.encode(communityData.getUserId())
                + "&sdk_login_token=" + Uri.encode(communityData.getSign()) + "&user_name=" + Uri.encode(communityData.getUserName()) + "&channel=" + Uri.encode(communityData.getChannel()) + "#/index";
    }

    private void initToolbar() {
        mBack = findViewById(ResIdManger.getResId(this, "id", "welrivel_back"));
        mTitle = findViewById(ResIdManger.getResId(this, "id", "welrivel_title"));
        mClose = findViewById(ResIdManger.getResId(this, "id", "welrivel_close"));
        mToolbar = findViewById(ResIdManger.getResId(this, "id", "toolbar"));
        // While the toolbar is GONE its back and close buttons cannot be tapped, even though they
        // get listeners below.
        mToolbar.setVisibility(View.GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView == null) {
                    return;
                }

                // Back walks the WebView history first and finishes the activity only when there
                // is no page to return to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passes a string resource id, which setText resolves to the localized text.
        mTitle.setText(ResIdManger.getStringResByName(CommunityActivity.this, "ks_Customer_Service"));
    }

    private void initWebView() {
        mWebView = findViewById(ResIdManger.getResId(this, "id", "webView"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // getDir gives app-private directories, whose paths are used as the storage locations for
        // the app cache, web databases and geolocation data.
        String appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        String databaseDir = this.getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);
        String geolocationDir = this.getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(geolocationDir);

        mWebView.addJavascriptInterface(CommunityJsInterface.getInstance(this), "android");// 添加js交互接口类，并起别名
        // The object returned here is also given the WebView reference, after it has been
        // registered as the "android" bridge.
        CommunityJsInterface.getInstance(this).setWebView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // only the community's own pages reach the "android" bridge; other sites open outside
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme()) && Uri.parse(BASE_URL).getHost().equals(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                // Returning true tells WebView the app has handled the URL, so allowed links are
                // loaded explicitly through loadUrl.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches the orientation to follow the sensor each time a page finishes loading.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            WebChromeClient.CustomViewCallback callback;
            View myVideoView;
            View myNormalView;

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            // 视频放大（全屏）播放
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {

            }

            // 视频缩小播放
            @Override
            public void onHideCustomView() {
            }

        });

        // Runs last, so the first page load already has the clients and the bridge in place.
        mWebView.loadUrl(Url);
    }

    public static void lauch(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        // The stored JSON is deserialized and then sent as a Parcelable extra, so RoleForCommunity
        // must be Parcelable for getParcelableExtra to read it back in onCreate.
        RoleForCommunity roleForCommunity = GsonUtil.GsonToBean(SpUtils.getStringValue(context, "userdata_params_for_community"), RoleForCommunity.class);

        intent.putExtra(KEY_COMMUNITY_DATA, roleForCommunity);

        context.startActivity(intent);
    }
}
