/*
 * Exercises the guess tab of the home screen. openGuessTab starts HomeActivity and checks its
 * guess radio button; the tab then requests tags, the focused notice and the match list for a tag.
 * answerNotice supplies an important notice under a given id, and the two tests use different ids.
 * The second test reopens the home screen to show that a closed notice stays hidden. Taps on a
 * match and on the two title-bar buttons are checked through the intents they start, not by
 * opening those screens.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.home.main.guess.GuessDetailActivity;
import com.tortatix.esports.ui.home.main.guess.GuessNoticeActivity;
import com.tortatix.esports.ui.home.main.guess.GuessRankingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guess home: tags as tabs, the important notice tip, and each tab's match list. */
@RunWith(AppTestRunner.class)
public class GuessMainTest {

    /**
     * A finished match (status 1, score 2:1), expected to show the ended label. MyGuessHistoryTest
     * reuses it as the match that a bet is grouped under.
     */
    static final String MATCH = "{\"id\":\"m1\",\"name\":\"TI 决赛\",\"bo\":\"bo3\",\"status\":1,\"score\":\"2:1\","
            + "\"start_time\":\"1500000000\",\"rest_time\":\"0\",\"winner\":\"\","
            + "\"team1\":{\"id\":\"t1\",\"name\":\"OG\",\"logo\":\"\"},\"team2\":{\"id\":\"t2\",\"name\":\"LGD\",\"logo\":\"\"}}";

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tk1", null, null);
    }

    /** Opens the (hidden) guess tab of the home screen, as its radio button does. */
    static Activity openGuessTab() throws Exception {
        Activity home = Screens.start(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.guess_radio)).setChecked(true);
        // The condition is already true, so this returns at once; callers then wait for the texts
        // they need.
        TestServer.waitFor(() -> true);
        return home;
    }

    /**
     * Sets the newer flag to 1 and adds an important notice with the given id. Its content is the
     * text the tests look for and then close.
     */
    static void answerNotice(String id) {
        TestServer.answer("notice/focus", TestServer.ok(
                "{\"newer_notice\":1,\"important_notice\":{\"id\":\"" + id + "\",\"content\":\"周末维护公告\"}}"));
    }

    @Test
    public void guessTabShowsTagsNoticeAndMatchesThatOpenTheirDetail() throws Exception {
        TestServer.answer("tag/list", TestServer.ok("{\"list\":[{\"id\":\"7\",\"name\":\"DOTA2\"}]}"));
        answerNotice("n1");
        // The match list must be requested with the tag id 7 from tag/list, so matches load per
        // tag.
        TestServer.answer("match/list", TestServer.ok("{\"last_id\":\"0\",\"list\":[" + MATCH + "]}"));
        Activity home = openGuessTab();
        Screens.waitForTexts(home, "竞猜", "周末维护公告", "DOTA2", "TI 决赛", "已结束", "OG", "LGD");
        assertTrue(Screens.form("match/list").contains("tag_id=7"));
        Screens.row(Screens.withText(home, "TI 决赛")).performClick();
        // The detail screen is not launched; only the started intent's class and its matchId extra
        // m1 are checked.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GuessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("matchId"));
        // The second right button opens the ranking fragment page, identified by its fragment_name
        // extra. The right button opens the notice list activity.
        home.findViewById(R.id.right_second_view).performClick();
        assertEquals(GuessRankingFragment.class.getName(),
                shadowOf(home).getNextStartedActivity().getStringExtra("fragment_name"));
        home.findViewById(R.id.right_view).performClick();
        assertEquals(GuessNoticeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedNoticeStaysHiddenAndAFailedTagListOffersARetry() throws Exception {
        // No tag/list answer is registered yet, so the tag list fails and shows its retry text
        // while the notice still appears.
        answerNotice("n2");
        Activity home = openGuessTab();
        Screens.waitForTexts(home, "加载失败，点击重试", "周末维护公告");
        // Closing notice n2 must hide it now and, as the end of the test checks, when the tab
        // opens again.
        home.findViewById(R.id.close).performClick();
        assertNull(Screens.withText(home, "周末维护公告"));

        TestServer.answer("tag/list", TestServer.ok("{\"list\":[{\"id\":\"7\",\"name\":\"DOTA2\"}]}"));
        // Clearing the recorded requests lets the final wait see only the notice/focus request
        // made by the reopened screen.
        TestServer.requests.clear();
        ((View) Screens.withText(home, "加载失败，点击重试").getParent()).performClick();
        TestServer.waitFor(() -> Screens.withText(home, "DOTA2") != null);
        home.finish();

        Activity again = openGuessTab();
        // Waiting for both the new notice request and the tags means the notice answer has been
        // handled before the test asserts that the closed id n2 keeps it hidden.
        TestServer.waitFor(() -> TestServer.request("notice/focus") != null && Screens.withText(again, "DOTA2") != null);
        assertNull(Screens.withText(again, "周末维护公告"));
    }
}
