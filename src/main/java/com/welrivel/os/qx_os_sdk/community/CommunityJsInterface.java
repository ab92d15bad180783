package com.welrivel.os.qx_os_sdk.community;

import android.content.Context;
import android.webkit.WebView;

/**
 * The object the community page reaches as "android". One instance per process; it keeps the
 * WebView of the open community screen.
 */
public class CommunityJsInterface {
    private static CommunityJsInterface instance;
    private WebView webView;

    public static CommunityJsInterface getInstance(Context context) {
        if (instance == null) {
            instance = new CommunityJsInterface();
        }
        return instance;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
