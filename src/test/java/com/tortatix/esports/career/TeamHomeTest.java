/*
 * Drives the team home screen against canned server answers. It registers replies for the team
 * lookup, the ban/pick list and the recent matches, then starts TeamHomeActivity with the team's
 * id and header extras. The test then checks the header, the ban/pick fragment's ordering and its
 * switch to ban data, the match list, and the compare shortcut in the bottom bar. Every step waits
 * on shown text or on the last request body, because loading is asynchronous. setUp resets the
 * server so answers and recorded requests from earlier tests don't leak in.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.data.career.view.team.TeamBanPickFragment;
import com.tortatix.esports.ui.data.career.view.team.TeamGameInfoFragment;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.lastBody;
import static com.tortatix.esports.career.CareerAnswers.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A team's home, as a row of the team ranking opens it: header, ban/pick statistics, matches. */
@RunWith(AppTestRunner.class)
public class TeamHomeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void teamHomeShowsTheTeamItsBanPicksAndItsMatches() throws Exception {
        // The lookup answers with the full name, and the header must show "PSG.LGD" even though
        // the intent only carried "LGD".
        TestServer.answer("comp/team/batchGetTeam", TestServer.ok(list(1,
                "{\"id\":\"T7\",\"name\":\"LGD\",\"fullName\":\"PSG.LGD\",\"icon\":\"http://x/i.png\"}")));
        // The two heroes are picked so each ordering puts a different one first: 敌法师 leads by pick
        // rate (0.375 against 0.1), while 斧王 leads by win rate (0.9 against 0.5) and by ban rate
        // (0.6 against 0.2).
        TestServer.answer("comp/team/bpList/T7", TestServer.ok("{\"list\":["
                + "{\"heroId\":\"1\",\"nameCh\":\"敌法师\",\"pick\":12,\"pickRate\":0.375,\"pickWinRate\":0.5,\"banRate\":0.2},"
                + "{\"heroId\":\"2\",\"nameCh\":\"斧王\",\"pick\":3,\"pickRate\":0.1,\"pickWinRate\":0.9,\"banRate\":0.6}]}"));
        TestServer.answer("comp/team/recentMatch/T7", TestServer.ok("{\"hasMore\":false,\"series\":[{\"id\":\"S1\","
                + "\"name\":\"TI\",\"year\":2016,\"month\":8,\"day\":3,\"week\":\"星期三\",\"group\":[{\"group\":\"决赛\","
                + "\"match\":[{\"id\":\"M1\",\"team1Name\":\"LGD\",\"team2Name\":\"Wings\",\"status\":2}]}]}]}"));
        Intent intent = new Intent().putExtra("id", "T7").putExtra("teamName", "LGD")
                .putExtra("teamIcon", "http://x/i.png").putExtra("teamArea", "http://x/a.png");
        TeamHomeActivity activity = Screens.start(TeamHomeActivity.class, intent);
        Screens.waitForText(activity.findViewById(R.id.teamNameTv), "PSG.LGD");

        View bp = Screens.fragment(activity, TeamBanPickFragment.class).getView();
        // A pick rate of 0.375 is shown with one decimal as 37.5%.
        Screens.waitForText(bp, "敌法师", "37.5%", "斧王");
        // The first request orders by pick rate with the pick tag and asks for up to 200 rows in
        // one page.
        assertEquals("orderKey=pickRate&orderType=1&type=1&tag=pick&page=1&size=200", lastBody("comp/team/bpList/T7"));

        bp.findViewById(R.id.useWinRadioBtn).performClick();
        RecyclerView rows = (RecyclerView) bp.findViewById(R.id.recycler);
        // After choosing win rate, 斧王 (0.9) must be in the first row.
        TestServer.waitFor(() -> "斧王".equals(((TextView) Screens.row(rows, 0).findViewById(R.id.nameTv)).getText().toString()));

        bp.findViewById(R.id.banRadio).performClick();
        // Switching to ban sends a new request, and the test waits for its body so the assert
        // below doesn't read the earlier pick request.
        TestServer.waitFor(() -> lastBody("comp/team/bpList/T7").contains("tag=ban"));
        assertEquals("orderKey=banRate&orderType=1&type=1&tag=ban&page=1&size=200", lastBody("comp/team/bpList/T7"));
        // 斧王's ban rate of 0.6 is shown as 60.0%.
        Screens.waitForText(bp, "60.0%");

        View games = Screens.fragment(activity, TeamGameInfoFragment.class).getView();
        Screens.waitForText(games, "Wings");
        // Only the tail of the match request is pinned: 20 per page with direction 0.
        assertTrue(lastBody("comp/team/recentMatch/T7").endsWith("&size=20&direction=0"));

        // The compare entry must open DataCompareFragment at page index 1 and leave team T7 saved
        // as a TeamBean.
        activity.findViewById(R.id.bottom).findViewById(R.id.text1_parent).performClick();
        Intent compare = Screens.nextStarted(activity);
        assertEquals(DataCompareFragment.class.getName(), compare.getStringExtra("fragment_name"));
        assertEquals(1, compare.getBundleExtra("bundle").getInt(DataCompareFragment.PAGE_INDEX));
        assertTrue(TeamBean.isSaved("T7"));
    }
}
