/*
 * Robolectric tests of another player's data page. Each test registers canned replies by path,
 * opens PlayerActivity the way a caller does, then polls until the asynchronous replies reach the
 * views. The first test checks the header, the hero, match and relation tabs, and the follow
 * button together with the form it posts. The second test follows a hero row into HeroDetailAct
 * and its comment link. The logged-in user is bound to STEAM_ID while the page shows OTHER, so
 * every id the page sends or loads is expected to be OTHER's.
 */
package com.tortatix.esports.player;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.data.player.EnemyAndFriendFragment;
import com.tortatix.esports.ui.data.player.GameFrament;
import com.tortatix.esports.ui.data.player.HeroDetailAct;
import com.tortatix.esports.ui.data.player.HeroListFragment;
import com.tortatix.esports.ui.data.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.player.PlayerScreens.STEAM_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's data page (PlayerActivity with PlayerFragment), its tabs, hero detail and Steam friends. */
@RunWith(AppTestRunner.class)
public class PlayerTest {

    /**
     * Steam id of the player being viewed, different from the logged-in user's STEAM_ID; the
     * follow form and the hero detail URL are checked for it.
     */
    private static final String OTHER = "76561198000000005";

    @Before
    public void setUp() throws Exception {
        // Each test registers its own answers after this reset, before it opens any page, since
        // the page requests its data as it opens.
        TestServer.reset();
        PlayerScreens.logIn(STEAM_ID);
    }

    /** Opens another player's page on a tab the way a leaderboard or friend row does. */
    private static PlayerActivity openOther(int index) throws Exception {
        // The index is the tab the page opens on; the tests pass 0 and 2. The other arguments are
        // the values a caller passes for OTHER.
        return Screens.startFromCaller(host -> PlayerActivity.start(host, OTHER, "", "Passed", index, false));
    }

    private static View page(PlayerActivity player, Class<? extends Fragment> type) {
        // Fails with the tab's class name when no such fragment is attached, instead of a
        // NullPointerException later; getView still gives null if the fragment has no view yet.
        Fragment page = Screens.fragment(player, type);
        if (page == null) {
            throw new AssertionError("no page " + type.getSimpleName());
        }
        return page.getView();
    }

