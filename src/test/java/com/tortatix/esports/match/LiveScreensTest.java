package com.tortatix.esports.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.live.chatroom.activity.LiveCheckImageActivity;
import com.tortatix.esports.live.rep.RepOverViewActivity;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.tortatix.esports.match.MatchHomeTest.text;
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RepOverViewActivity.start(caller, "m3");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FragmentActivity rep = Robolectric.buildActivity(RepOverViewActivity.class, intent).setup().get();
        TestServer.waitFor(() -> text(rep.getWindow().getDecorView()).contains("比赛m3录像总览"));
        CommonWebViewFragment page = (CommonWebViewFragment) rep.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://stats.example/static/rep_overview.html?matchId=m3", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aLargeImageClosesOnATap() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCheckImageActivity.start(caller, "http://img.example/a.png");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity image = Robolectric.buildActivity(LiveCheckImageActivity.class, intent).setup().get();
        image.findViewById(R.id.layout_image).performClick();
        assertTrue(image.isFinishing());
    }
}
