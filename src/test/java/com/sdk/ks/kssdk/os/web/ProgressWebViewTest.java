package com.sdk.ks.kssdk.os.web;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
        webView.setProgressBarProgress(40);
        assertEquals(View.VISIBLE, webView.progressbar.getVisibility());
        assertEquals(40, webView.progressbar.getProgress());

        webView.scrollTo(0, 30);
        assertEquals(30, ((android.widget.AbsoluteLayout.LayoutParams) webView.progressbar.getLayoutParams()).y);

        webView.setTitle("Community page");
        assertEquals("Community ...", title.getText().toString());
        webView.setTitle("Short");
        assertEquals("Short", title.getText().toString());
    }
}
