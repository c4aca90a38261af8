/*
 * Opens a pro player's career page for id 12 and checks its three parts against canned answers.
 * The header comes from basicInfo, the hero table from heroBpList, and the paged recent games from
 * recentGame. Each part is checked by the text it shows and by the request body it sent, the last
 * one remembered per path. The test ends by tapping the bottom bar's compare entry, which both
 * starts the compare screen and keeps the player for comparing.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;
import com.tortatix.esports.ui.data.career.view.player.NewPlayerRecentGameInfoFragment;
import com.tortatix.esports.ui.data.career.view.player.PlayerHeroStaticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.lastBody;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pro player's career page, as a row of the player ranking opens it. */
@RunWith(AppTestRunner.class)
public class CareerPlayerTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void careerPageShowsThePlayerHisHeroesAndRecentGames() throws Exception {
        // gamePositionId 2 with main 1 must produce the header line "LGD/2号位 主力", joined with the
        // team name.
        TestServer.answer("comp/player/basicInfo/12", TestServer.ok("{\"id\":\"12\",\"steamId\":\"111,222\","
                + "\"avatar\":\"http://x/a.png\",\"name\":\"Maybe\",\"realName\":\"Lu Yao\",\"teamName\":\"LGD\","
                + "\"gamePositionId\":2,\"main\":1}"));
        // The rows arrive ordered by pick count: 20 picks at 0.4, then 10 picks at 0.6. They show
        // as "40%" and "60%".
        TestServer.answer("comp/player/heroBpList/12", TestServer.ok("{\"list\":["
                + "{\"heroId\":\"2\",\"pickNumber\":20,\"pickWinRate\":0.4,\"kda\":2.5},"
                + "{\"heroId\":\"1\",\"pickNumber\":10,\"pickWinRate\":0.6,\"kda\":3.25}]}"));
        // replace puts "totalPage":2 ahead of the list, so the recent games have a second page to
        // load.
        TestServer.answer("comp/player/recentGame/12", TestServer.ok(CareerAnswers.list(20,
                "{\"heroName\":\"影魔\",\"tourName\":\"TI6\",\"oppoTeamName\":\"Wings\",\"result\":\"1\",\"killHero\":\"8\"}")
                .replace("\"list\"", "\"totalPage\":2,\"list\"")));
        CareerPlayerActivity activity = Screens.start(CareerPlayerActivity.class, new Intent().putExtra("id", "12"));
        Screens.waitForText(activity.getWindow().getDecorView(), "Maybe", "Lu Yao", "LGD/2号位 主力");

        View heroes = Screens.fragment(activity, PlayerHeroStaticsFragment.class).getView();
        Screens.waitForText(heroes, "60%", "40%");
        assertEquals("orderKey=pickNumber&orderType=1&page=1&size=50", lastBody("comp/player/heroBpList/12"));
        // Sorting by win rate puts the 0.6 hero first, so row 0 shows its 10 games.
        heroes.findViewById(R.id.win_rate_sort).performClick();
        RecyclerView rows = (RecyclerView) heroes.findViewById(R.id.recycler_view);
        assertEquals("10", ((TextView) Screens.row(rows, 0).findViewById(R.id.game_count)).getText().toString());

        View games = Screens.fragment(activity, NewPlayerRecentGameInfoFragment.class).getView();
        Screens.waitForText(games, "Wings", "TI6");
        assertEquals("page=1", lastBody("comp/player/recentGame/12"));
        RecyclerView list = (RecyclerView) games.findViewById(R.id.recycler_view);
        // The scroll is smooth, so the main looper is idled for two seconds to let it finish and
        // reach the last row. Only then is page 2 requested.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.waitFor(() -> "page=2".equals(lastBody("comp/player/recentGame/12")));

        // The first button of the bottom bar opens the compare fragment on its player page (index
        // 0). It also saves the player under "111", the first of the steamIds "111,222".
        activity.findViewById(R.id.careerBottom).findViewById(R.id.text1_parent).performClick();
        Intent compare = Screens.nextStarted(activity);
        assertEquals(DataCompareFragment.class.getName(), compare.getStringExtra("fragment_name"));
        assertEquals(0, compare.getBundleExtra("bundle").getInt(DataCompareFragment.PAGE_INDEX));
        assertTrue(PlayerBean.isSaved("111"));
    }
}
