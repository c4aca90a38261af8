/*
 * Drives the career home screen through its three tabs against canned TestServer answers. Each
 * test registers the answers first, opens the screen on one tab with start(), and then waits for
 * rows or for the request body the tab sent. Clicks on rows are checked by reading the next Intent
 * the activity started, so no second screen is ever opened. TestServer.reset() in setUp clears the
 * answers and recorded bodies left by the previous test.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.base.ui.top.TopBarTemplateActivity;
import com.tortatix.esports.ui.data.career.view.home.CareerHomeFragment;
import com.tortatix.esports.ui.data.career.view.home.CareerPlayerFragment;
import com.tortatix.esports.ui.data.career.view.home.CareerTeamFragment;
import com.tortatix.esports.ui.data.career.view.home.StarFragment;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.tortatix.esports.Screens.lastBody;
import static com.tortatix.esports.career.CareerAnswers.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pro scene lists: teams, pro players and famous players, as DataTabFragment opens them. */
@RunWith(AppTestRunner.class)
public class CareerHomeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void teamTabListsTheRankingLoadsTheNextPageAndOpensATeam() throws Exception {
        // Twenty teams with ids T1 to T20, each with win 5, lose 3 and draw 2, so the first page
        // is full and the tab asks for a second one.
        TestServer.answer("comp/team/ranklist", TestServer.ok(list(20,
                "{\"id\":\"T%1$d\",\"name\":\"Team%1$d\",\"icon\":\"http://x/t.png\",\"rank\":%1$d,"
                        + "\"apt\":-3,\"win\":5,\"lose\":3,\"draw\":2,\"score\":1523.8}")));
        TopBarTemplateActivity activity = start(0);
        View tab = Screens.fragment(activity, CareerTeamFragment.class).getView();
        // The expected "5-2-3" shows the order wins, draws, losses (5, 2, 3), and "1523" stands
        // for the score 1523.8.
        Screens.waitForText(tab, "Team1", "5-2-3", "1523");
        assertEquals("page=1&size=20", lastBody("comp/team/ranklist"));

        // Registering the answer again replaces the first one, so the next-page request gets three
        // more rows, U1 to U3.
        TestServer.answer("comp/team/ranklist", TestServer.ok(list(3, "{\"id\":\"U%1$d\",\"name\":\"More%1$d\"}")));
        RecyclerView recycler = (RecyclerView) tab.findViewById(R.id.recycler);
        // Scrolling far past the end reaches the last row, which makes the tab request page 2.
        recycler.scrollBy(0, 100000);
        // 20 rows from page 1 plus 3 from page 2 give 23, and the adapter holds one item beyond
        // those rows.
        TestServer.waitFor(() -> recycler.getAdapter().getItemCount() == 23 + 1);
        assertEquals("page=2&size=20", lastBody("comp/team/ranklist"));

        // Row 0 must be laid out again before Screens.row can return it and it can be clicked.
        recycler.scrollToPosition(0);
        Screens.row(recycler, 0).performClick();
        Intent team = Screens.nextStarted(activity);
        assertEquals(TeamHomeActivity.class.getName(), team.getComponent().getClassName());
        // The extras come from the first team row of page 1: id T1, name Team1.
        assertEquals("T1", team.getStringExtra("id"));
        assertEquals("Team1", team.getStringExtra("teamName"));
    }

    @Test
    public void playerTabReloadsForTheChosenPosition() throws Exception {
        // The mmr 8000.7 is expected to show with "8000".
        TestServer.answer("comp/player/ranklist", TestServer.ok(list(1,
                "{\"id\":\"P1\",\"name\":\"Maybe\",\"score\":0,\"mmr\":8000.7,\"status\":1}")));
        TopBarTemplateActivity activity = start(1);
        View tab = Screens.fragment(activity, CareerPlayerFragment.class).getView();
        Screens.waitForText(tab, "Maybe", "8000");
        // With no position chosen yet, the first request asks for position 1.
        assertEquals("gamePositionId=1&page=1&size=20", lastBody("comp/player/ranklist"));

        // This answer must be in place before radio3 is checked, because checking it reloads the
        // list at once. This row carries gameName instead of name, and "Fy" must still appear.
        TestServer.answer("comp/player/ranklist", TestServer.ok(list(1, "{\"id\":\"P3\",\"gameName\":\"Fy\",\"score\":87.9}")));
        ((RadioGroup) tab.findViewById(R.id.radioGroup)).check(R.id.radio3);
        Screens.waitForText(tab, "Fy", "87");
        assertEquals("gamePositionId=3&page=1&size=20", lastBody("comp/player/ranklist"));
    }

    @Test
    public void starTabOpensTheCareerPageOnlyForPlayersInATeam() throws Exception {
        // Solo has teamId "0" and two steam ids. Pro has a real teamId "9".
        TestServer.answer("self/famousList", TestServer.ok("{\"list\":["
                + "{\"id\":\"1\",\"steamId\":\"111,222\",\"name\":\"Solo\",\"teamId\":\"0\"},"
                + "{\"id\":\"2\",\"steamId\":\"333\",\"name\":\"Pro\",\"teamId\":\"9\",\"teamIcon\":\"http://x/t.png\"}]}"));
        TopBarTemplateActivity activity = start(2);
        View tab = Screens.fragment(activity, StarFragment.class).getView();
        Screens.waitForText(tab, "Solo", "Pro");
        RecyclerView recycler = (RecyclerView) tab.findViewById(R.id.recycler);

        // A player with team "0" opens the plain player page, which receives the steam id string.
        Screens.row(recycler, 0).findViewById(R.id.playerLayout).performClick();
        Intent solo = Screens.nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), solo.getComponent().getClassName());
        assertTrue(solo.getExtras().toString().contains("111"));

        // A player in a team opens the career page, and its id extra is the steamId "333", not the
        // row id "2".
        Screens.row(recycler, 1).findViewById(R.id.playerLayout).performClick();
        Intent pro = Screens.nextStarted(activity);
        assertEquals(CareerPlayerActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("333", pro.getStringExtra("id"));
    }

    @Test
    public void aFailedFirstLoadShowsRetryWhichLoadsAgain() throws Exception {
        // No answer is registered, so the first ranking request fails and the tab shows its retry
        // view.
        TopBarTemplateActivity activity = start(0);
        View tab = Screens.fragment(activity, CareerTeamFragment.class).getView();
        // The clickable retry container is the parent of the retry text view.
        View retry = (View) tab.findViewById(R.id.common_retry_tv).getParent();
        TestServer.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The answer is registered before the tap, so the reload after retry succeeds and shows
        // "Back".
        TestServer.answer("comp/team/ranklist", TestServer.ok(list(1, "{\"id\":\"T1\",\"name\":\"Back\"}")));
        retry.performClick();
        Screens.waitForText(tab, "Back");
    }

    /**
     * Opens the career home inside TopBarTemplateActivity. The "type" value picks the tab the
     * tests expect: 0 is teams, 1 is players, 2 is famous players.
     */
    static TopBarTemplateActivity start(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", page);
        return Screens.start(TopBarTemplateActivity.class, TopBarTemplateActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), CareerHomeFragment.class, bundle));
    }
}
