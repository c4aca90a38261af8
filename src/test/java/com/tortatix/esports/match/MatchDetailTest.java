/*
 * Follows a tournament from the all-matches tab of the home screen into its detail screen. The
 * test stubs the tour list, the tour detail, its comment count and the four tab lists for tour 7,
 * then taps the tour row. It starts the captured Intent itself and checks each ViewPager page in
 * turn: matches, teams, players and heroes.
 */
package com.tortatix.esports.match;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.data.match.MatchDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MatchDetailTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void tourFromAllMatchesShowsItsMatchesTeamsPlayersAndHeroes() throws Exception {
        TestServer.answer("comp/tour/tourList", TestServer.ok("{\"list\":[{\"id\":\"7\",\"name\":\"国际邀请赛\","
                + "\"startTime\":1470380400000,\"endTime\":1471380400000,\"totalAward\":20000000}],\"hasMore\":false}"));
        TestServer.answer("comp/tour/7", TestServer.ok("{\"id\":7,\"name\":\"国际邀请赛\",\"shortName\":\"TI6\","
                + "\"organizer\":\"V社\",\"location\":\"西雅图\",\"totalAward\":20000000,\"gameVersion\":\"6.88\"}"));
        TestServer.answer("comment/count", TestServer.ok("{\"comment_count\":\"12\"}"));
        TestServer.answer("comp/tour/matchList/7", TestServer.ok(MatchHomeTest.SERIES));
        TestServer.answer("comp/tour/teamRank/7", TestServer.ok("{\"list\":[{\"id\":1,\"name\":\"Wings\",\"gameCount\":9}]}"));
        TestServer.answer("comp/tour/playerRank/7", TestServer.ok("{\"list\":[{\"id\":2,\"name\":\"bLink\",\"gamePositionId\":1}]}"));
        TestServer.answer("comp/tour/heroRank/7", TestServer.ok("{\"list\":[{\"heroId\":3,\"nameCh\":\"敌法师\",\"pick\":37}]}"));
        View home = MatchHomeTest.openMatchTab();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestServer.waitFor(() -> text(home).contains("国际邀请赛"));
        View row = home.findViewById(R.id.titleTv);
        // The test clicks the row, the ancestor of the title whose id is content, so the loop
        // climbs parents until it reaches it. A title with no such ancestor ends in a cast failure
        // once getParent leaves the view tree.
        while (row.getId() != R.id.content) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = Screens.nextStarted(Screens.app());
        assertEquals("7", intent.getStringExtra("tourid"));

        MatchDetailActivity detail = Screens.start(MatchDetailActivity.class, intent);
        View page = detail.getWindow().getDecorView();
        TestServer.waitFor(() -> text(page).contains("EG"));
        // The location comes from comp/tour/7, and the comment count 12 from comment/count is
        // shown as 评论(12).
        assertTrue(text(page).contains("西雅图") && text(page).contains("评论(12)"));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        TestServer.waitFor(() -> text(page).contains("Wings"));
        pager.setCurrentItem(2);
        TestServer.waitFor(() -> text(page).contains("bLink"));
        pager.setCurrentItem(3);
        // Page 3 lists heroes, and the pick count 37 of the stubbed hero is shown in brackets.
        TestServer.waitFor(() -> text(page).contains("[37]"));
    }
}
