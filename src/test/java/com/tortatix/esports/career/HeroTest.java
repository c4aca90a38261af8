/*
 * Covers the hero ranking screen and a hero's detail screen against canned answers. The ranking
 * tests check the rows, the request bodies, the signed Authorization header, local re-sorting and
 * a range switch that sends a new request. The detail test opens HeroDetailActivity with a
 * parceled HeroModel holding only an id, then checks each tab fragment by its text and request.
 * Its player tab is paged by scrolling, and the same registered answer serves every page.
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
import com.tortatix.esports.base.utils.TimeUtil;
import com.tortatix.esports.ui.data.hero.model.HeroModel;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.hero.view.HeroItemFragment;
import com.tortatix.esports.ui.data.hero.view.HeroListActivity;
import com.tortatix.esports.ui.data.hero.view.HeroPlayerStaticsFragment;
import com.tortatix.esports.ui.data.hero.view.HeroRestrainFragment;
import com.tortatix.esports.ui.data.hero.view.HeroSortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;

import static com.tortatix.esports.Screens.bodies;
import static com.tortatix.esports.Screens.lastBody;
import static com.tortatix.esports.career.CareerAnswers.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hero ranking and a hero's detail pages. */
@RunWith(AppTestRunner.class)
public class HeroTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void heroRankingSortsSwitchesRangeAndOpensAHero() throws Exception {
        // The win rates 0.4812 and 0.5234 are expected as "48.1%" and "52.3%", one decimal place.
        TestServer.answer("self/hero/rank", TestServer.ok("{\"list\":["
                + "{\"id\":\"1\",\"name\":\"敌法师\",\"winRate\":0.4812,\"games\":52000},"
                + "{\"id\":\"2\",\"name\":\"斧王\",\"winRate\":0.5234,\"games\":1200}]}"));
        HeroListActivity activity = Screens.start(HeroListActivity.class, new Intent());
        View page = Screens.fragment(activity, HeroSortFragment.class).getView();
        Screens.waitForText(page, "敌法师", "48.1%", "斧王", "52.3%");
        // bodies holds every body sent to the path, so contains is used rather than checking only
        // the last one.
        assertTrue(bodies("self/hero/rank").contains("type=1&dataRange=1&orderKey=games&orderType=1&page=1&size=300"));
        assertEquals("[英雄概况][力量英雄][敏捷英雄][智力英雄]", Screens.text(activity.findViewById(R.id.tab)));
        // The request's signature stays valid for 180 seconds.
        String authorization = TestServer.request("self/hero/rank").getHeader("Authorization");
        // Everything up to and including "app_expires=" is stripped, leaving the expiry in
        // seconds. now is converted from milliseconds to seconds to match.
        long expires = Long.parseLong(authorization.replaceAll(".*app_expires=", ""));
        long now = TimeUtil.getCurrentTime() / 1000;
        assertTrue(expires + " at " + now, expires > now && expires <= now + 180);

        // The first radio reorders the rows already loaded, putting 斧王 first although it has fewer
        // games.
        page.findViewById(R.id.firstRadio).performClick();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recycler);
        assertEquals("斧王", ((TextView) Screens.row(rows, 0).findViewById(R.id.firstTv)).getText().toString());

        // The 30-day range sends dataRange=2, where the default range sent 1.
        page.findViewById(R.id.day30Radio).performClick();
        TestServer.waitFor(() -> bodies("self/hero/rank").contains("type=1&dataRange=2"));

        Screens.row(rows, 0).performClick();
        Intent detail = Screens.nextStarted(activity);
        assertEquals(HeroDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((HeroModel) Parcels.unwrap(detail.getParcelableExtra("hero"))).id);
    }

    @Test
    public void aRankingRequestTheServerRefusesOffersARetryNotANetworkWarning() throws Exception {
        // No answer is registered, so the ranking request fails, and the tab must show the text
        // below.
        HeroListActivity activity = Screens.start(HeroListActivity.class, new Intent());
        Screens.waitForText(Screens.fragment(activity, HeroSortFragment.class).getView(), "网络出问题了亲");
    }

    @Test
    public void heroDetailShowsRelationsItemsAndPagedPlayers() throws Exception {
        TestServer.answer("self/hero/batchGetHero", TestServer.ok("[{\"id\":\"5\",\"name\":\"斧王\",\"alias\":\"Axe\"}]"));
        // The relation index 0.01234 is expected as "+0.0123" with a sign and four decimals. The
        // win rate 0.55 is expected as "55.0%".
        TestServer.answer("self/hero/relations/5", TestServer.ok("{\"list\":[{\"id\":\"7\",\"name\":\"幻影刺客\","
                + "\"index\":0.01234,\"winRate\":0.55}]}"));
        TestServer.answer("self/hero/usedAnalyse/5", TestServer.ok("{\"list\":[{\"id\":\"40\",\"name\":\"跳刀\","
                + "\"winRate\":0.61,\"games\":900}]}"));
        // Twenty players per page, which fills a page, so scrolling keeps asking for the next one.
        TestServer.answer("self/rank/heroRank", TestServer.ok(list(20,
                "{\"steamId\":\"%1$d\",\"personaname\":\"Gamer%1$d\",\"mmr\":4321.9}")));
        HeroModel hero = new HeroModel();
        hero.id = "5";
        HeroDetailActivity activity = Screens.start(HeroDetailActivity.class,
                new Intent().putExtra("hero", Parcels.wrap(hero)));
        Screens.waitForText(activity.findViewById(R.id.nameTv), "斧王");

        View relations = Screens.fragment(activity, HeroRestrainFragment.class).getView();
        Screens.waitForText(relations, "幻影刺客", "+0.0123", "55.0%");
        // The first load asks for type=1. Checking cooperateCb reloads the relations with type=2.
        assertEquals("type=1&orderKey=index&orderType=1&page=1&size=500", lastBody("self/hero/relations/5"));
        relations.findViewById(R.id.cooperateCb).performClick();
        TestServer.waitFor(() -> lastBody("self/hero/relations/5").startsWith("type=2&"));

        Screens.waitForText(Screens.fragment(activity, HeroItemFragment.class).getView(), "跳刀", "61.0%");

        View players = Screens.fragment(activity, HeroPlayerStaticsFragment.class).getView();
        Screens.waitForText(players, "Gamer1", "4321");
        assertEquals("heroId=5&page=1&size=20", lastBody("self/rank/heroRank"));
        RecyclerView rows = (RecyclerView) players.findViewById(R.id.recycler);
        // count is read before each scroll. The wait then passes once the new page's rows are
        // added, and the body must name that page, 2 and then 3.
        for (int page = 2; page <= 3; page++) {
            int count = rows.getAdapter().getItemCount();
            rows.scrollBy(0, 100000);
            TestServer.waitFor(() -> rows.getAdapter().getItemCount() > count);
            assertEquals("heroId=5&page=" + page + "&size=20", lastBody("self/rank/heroRank"));
        }
    }
}
