/*
 * Checks the guess notice list and the help page reached from it; setUp only resets the test
 * server and logs no one in. The first test loads one notice and expects its id saved under
 * GuessNewestNoticeId in shared preferences. It also expects a tap on the notice to start a web
 * page with its url. The second test follows the right button to GuessHelpFragment hosted in
 * CommonFragmentActivity, then taps the trade-link entry. That entry fetches client/config and
 * passes the bet url pattern to SteamBindAct.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.data.steam.SteamBindAct;
import com.tortatix.esports.ui.home.main.guess.GuessHelpFragment;
import com.tortatix.esports.ui.home.main.guess.GuessNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice list (its newest id is kept for the guess home) and the help page it opens. */
@RunWith(AppTestRunner.class)
public class GuessNoticeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void noticesListOpenTheirPageAndKeepTheNewestId() throws Exception {
        TestServer.answer("notice/list", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"n3\",\"title\":\"新赛季开放\",\"time\":\"1500000000\",\"url\":\"http://bet.example/n3\"}]}"));
        Activity notices = Screens.start(GuessNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessNoticeActivity.class));
        TestServer.waitFor(() -> Screens.withText(notices, "新赛季开放") != null);

        assertTrue(Screens.texts(notices).contains("竞猜公告"));
        // The single notice, n3, is the newest one, and it must be saved as soon as the list
        // loads.
        assertEquals("n3", SharedPreferencesUtil.getInstance(notices).getStringParam("GuessNewestNoticeId"));
        Screens.row(Screens.withText(notices, "新赛季开放")).performClick();
        // The url is passed inside a bundle extra named bundle, under the key web_url.
        assertEquals("http://bet.example/n3", shadowOf(notices).getNextStartedActivity()
                .getBundleExtra("bundle").getString("web_url"));
    }

    @Test
    public void helpOpensFromTheNoticesAndItsTradeUrlEntryLoadsTheConfig() throws Exception {
        // An empty notice list is enough here; client/config supplies the bet url pattern that the
        // help page reads.
        TestServer.answer("notice/list", TestServer.ok("{\"last_id\":\"0\",\"list\":[]}"));
        TestServer.answer("client/config", TestServer.ok("{\"config\":{\"bet\":{\"url\":\"tradeoffer.*\",\"js\":\"go()\"}}}"));
        Activity notices = Screens.start(GuessNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessNoticeActivity.class));
        notices.findViewById(R.id.right_view).performClick();
        // Peeking leaves the intent queued, so Screens.next can still open the help screen from
        // it.
        Intent intent = shadowOf(notices).peekNextStartedActivity();
        assertEquals(GuessHelpFragment.class.getName(), intent.getStringExtra("fragment_name"));
        Activity help = Screens.next(notices);
        assertTrue(help instanceof CommonFragmentActivity);
        assertTrue(Screens.texts(help).containsAll(Arrays.asList("竞猜帮助", "新手教程", "竞猜规则", "设置交易链接",
                "设置Steam交易链接后才能存取饰品")));

        Screens.row(Screens.withText(help, "设置交易链接")).performClick();
        // The binding screen starts only after client/config answers, hence the wait.
        TestServer.waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent steam = shadowOf(help).getNextStartedActivity();
        assertEquals(SteamBindAct.class.getName(), steam.getComponent().getClassName());
        // The url value under config.bet arrives unchanged as the regexp extra.
        assertEquals("tradeoffer.*", steam.getStringExtra(SteamBindAct.BUNDLE_GUESS_REGEXP));
        // The config request sends only version=1.
        assertEquals("version=1", Screens.form("client/config"));
    }
}
