/*
 * Checks ProgressWebView on a Robolectric activity: the progress bar hides at 100 and shows below
 * it. It also checks that the bar's y follows the page scroll and that long titles are cut with
 * "...". A title TextView is attached with setTitle(TextView) before setTitle(String) writes into
 * it. Finally, a tapped link on a later page is loaded by the view itself.
 */
package com.sdk.ks.kssdk.os.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

    @Test
    public void progressBarFollowsLoadingAndScrollingAndTitleIsShortened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressWebView webView = new ProgressWebView(activity);
        activity.setContentView(webView);
        TextView title = new TextView(activity);
        webView.setTitle(title);

        webView.setProgressBarProgress(100);
        assertEquals(View.GONE, webView.progressbar.getVisibility());
        // Any value below 100 shows the bar again with that progress.
        webView.setProgressBarProgress(40);
        assertEquals(View.VISIBLE, webView.progressbar.getVisibility());
        assertEquals(40, webView.progressbar.getProgress());

        webView.scrollTo(0, 30);
        // After scrolling 30 px the bar's AbsoluteLayout y is 30, so it stays at the top of the
        // visible area.
        assertEquals(30, ((android.widget.AbsoluteLayout.LayoutParams) webView.progressbar.getLayoutParams()).y);

        webView.setTitle("Community page");
        // The 14-character "Community page" keeps its first 10 characters, "Community ", plus
        // "..."; the 5-character "Short" is left whole.
        assertEquals("Community ...", title.getText().toString());
        webView.setTitle("Short");
        assertEquals("Short", title.getText().toString());

        // a link tapped on a later page is loaded once, by the view itself
        webView.loadUrl("https://help.example/faq");
        // Back navigation and an anchor hit result make the tap look like a link on a page after
        // the first.
        shadowOf(webView).setCanGoBack(true);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://help.example/faq/1"));
        // The client reports the URL as handled, and the view's last loaded URL is the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://help.example/faq/1"));
        assertEquals("https://help.example/faq/1", shadowOf(webView).getLastLoadedUrl());
    }
}
