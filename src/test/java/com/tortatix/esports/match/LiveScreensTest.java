/*
 * Robolectric tests for two live screens, each run against a freshly reset TestServer. The first
 * opens a replay-overview app link and checks the URL that the web view in R.id.container loaded.
 * It then calls the page's JavaScript bridge to ask for a header signature and recomputes the
 * expected sign with ApiUtil.generateAppSign, using the expires value and token read back from the
 * URL the bridge loaded. The second opens the large-image screen and checks that one tap on its
 * layout finishes it.
 */
package com.tortatix.esports.match;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.network.ApiUtil;
import com.tortatix.esports.base.network.AppParams;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.live.chatroom.activity.LiveCheckImageActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;
import com.tortatix.esports.ui.base.ui.webview.JsCommonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LiveScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void repOverviewShowsTheMatchRecordingPage() throws Exception {
        FragmentActivity rep = Screens.startFromCaller(caller -> EsportUtils.uriStartAct(caller, "esport766://rep?matchId=m3"));
        TestServer.waitFor(() -> text(rep.getWindow().getDecorView()).contains("比赛m3录像总览"));
        CommonWebViewFragment page = (CommonWebViewFragment) rep.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://stats.example/static/rep_overview.html?matchId=m3", shadowOf(page.webView).getLastLoadedUrl());

        // The page asks for a signature over its fields, which are joined with "&" and sorted.
        JsCommonObject client = (JsCommonObject) shadowOf(page.webView).getJavascriptInterface("esportClient");
        // The keys of the sign object arrive as b and then a, so the expected input "a=1&b=2" only
        // matches if the client sorts them before joining.
        client.getHeadSign("{\"url\":\"u\",\"sign\":{\"b\":\"2\",\"a\":\"1\"}}");
        String sent = shadowOf(page.webView).getLastLoadedUrl();
        // The expiry and token are made at call time, so they are read back from the loaded URL
        // rather than fixed here. The regexes take the digits after app_expires= and the text up
        // to the next & after app_token=.
        long expires = Long.parseLong(sent.replaceAll(".*app_expires=(\\d+).*", "$1"));
        String token = sent.replaceAll(".*app_token=([^&]*)&.*", "$1");
        // The trailing "&" makes the check fail if the expected sign is only the start of a longer
        // value.
        assertTrue(sent, sent.contains("app_sign=" + ApiUtil.generateAppSign("a=1&b=2", token, AppParams.APP_KEY, expires) + "&"));
    }

    @Test
    public void aLargeImageClosesOnATap() throws Exception {
        Activity image = Screens.startFromCaller(caller -> LiveCheckImageActivity.start(caller, "http://img.example/a.png"));
        image.findViewById(R.id.layout_image).performClick();
        assertTrue(image.isFinishing());
    }
}