    private static void waitForRows(View page, int rows) throws Exception {
        // getChildCount counts the row views laid out, not the adapter's items, so the wait ends
        // only once rows are actually on screen.
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getChildCount() >= rows);
    }

    @Test
    public void otherPlayersPageShowsHisDataAndIsFollowed() throws Exception {
        // lastGameTime 0 is expected to show as "最近比赛：--", and auth "1" as a visible auth badge;
        // both are checked below.
        TestServer.answer("self/steamBaseData", TestServer.ok("{\"personname\":\"Loaded\",\"icon\":\"\",\"lastGameTime\":0,\"auth\":\"1\"}"));
        // One hero with games "20", winRate 0.5 and kda 3.2, expected to render as the texts 20,
        // 50% and 3.2 of its row.
        TestServer.answer("self/hero/playerUsed", TestServer.ok("{\"totalPage\":1,\"list\":[{\"id\":\"1\",\"name\":\"敌法师\","
                + "\"games\":\"20\",\"winRate\":0.5,\"kda\":3.2,\"killHero\":\"8\",\"death\":\"3\",\"assist\":\"5\"}]}"));
        // One match with result "0", expected to show as 负 beside its mode name 全英雄选择.
        TestServer.answer("self/game/history", TestServer.ok("{\"totalPage\":1,\"list\":[{\"matchId\":\"901\",\"result\":\"0\","
                + "\"skill\":\"高\",\"gameModeName\":\"全英雄选择\",\"startTime\":1500000000,\"kda\":1.5,\"killHero\":\"2\",\"death\":\"6\",\"assist\":\"7\"}]}"));
        // One relation category with one player; games 30 and winRate 0.6 are expected to show as
        // 一起30场 and 胜率60%.
        TestServer.answer("self/player/relations", TestServer.ok("{\"data\":[{\"category\":1,\"categoryName\":\"最佳队友\","
                + "\"player\":[{\"type\":1,\"title\":\"开黑王\",\"id\":\"76561198000000009\",\"name\":\"Mate\",\"games\":30,\"winRate\":0.6}]}]}"));
        // isFollowed 0 makes the button start as 关注; the empty follow reply is the success that
        // flips it.
        TestServer.answer("me/isFollowed", TestServer.ok("{\"isFollowed\":0}"));
        TestServer.answer("me/follow", TestServer.ok("{}"));
        PlayerActivity player = openOther(0);
        final TextView name = (TextView) player.findViewById(R.id.text_nickname);
        // The name is filled only when the steamBaseData reply arrives, so the test waits for
        // personname "Loaded" before reading the header.
        TestServer.waitFor(() -> "Loaded".equals(name.getText().toString()));
        assertEquals("最近比赛：--", ((TextView) player.findViewById(R.id.last_game_time)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.auth_image).getVisibility());

        View heroes = page(player, HeroListFragment.class);
        waitForRows(heroes, 1);
        assertTrue(text(heroes), text(heroes).contains("[20][50%][3.2]"));
        View games = page(player, GameFrament.class);
        waitForRows(games, 1);
        assertTrue(text(games), text(games).contains("[负][全英雄选择]"));
        View relations = page(player, EnemyAndFriendFragment.class);
        waitForRows(relations, 1);
        assertTrue(text(relations), text(relations).contains("[最佳队友][开黑王][Mate][一起30场][胜率60%]"));

        final TextView follow = (TextView) player.findViewById(R.id.text2);
        // Waits until the page has asked whether OTHER is followed, so the label is not read
        // before that request was made.
        TestServer.waitFor(() -> TestServer.request("me/isFollowed") != null);
        assertEquals("关注", follow.getText().toString());
        // The click goes to the button's parent layout; the label changes to 取消关注 only after the
        // follow reply.
        player.findViewById(R.id.text2_parent).performClick();
        TestServer.waitFor(() -> "取消关注".equals(follow.getText().toString()));
        // The follow request names OTHER, type 3 and cancel=false, since the player was not
        // followed before the click.
        assertEquals("id=" + OTHER + "&type=3&cancel=false", TestServer.request("me/follow").getBody().readUtf8());
    }

    @Test
    public void heroRowOpensTheHeroDetailWithItsComments() throws Exception {
        TestServer.answer("self/hero/playerUsed", TestServer.ok("{\"totalPage\":1,\"list\":[{\"id\":\"1\",\"name\":\"敌法师\","
                + "\"games\":\"20\",\"winRate\":0.5,\"kda\":3.2,\"killHero\":\"8\",\"death\":\"3\",\"assist\":\"5\"}]}"));
        TestServer.answer("comment/count", TestServer.ok("{\"comment_count\":\"3\"}"));
        // Opens on tab 2; the hero list is still looked up by its fragment class, not by position.
        PlayerActivity player = openOther(2);
        View heroes = page(player, HeroListFragment.class);
        waitForRows(heroes, 1);
        ((RecyclerView) heroes.findViewById(R.id.recycler_view)).getChildAt(0).performClick();

        // The activity started by the row click, which is expected to be the hero detail screen.
        HeroDetailAct hero = Screens.next(player);
        final TextView comments = (TextView) hero.findViewById(R.id.text3);
        // "留言(3)" comes from comment_count "3"; it is filled asynchronously, hence the wait.
        TestServer.waitFor(() -> "留言(3)".equals(comments.getText().toString()));
        // The title joins OTHER's Steam id and the hero's name, 敌法师.
        assertTrue(text(hero.getWindow().getDecorView()).contains("[" + OTHER + "-敌法师]"));
        // Robolectric's WebView shadow records the last URL loaded; only the tail is compared, so
        // the page's host is left open, while steamId and heroId=1 come from OTHER and the hero's
        // id.
        assertTrue(shadowOf((WebView) hero.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("steam_herodetail.html?steamId=" + OTHER + "&heroId=1"));
        // Tapping the comment count starts another screen; its extras carry type "8" and the hero
        // id "1".
        hero.findViewById(R.id.text3_parent).performClick();
        Intent list = Screens.nextStarted(hero);
        assertEquals("8", list.getStringExtra("type"));
        assertEquals("1", list.getStringExtra("id"));
    }
}
