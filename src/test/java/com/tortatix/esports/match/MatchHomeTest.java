/*
 * Exercises the match tab of the home screen. A logged-in user sees the stubbed series and taps
 * the reminder button of match m1, after which both the button and MatchRemindManager mark m1 as
 * reminded. openMatchTab is shared with the other match tests, which use it to reach the same tab.
 */
package com.tortatix.esports.match;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.MatchRemindManager;
import com.tortatix.esports.ui.data.match.view.MatchHomeFragment;
import com.tortatix.esports.ui.home.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MatchHomeTest {

    /**
     * One series with one group holding match m1, EG against OG, at status 1; MatchDetailTest
     * reuses it as the tour's match list.
     */
    static final String SERIES = "{\"hasMore\":false,\"series\":[{\"id\":\"s1\",\"name\":\"国际邀请赛\",\"year\":2016,\"month\":8,\"day\":5,"
            + "\"week\":\"星期五\",\"group\":[{\"group\":\"小组赛\",\"today\":0,\"match\":[{\"id\":\"m1\",\"team1Name\":\"EG\","
            + "\"team2Name\":\"OG\",\"status\":1,\"startTime\":1470380400000}]}]}]}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void theMatchTabListsRecentMatchesAndTakesAReminder() throws Exception {
        Screens.logIn("u1", "t1", null, null);
        TestServer.answer("comp/match/matchList", TestServer.ok(SERIES));
        TestServer.answer("remind/my_competition", TestServer.ok("{\"hasMore\":false,\"series\":[]}"));
        TestServer.answer("remind/one_competition", TestServer.ok("{}"));
        View page = openMatchTab();
        TestServer.waitFor(() -> text(page).contains("EG"));
        page.findViewById(R.id.remindBtn).performClick();
        // Swapping the reminder list after the tap means a later fetch of it returns m1, which the
        // wait below relies on to see the cancel-reminder label.
        TestServer.answer("remind/my_competition", TestServer.ok(SERIES));
        TestServer.waitFor(() -> text(page).contains("取消提醒"));
        // The reminder request names the tapped match as id=m1.
        assertTrue(TestServer.request("remind/one_competition").getBody().readUtf8().contains("id=m1"));
        assertTrue(MatchRemindManager.getInstance(page.getContext()).isRemind("m1"));
    }

    /** HomeActivity as the launcher opens it, then a tap on the match tab. */
    static View openMatchTab() {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the work posted by setup, and again after the tab click, so
        // the fragment tagged with MatchHomeFragment's simple class name can be found below.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.match_radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag(MatchHomeFragment.class.getSimpleName()).getView();
    }
}
