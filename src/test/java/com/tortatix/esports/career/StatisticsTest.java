/*
 * Opens the three weekly statistics pages (lineups, heroes and games) as fragment pages in
 * CommonFragmentActivity. It checks each page's headings and rows against canned answers, and
 * checks that a tap on a hero or a recommended game starts the right screen with the right id. The
 * lineup and game answers share the RECOMMEND entry, so both pages render the same recommended
 * match 2567.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.data.statistics.CompetitionStatisticsFragment;
import com.tortatix.esports.ui.data.statistics.HeroStatisticsFragment;
import com.tortatix.esports.ui.data.statistics.LineupStatisticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;

import static org.junit.Assert.assertEquals;

/** The week's statistics screens the data tab opens: lineups, heroes and games. */
@RunWith(AppTestRunner.class)
public class StatisticsTest {

    /**
     * A recommended match shared by two answers. The game page receives matchId 2567, and the
     * pages show "高端局" and "全英雄选择" from here.
     */
    private static final String RECOMMEND = "\"recommend\":[{\"matchId\":\"2567\",\"slot\":1,\"result\":1,"
            + "\"skill\":\"高端局\",\"gameModeName\":\"全英雄选择\",\"startTime\":1470000000}]";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void lineupStatisticsShowsTheLineupsAndOpensAHero() throws Exception {
        // "最热门阵容" is not in this answer, so that text comes from the page itself.
        TestServer.answer("self/week/heroComboStatis", TestServer.ok("{\"updateTime\":1470000000000,\"data\":[{"
                + "\"category\":1,\"categoryName\":\"热度\",\"type\":1,\"games\":1234,\"winRate\":0.55,"
                + "\"heros\":[{\"id\":2,\"name\":\"斧王\"}]," + RECOMMEND + "}]}"));
        CommonFragmentActivity activity = start(LineupStatisticsFragment.class);
        View screen = activity.getWindow().getDecorView();
        Screens.waitForText(screen, "本周阵容统计", "热度", "最热门阵容", "斧王", "高端局");

        AdapterView<?> heroes = (AdapterView<?>) screen.findViewById(R.id.hero_grid);
        // Clicking grid position 0 opens the only hero in the lineup, id 2.
        heroes.performItemClick(heroes.getChildAt(0), 0, 0);
        Intent hero = Screens.nextStarted(activity);
        assertEquals(HeroDetailActivity.class.getName(), hero.getComponent().getClassName());
        assertEquals("2", ((HeroModel) Parcels.unwrap(hero.getParcelableExtra("hero"))).id);
    }

    @Test
    public void heroStatisticsShowsTheTopTwoHeroesOfEachCategory() throws Exception {
        // Two heroes in one category. The second has only 12 games and must still be shown.
        TestServer.answer("self/week/heroStatis", TestServer.ok("{\"updateTime\":1470000000000,\"data\":[{"
                + "\"category\":1,\"categoryName\":\"热度\",\"heros\":[{\"id\":2,\"name\":\"斧王\",\"games\":5000},"
                + "{\"id\":3,\"name\":\"祈求者\",\"games\":12}]}]}"));
        CommonFragmentActivity activity = start(HeroStatisticsFragment.class);
        View screen = activity.getWindow().getDecorView();
        Screens.waitForText(screen, "本周英雄统计", "热度", "斧王", "祈求者");

        // The second name slot opens the second hero, id 3.
        screen.findViewById(R.id.name_text2).performClick();
        assertEquals("3", ((HeroModel) Parcels.unwrap(Screens.nextStarted(activity).getParcelableExtra("hero"))).id);
    }

    @Test
    public void competitionStatisticsShowsTheCategoriesAndOpensARecommendedGame() throws Exception {
        // The games count 12 is expected as "12场".
        TestServer.answer("self/week/gameStatis", TestServer.ok("{\"updateTime\":1470000000000,\"data\":[{"
                + "\"categoryName\":\"最长比赛\",\"content\":\"98分钟\",\"games\":12," + RECOMMEND + "}]}"));
        CommonFragmentActivity activity = start(CompetitionStatisticsFragment.class);
        View screen = activity.getWindow().getDecorView();
        Screens.waitForText(screen, "本周比赛统计", "最长比赛", "98分钟", "12场", "全英雄选择");

        AdapterView<?> games = (AdapterView<?>) screen.findViewById(R.id.competition_list);
        // Clicking the first row opens the game detail page, which gets the recommended matchId in
        // its bundle under "id".
        games.performItemClick(games.getChildAt(0), 0, 0);
        Intent game = Screens.nextStarted(activity);
        assertEquals(GameDetailAct.class.getName(), game.getComponent().getClassName());
        assertEquals("2567", game.getBundleExtra("bundle").getString("id"));
    }

    /** As DataTabFragment opens them, through StartActHelper with no arguments. */
    private static CommonFragmentActivity start(Class<?> fragment) {
        // Screens.startFragmentPage opens the page by fragment class name with no arguments.
        return Screens.startFragmentPage(fragment.getName());
    }
}
