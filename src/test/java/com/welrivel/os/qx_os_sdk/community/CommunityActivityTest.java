/*
 * After GameSession signs in, CommunityActivity is opened as the game opens it: lauch starts an
 * intent from the host, and that intent builds the screen. The web view must load the community
 * page with the signed-in user's app id, user id, sign, account and channel, show the Community
 * title, and keep in-site links inside while other sites go to an outside ACTION_VIEW.
 */
package com.welrivel.os.qx_os_sdk.community;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.ks.sdktools.data.UserData;
import com.welrivel.os.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Test
    public void opensTheCommunityOfTheRoleTheLoginSaved() {
        // A plain activity is enough as host, since lauch only starts an intent from it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSession.start(game);

        CommunityActivity.lauch(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Building from the captured intent carries whatever extras lauch put on it.
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();

        UserData user = UserData.Instance();
        WebView webView = community.findViewById(community.getResources().getIdentifier("webView", "id", community.getPackageName()));
        // A null in the URL would mean a user field was unset when it was built.
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("null"));
        assertEquals("https://community.example/?appid=" + user.getAppId() + "&sdk_uid=" + user.getUserId()
                        + "&sdk_login_token=" + user.getSign() + "&user_name=" + user.getAccount()
                        + "&channel=" + user.getChannel() + "#/index",
                shadowOf(webView).getLastLoadedUrl());
        TextView title = community.findViewById(community.getResources().getIdentifier("welrivel_title", "id", community.getPackageName()));
        assertEquals("Community", title.getText().toString());

        // links within the community stay in the page; any other site opens outside, away from the bridge
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true keeps the WebView from loading the URL itself; for an in-site link the client loads
        // it into the same view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://community.example/#/post/7"));
        assertEquals("https://community.example/#/post/7", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));
        // The outside link leaves the last loaded URL unchanged.
        assertEquals("https://community.example/#/post/7", shadowOf(webView).getLastLoadedUrl());
        Intent outside = shadowOf(community).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/", outside.getDataString());
    }
}
