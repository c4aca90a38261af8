/*
 * Robolectric tests of the data tab of HomeActivity and the screens it opens. Each test resets
 * TestServer, sets a login state through PlayerScreens or Screens, queues canned answers, builds
 * HomeActivity, and reaches the tab's view through the fragment tagged with DataTabFragment's
 * class name. The tests cover the notice banner and its stored last id, the week summary, chart
 * and day popup, app links sent through EsportUtils.uriStartAct, adding a role when logged out or
 * logged in, and the Steam binding page whose redirect URL fills UserManager. Navigation is
 * followed through Screens.next, Screens.nextStarted and Screens.start.
 */
package com.tortatix.esports.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.SettingManager;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.bean.ShareBean;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.data.DataTabFragment;
import com.tortatix.esports.ui.data.career.view.player.CareerPlayerActivity;
import com.tortatix.esports.ui.data.career.view.team.TeamHomeActivity;
import com.tortatix.esports.ui.data.hero.view.HeroDetailActivity;
import com.tortatix.esports.ui.data.player.GameListAct;
import com.tortatix.esports.ui.data.player.PlayerActivity;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.data.steam.SteamBindAct;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.widget.DataChartLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.tortatix.esports.player.PlayerScreens.STEAM_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data tab, first tab of HomeActivity: the week cover, the entry grids, adding a role, Steam binding. */
@RunWith(AppTestRunner.class)
public class DataTabTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    private static View dataTab(FragmentActivity home) {
        // The fragment is found by its class name used as the tag. getView() is null until the
        // fragment's view exists, so this is only called after setup().
        return home.getSupportFragmentManager().findFragmentByTag(DataTabFragment.class.getName()).getView();
    }

    @Test
    public void boundUserSeesWeekCoverChartAndLatestGame() throws Exception {
        // Logs in a user bound to STEAM_ID, so the tab asks for that id's data.
        PlayerScreens.logIn(STEAM_ID);
        // The canned week has 12 games won at a rate of 0.5, one latest game, two days in
        // latestWeek and a single day in currWeek.
        TestServer.answer("self/gameWeek", TestServer.ok("{\"games\":12,\"winRate\":0.5,"
                + "\"latestGames\":[{\"matchId\":\"900\",\"result\":\"1\",\"gameModeName\":\"天梯\","
                + "\"startTime\":1500000000,\"kda\":3.5,\"killHero\":\"7\",\"death\":\"2\",\"assist\":\"9\"}],"
                + "\"latestWeek\":[{\"date\":\"06-01\",\"games\":3,\"win\":2,\"lose\":1},"
                + "{\"date\":\"06-02\",\"games\":1,\"win\":1,\"lose\":0}],"
                + "\"currWeek\":[{\"date\":\"06-08\",\"games\":2,\"win\":1,\"lose\":1}]}"));
        // The last seen notice is set to 4, below the served id 5, so the notice counts as new and
        // is shown.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setLastNotice(4);
        TestServer.answer("notice/top", TestServer.ok("{\"id\":5,\"content\":\"服务器维护\",\"url\":\"\"}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View tab = dataTab(home);
        TestServer.waitFor(() -> tab.findViewById(R.id.layout_notice).getVisibility() == View.VISIBLE);
        assertEquals("服务器维护", ((TextView) tab.findViewById(R.id.text_notice)).getText().toString());
        // Closing the notice hides it and stores 5 as the last notice seen.
        tab.findViewById(R.id.layout_close).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.layout_notice).getVisibility());
        assertEquals(5, SettingManager.getInstance(home).getLastNotice());
        // Waiting for the game count "12" shows the week answer has been bound before the other
        // fields are read.
        TestServer.waitFor(() -> "12".equals(((TextView) tab.findViewById(R.id.competition_text)).getText().toString()));

        // A winRate of 0.5 is shown as a percentage with one decimal place: "50.0%".
        assertEquals("50.0%", ((TextView) tab.findViewById(R.id.rate_text)).getText().toString());
        assertEquals("SteamTester", ((TextView) tab.findViewById(R.id.name_text)).getText().toString());
        assertEquals("天梯", ((TextView) tab.findViewById(R.id.mode_text)).getText().toString());
        // The latest game's killHero 7, death 2 and assist 9 are joined with " / ".
        assertEquals("7 / 2 / 9", ((TextView) tab.findViewById(R.id.kill_death_assist_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.data_line_chart).getVisibility());
        // The chart counts one point for the current week, the single currWeek entry.
        assertEquals(1, ((DataChartLayout) tab.findViewById(R.id.chart_layout)).getCurrentWeekDataCount());
        // The sizes of the entry grids, 4 and 7, do not come from any field of the canned answer.
        assertEquals(4, ((GridView) tab.findViewById(R.id.dota_grid)).getAdapter().getCount());
        assertEquals(7, ((GridView) tab.findViewById(R.id.db_grid)).getAdapter().getCount());
        assertTrue(TestServer.request("self/gameWeek").getBody().readUtf8().contains("steamId=" + STEAM_ID));
        // Loading the tab also sends an updateFriends request, and this waits until it has been
        // recorded.
        TestServer.waitFor(() -> TestServer.request("self/updateFriends") != null);

        // Once the chart has drawn, the popup of today's point tells the day's record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataChartLayout.ANIMATION_TIME));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup shows 06-08, the date of the only currWeek entry.
        assertEquals("06-08", ((TextView) pop.getContentView().findViewById(R.id.content_text)).getText().toString());
        // A tap on the popup opens that day's games.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) pop.getContentView().getRootView().getLayoutParams();
        // A down event 5 px inside the popup's top-left corner, sent through the scroll view,
        // counts as a tap on the popup. It opens that day's game list and closes the popup.
        tab.findViewById(R.id.scroll_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x + 5, at.y + 5, 0));
        Intent games = Screens.nextStarted(home);
        assertEquals(GameListAct.class.getName(), games.getComponent().getClassName());
        assertEquals("06-08", games.getStringExtra("date"));
        assertFalse(pop.isShowing());

        // The recent game block opens the detail of matchId 900 from latestGames, passed in a
        // bundle under "id".
        tab.findViewById(R.id.recent_competition_layout).performClick();
        Intent detail = Screens.nextStarted(home);
        assertEquals(GameDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("900", detail.getBundleExtra("bundle").getString("id"));
    }

    @Test
    public void appLinksOfANoticeAndOfTheAppOpenTheirScreens() throws Exception {
        // The notice's url is an app link, so tapping the notice must open the game detail for
        // match 901.
        TestServer.answer("notice/top", TestServer.ok("{\"id\":6,\"content\":\"赛后\",\"url\":\"esport766://gamedetail?matchId=901\"}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View tab = dataTab(home);
        TestServer.waitFor(() -> tab.findViewById(R.id.layout_notice).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.layout_notice).performClick();
        Activity game = Screens.next(home);
        assertTrue(game instanceof GameDetailAct);
        // The match id from the link reaches the detail screen and appears in its text.
        Screens.waitForTexts(game, "比赛901");

        EsportUtils.uriStartAct(home, "esport766://data/player?steamId=" + STEAM_ID + "&index=lastest_match");
        Intent player = Screens.nextStarted(home);
        // The player link's intent carries FLAG_ACTIVITY_SINGLE_TOP and no other flag, because
        // assertEquals compares the whole flags value.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, player.getFlags());
        assertTrue(Screens.start(player) instanceof PlayerActivity);
        // The player screen asks for base data with the steamId taken from the link.
        TestServer.waitFor(() -> Screens.bodies("self/steamBaseData").contains("steamId=" + STEAM_ID));
        EsportUtils.uriStartAct(home, "esport766://career/player?playerId=12");
        assertTrue(Screens.next(home) instanceof CareerPlayerActivity);
        // The career link's playerId 12 ends up in the path of the request.
        TestServer.waitFor(() -> TestServer.request("comp/player/basicInfo/12") != null);
        EsportUtils.uriStartAct(home, "esport766://team?teamId=T7");
        assertTrue(Screens.next(home) instanceof TeamHomeActivity);
        // The team link's teamId T7 likewise ends up in the path of the request.
        TestServer.waitFor(() -> TestServer.request("comp/team/bpList/T7") != null);
        EsportUtils.uriStartAct(home, "esport766://hero?heroId=7&version=7.35");
        // The plain hero link opens the hero screen on page 0, and the skill link opens it on page
        // 1.
        assertEquals(0, heroPage(Screens.next(home)));
        EsportUtils.uriStartAct(home, "esport766://hero/skill?heroId=7&version=7.35");
        assertEquals(1, heroPage(Screens.next(home)));
    }

    /** The page that a hero screen's pager shows once its start page is set. */
    private static int heroPage(HeroDetailActivity hero) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewPager) hero.findViewById(R.id.viewPager)).getCurrentItem();
    }

    @Test
    public void addingARoleNeedsALogin() throws Exception {
        // A logged-out user sees the no-login layout. Adding a role first shows a prompt, and only
        // confirming it starts the login screen.
        Screens.logOut();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = dataTab(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_login_layout).getVisibility());
        tab.findViewById(R.id.add_role_text).performClick();
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void addedRoleIsSearchedAndBoundToTheUser() throws Exception {
        // logIn(null) gives a logged-in user with no Steam id, so adding a role goes through the
        // player search.
        PlayerScreens.logIn(null);
        // The search answer holds one group of typeId 6 with one player, and the request has to
        // ask for type=6.
        TestServer.answer("self/search/complexSearch", TestServer.ok("{\"data\":[{\"typeId\":6,\"type\":\"玩家\","
                + "\"data\":[{\"id\":\"76561198000000077\",\"name\":\"Found\",\"icon\":\"\"}]}]}"));
        TestServer.answer("/bind_steam", TestServer.ok("{\"steamName\":\"Found\",\"steamAvatar\":\"\",\"steamProf\":\"0\"}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dataTab(home).findViewById(R.id.add_role_text).performClick();

        FragmentActivity search = Screens.next(home);
        ((EditText) search.findViewById(R.id.search_edit)).setText("Found");
        final StickyListHeadersListView list = (StickyListHeadersListView) search.findViewById(R.id.search_list);
        // The list is filled after the text is set and no search button is pressed. A count of 1
        // means the one player found is listed.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(TestServer.request("self/search/complexSearch").getBody().readUtf8().contains("type=6"));
        // Clicks position 0 of the list wrapped inside the sticky-header view.
        list.getWrappedList().performItemClick(null, 0, 0);

        Intent player = Screens.nextStarted(search);
        // The player screen is opened in bind mode, as the is_bind_steam extra shows.
        assertTrue(player.getBooleanExtra("is_bind_steam", false));
        PlayerActivity page = Screens.start(player);
        assertEquals("绑定为我", ((TextView) page.findViewById(R.id.text3)).getText().toString());
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2); // the tab shown is the one shared
        page.findViewById(R.id.layout_share).performClick();
        // Sharing while tab 2 is shown sends a ShareBean whose text names that tab.
        assertEquals("Dota2个人数据--常用英雄", ((ShareBean) Screens.nextStarted(page).getSerializableExtra("bean")).getText());
        // Tapping the bind action marks the user as bound to the found id, and the app then
        // returns to HomeActivity.
        page.findViewById(R.id.text3_parent).performClick();
        TestServer.waitFor(() -> UserManager.getInstance(page).isBindSteam());
        assertEquals("76561198000000077", UserManager.getInstance(page).getUserInfo().getSteamId());
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void steamBindingSavesTheAccountTheSteamPageRedirectsTo() throws Exception {
        PlayerScreens.logIn(null);
        // The verify answer is the login URL as a JSON string, and the bind screen loads it as is.
        TestServer.answer("to_steam_verify", TestServer.ok("\"http://steam.example/openid/login\""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dataTab(home).findViewById(R.id.bind_steam_layout).performClick();
        // The bind screen starts only after the verify answer arrives, so the test waits for a
        // started activity.
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Activity bind = Screens.next(home);
        assertTrue(bind instanceof SteamBindAct);
        WebView web = (WebView) bind.findViewById(R.id.webView);
        assertEquals("http://steam.example/openid/login", shadowOf(web).getLastLoadedUrl());
        // Acts as if the page redirected to the app's steam_redirect URL. The client reads
        // steamId, the decoded steamName ("Name%20X" becomes "Name X") and steamStatus=2 from the
        // query, and the account then counts as authenticated.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://i.esports.example/app_api/steam_redirect?"
                + "steamStatus=2&steamId=76561198000000088&steamAvatar=http%3A%2F%2Fimg.example%2Fa.png&steamName=Name%20X&steamProf=");
        UserManager users = UserManager.getInstance(bind);
        assertEquals("76561198000000088", users.getUserInfo().getSteamId());
        assertEquals("Name X", users.getUserInfo().getSteamName());
        assertTrue(users.isAuth());
        // Once the data is saved, the bind screen finishes itself.
        assertTrue(bind.isFinishing());
    }
}
