package com.tortatix.esports.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.ui.data.match.view.MatchDataRankDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.text;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MatchDataRankDetailTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void rankOfAGameShowsPlayersAndSwitchesStat() throws Exception {
        TestServer.answer("comp/match/liveDataRank/55/2", TestServer.ok("{\"list\":[{\"playerName\":\"Sccc\","
                + "\"heroName\":\"敌法师\",\"killHero\":12,\"level\":25}]}"));
        MatchDataRankDetailActivity rank = Screens.startFromCaller(
                caller -> EsportUtils.uriStartAct(caller, "esport766://matchrank?matchId=55&sequence=2&id=1"));
        View page = rank.getWindow().getDecorView();
        TestServer.waitFor(() -> text(page).contains("Sccc"));
        assertTrue(text(page).contains("[KDA]"));
        // Path segments 55 and 2 come from matchId=55 and sequence=2, and the first load asks for
        // orderKey=kda.
        assertTrue(TestServer.request("liveDataRank/55/2").getBody().readUtf8().contains("orderKey=kda"));

        // Clearing the recorded requests means the next liveDataRank lookup can only find the
        // request made by the stat switch.
        TestServer.requests.clear();
        rank.findViewById(R.id.titleLayout).performClick();
        RecyclerView folder = (RecyclerView) rank.findViewById(R.id.folderRecycler);
        // Row 2 must exist before it is clicked, so the wait needs more than two children.
        TestServer.waitFor(() -> folder.getChildCount() > 2);
        folder.getChildAt(2).performClick();
        TestServer.waitFor(() -> TestServer.request("liveDataRank/55/2") != null && text(page).contains("[等级]"));
        assertTrue(TestServer.request("liveDataRank/55/2").getBody().readUtf8().contains("orderKey=level"));
    }
}
