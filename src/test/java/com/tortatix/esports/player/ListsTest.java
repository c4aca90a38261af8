/*
 * Tests the data tab's list screens: leaderboards, Steam friends, complex search and my follows.
 * Each is started from a host through Screens.startFromCaller and fed canned TestServer answers.
 * setUp resets the server and logs in with STEAM_ID. Screens with tabs keep several pages alive in
 * one ViewPager, so visibleList picks the list of the page being shown. Request bodies are checked
 * through Screens.bodies.
 */
package com.tortatix.esports.player;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.utils.StartActHelper;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.leaderboards.LeaderBoardsFragment;
import com.tortatix.esports.ui.data.myfollow.MyFollowFragment;
import com.tortatix.esports.ui.data.player.PlayerActivity;
import com.tortatix.esports.ui.data.search.ComplexSearchFragment;
import com.tortatix.esports.ui.data.steam.SteamFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.tortatix.esports.Screens.bodies;
import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.player.PlayerScreens.STEAM_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list screens of the data tab: leaderboards, Steam friends, complex search and my follows. */
@RunWith(AppTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        PlayerScreens.logIn(STEAM_ID);
    }

    /** The list of the pager page the user is on. */
    private static RecyclerView visibleList(Activity screen) {
        // A ViewPager lays its pages side by side, with page i at left i × width, so the shown
        // page is the one whose left equals currentItem × width. For example, currentItem 2 with
        // width 480 matches the page at left 960.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View list = page.findViewById(R.id.recycler_view);
            if (list != null && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (RecyclerView) list;
            }
        }
        // Thrown when no child page with a list sits at the current position, which fails the
        // calling test.
        throw new AssertionError("no list on screen");
    }

    @Test
    public void leaderboardShowsTheChineseLadderAndOpensAPlayer() throws Exception {
        // rankChange "-3" shows as "[1][3]", the rank followed by the size of the change.
        TestServer.answer("self/rank/playerRank", TestServer.ok("{\"totalPage\":1,\"list\":["
                + "{\"rank\":1,\"rankChange\":\"-3\",\"name\":\"Ladder\",\"mmr\":9000,\"icon\":\"\",\"steamId\":\"76561198000000021\"}]}"));
        Activity board = Screens.startFromCaller(host -> StartActHelper.startAct(host, LeaderBoardsFragment.class.getName(), null));
        final RecyclerView list = visibleList(board);
        TestServer.waitFor(() -> list.getChildCount() >= 1);
        assertTrue(text(board.getWindow().getDecorView()).contains("[天梯排行]"));
        assertTrue(text(list), text(list).contains("[1][3]"));
        assertTrue(text(list), text(list).contains("[Ladder][9000]"));
        // The first load asks for the chinese area, page 1 and 20 rows.
        assertTrue(bodies("self/rank/playerRank"), bodies("self/rank/playerRank").contains("areaName=chinese&page=1&size=20"));

        list.getChildAt(0).findViewById(R.id.info_layout).performClick();
        Intent player = Screens.nextStarted(board);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("76561198000000021", player.getStringExtra("id"));
    }

    @Test
    public void steamFriendsAreListedAndSortedByWinRate() throws Exception {
        // winRate 0.625 shows as "62.5%" and pickNumber 40 as "40".
        TestServer.answer("self/friends", TestServer.ok("{\"totalPage\":1,\"currPage\":1,\"list\":[{\"steamId\":\"76561198000000022\","
                + "\"icon\":\"\",\"personname\":\"Buddy\",\"winRate\":0.625,\"pickNumber\":40,\"isPro\":\"1\"}]}"));
        Activity friends = Screens.startFromCaller(host -> SteamFriendActivity.start(host, STEAM_ID));
        final RecyclerView list = (RecyclerView) friends.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getChildCount() >= 1);
        assertTrue(text(friends.getWindow().getDecorView()).contains("[我的Steam好友]"));
        assertTrue(text(list), text(list).contains("[Buddy][62.5%][40]"));
        // The first load is ordered by pickNumber with orderType 1. The win_rate_sort click below
        // reloads with orderKey=winRate.
        assertEquals("steamId=" + STEAM_ID + "&orderKey=pickNumber&orderType=1&page=1", bodies("self/friends").trim());

        friends.findViewById(R.id.win_rate_sort).performClick();
        TestServer.waitFor(() -> bodies("self/friends").contains("orderKey=winRate"));
        // A friend row opens CareerPlayerActivity.
        list.getChildAt(0).performClick();
        assertEquals(CareerPlayerActivity.class.getName(), Screens.nextStarted(friends).getComponent().getClassName());
    }

    @Test
    public void searchShowsResultsByKindWithoutTheHiddenKinds() throws Exception {
        // Three groups, but the test expects the typeId 3 group to stay hidden. That leaves two
        // rows, Team Liquid and Miracle, so the adapter count is 2.
        TestServer.answer("self/search/complexSearch", TestServer.ok("{\"data\":["
                + "{\"typeId\":1,\"type\":\"战队\",\"data\":[{\"id\":\"15\",\"name\":\"Team Liquid\",\"icon\":\"\",\"extAttr1\":\"\"}]},"
                + "{\"typeId\":3,\"type\":\"赛事\",\"data\":[{\"id\":\"16\",\"name\":\"Hidden\"}]},"
                + "{\"typeId\":2,\"type\":\"职业选手\",\"data\":[{\"id\":\"17\",\"name\":\"Miracle\",\"icon\":\"\",\"extAttr1\":\"\"}]}]}"));
        Activity search = Screens.startFromCaller(host -> ComplexSearchFragment.start(host));
        ((EditText) search.findViewById(R.id.search_edit)).setText("li");
        final StickyListHeadersListView list = (StickyListHeadersListView) search.findViewById(R.id.search_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        // The type value is empty, unlike the add-role search, which sends type=6.
        assertEquals("key=li&type=", bodies("self/search/complexSearch").trim());
        String shown = text(list);
        assertTrue(shown, shown.contains("[战队]") && shown.contains("[Team Liquid]") && shown.contains("[职业选手]")
                && shown.contains("[Miracle]") && !shown.contains("Hidden"));

        // Position 1 is the second row, Miracle, so its id "17" is passed as the "id" extra of
        // CareerPlayerActivity.
        list.getWrappedList().performItemClick(null, 1, 1);
        Intent pro = Screens.nextStarted(search);
        assertEquals(CareerPlayerActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("17", pro.getStringExtra("id"));
    }

    @Test
    public void followedGamerIsShownOnlineAndUnfollowed() throws Exception {
        // The same list answers each tab's request. friendStatus "1" for steamId 31 shows the row
        // as "[游戏中]".
        TestServer.answer("me/follows", TestServer.ok("{\"list\":[{\"id\":\"31\",\"steamId\":\"31\",\"name\":\"Followed\","
                + "\"avatar\":\"\",\"mmr\":\"6000\",\"icon\":\"\",\"rank\":\"1\"}]}"));
        TestServer.answer("self/friendStatus", TestServer.ok("{\"status\":[{\"steamId\":\"31\",\"status\":\"1\"}]}"));
        TestServer.answer("me/follow", TestServer.ok("{}"));
        Activity follows = Screens.startFromCaller(host -> MyFollowFragment.start(host, STEAM_ID));
        // The first child of tab_layout is the strip of tab views, and its child 2 is the third
        // tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) follows.findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(2).performClick();
        TestServer.waitFor(() -> visibleList(follows).getChildCount() >= 1 && text(visibleList(follows)).contains("[游戏中]"));
        RecyclerView list = visibleList(follows);
        assertTrue(text(list), text(list).contains("[Followed]"));
        String tabs = bodies("me/follows");
        // The tabs ask for follows of types 1, 2 and 3, one per tab.
        assertTrue(tabs, tabs.contains("type=1") && tabs.contains("type=2") && tabs.contains("type=3"));

        // right_view switches the list into edit mode, so tapping a row selects it and the delete
        // button shows the count "删除(1)".
        follows.findViewById(R.id.right_view).performClick();
        list.getChildAt(0).performClick();
        // Walks up from the list until an ancestor holds delete_btn, since the delete bar is not
        // inside the list.
        View page = (View) list.getParent().getParent();
        while (page.findViewById(R.id.delete_btn) == null) {
            page = (View) page.getParent();
        }
        assertEquals("删除(1)", ((TextView) page.findViewById(R.id.delete_btn)).getText().toString());
        page.findViewById(R.id.delete_btn).performClick();
        // Confirms the deletion. The unfollow posts id=31&type=3&cancel=true, the list empties and
        // shows "[暂无数据]", and the delete bar is hidden.
        Screens.confirm();
        TestServer.waitFor(() -> visibleList(follows).getAdapter().getItemCount() == 0);
        assertTrue(text(page).contains("[暂无数据]"));
        assertEquals("id=31&type=3&cancel=true", bodies("me/follow").trim());
        assertEquals(View.GONE, page.findViewById(R.id.delete_parent).getVisibility());
    }
}
