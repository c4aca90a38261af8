/*
 * Exercises the data compare screen, which keeps chosen players and teams as stored PlayerBean and
 * TeamBean entries and compares two of them through a web page. setUp clears both the canned
 * answers and the stored beans, so entries saved by savePlayers or by a test never leak into the
 * next. start() opens the screen inside CommonFragmentActivity on the player page (0) or the team
 * page (1). Compare buttons are checked by the web_url the next started Intent carries, and batch
 * edit by the stored list becoming empty.
 */
package com.tortatix.esports.career;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.utils.EsportUtils;
import com.tortatix.esports.base.utils.SharedPreferencesUtil;
import com.tortatix.esports.ui.base.ui.webview.CommonFragmentActivity;
import com.tortatix.esports.ui.data.compare.CareerPlayerCompareActivity;
import com.tortatix.esports.ui.data.compare.DataCompareFragment;
import com.tortatix.esports.ui.data.compare.PlayerEditFragment;
import com.tortatix.esports.ui.data.compare.PlayerPatchEditFragment;
import com.tortatix.esports.ui.data.compare.TeamEditFragment;
import com.tortatix.esports.ui.data.compare.bean.PlayerBean;
import com.tortatix.esports.ui.data.compare.bean.TeamBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.tortatix.esports.Screens.lastBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data compare: players and teams kept for comparing, their batch edit, and the compare page link. */
@RunWith(AppTestRunner.class)
public class CompareTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Screens.forgetStored(PlayerBean.class, TeamBean.class);
    }

    @Test
    public void twoCheckedPlayersOpenTheComparePageOnceBothHave30Games() throws Exception {
        savePlayers();
        // The counts match P1 and P2 in order. Ame's 12 games are under 30, so comparing is
        // refused with a dialog that names Ame.
        TestServer.answer("self/player/getGames", TestServer.ok("{\"list\":[{\"games\":40},{\"games\":12}]}"));
        CommonFragmentActivity activity = start(0);
        View page = Screens.fragment(activity, PlayerEditFragment.class).getView();
        ViewGroup list = (ViewGroup) page.findViewById(R.id.compare_list);
        Screens.waitForText(list, "Maybe", "Ame");
        // Tapping the two kept rows checks both players for comparing.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();

        page.findViewById(R.id.compare_btn).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ame的比赛场次少于30场"));
        // The players are sent by playerId, joined with an encoded comma (%2C), with type=1.
        assertEquals("ids=P1%2CP2&type=1", lastBody("self/player/getGames"));

        // Exactly 30 games is enough, so the second tap opens the compare page.
        TestServer.answer("self/player/getGames", TestServer.ok("{\"list\":[{\"games\":40},{\"games\":30}]}"));
        page.findViewById(R.id.compare_btn).performClick();
        Bundle web = Screens.nextStarted(activity).getBundleExtra("bundle");
        assertTrue(web.getString("web_url").endsWith("/player_compare.html?player1Id=P1&player2Id=P2"));
    }

    @Test
    public void playersPickedFromTheListOrASearchJoinTheCompareList() throws Exception {
        // Gamers arrive grouped under an indexType heading, here one friend who is not a pro.
        TestServer.answer("self/player/compareGamerList", TestServer.ok("{\"list\":[{\"indexType\":\"我的好友\","
                + "\"data\":[{\"steamId\":\"333\",\"name\":\"Friend\",\"isPro\":\"0\"}]}]}"));
        // A search answer lists pros under proList, which the popup shows under the heading
        // "职业选手".
        TestServer.answer("self/search/compareSearch", TestServer.ok(
                "{\"proList\":[{\"steamId\":\"444\",\"name\":\"Somnus\",\"isPro\":\"1\",\"playerId\":\"P4\"}]}"));
        CommonFragmentActivity activity = start(0);
        View page = Screens.fragment(activity, PlayerEditFragment.class).getView();
        page.findViewById(R.id.add_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.waitForText(popup, "我的好友", "Friend");
        clickRow(popup, "Friend");

        ((EditText) popup.findViewById(R.id.search_edit)).setText("Som");
        Screens.waitForText(popup, "职业选手", "Somnus");
        // The text typed into the search box is sent as key.
        assertEquals("key=Som", lastBody("self/search/compareSearch"));
        clickRow(popup, "Somnus");
        Screens.waitForText(page.findViewById(R.id.compare_list), "Friend", "Somnus");
        // Both picked players are stored under their steamIds, one from the grouped list and one
        // from the search.
        assertTrue(PlayerBean.isSaved("333") && PlayerBean.isSaved("444"));
    }

    @Test
    public void defaultTeamsAreKeptOnFirstVisitAndTwoOfThemCompare() throws Exception {
        // This answer is a bare JSON array, not a list object.
        TestServer.answer("comp/team/defaultTeam", TestServer.ok(
                "[{\"id\":\"T1\",\"name\":\"LGD\",\"games\":50},{\"id\":\"T2\",\"name\":\"Wings\",\"games\":60}]"));
        // Setting the first-visit flag makes the team page fetch the default teams and store them,
        // as the cache size of 2 below confirms.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveBooleanParam("first_launch_team_edit", true);
        CommonFragmentActivity activity = start(1);
        View page = Screens.fragment(activity, TeamEditFragment.class).getView();
        ViewGroup grid = (ViewGroup) page.findViewById(R.id.grid_view);
        TestServer.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, TeamBean.getCacheList().size());
        // Tapping each avatar selects that team, and two selections enable the compare.
        grid.getChildAt(0).findViewById(R.id.avatar).performClick();
        grid.getChildAt(1).findViewById(R.id.avatar).performClick();

        page.findViewById(R.id.compare_btn).performClick();
        Bundle web = Screens.nextStarted(activity).getBundleExtra("bundle");
        assertTrue(web.getString("web_url").endsWith("/team_compare.html?team1Id=T1&team2Id=T2"));
    }

    @Test
    public void batchEditDeletesTheSelectedPlayersFromTheCompareList() throws Exception {
        savePlayers();
        CommonFragmentActivity compare = start(0);
        View page = Screens.fragment(compare, PlayerEditFragment.class).getView();
        Screens.waitForText(page.findViewById(R.id.compare_list), "Maybe", "Ame");

        compare.findViewById(R.id.right_view).performClick();
        // The edit screen is started by hand from the Intent the compare screen fired.
        CommonFragmentActivity edit = Screens.start(CommonFragmentActivity.class, Screens.nextStarted(compare));
        assertTrue(Screens.fragment(edit, PlayerPatchEditFragment.class) != null);
        // Selecting all picks both kept players, and the delete button's label shows the count 2.
        edit.findViewById(R.id.all_select).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_count, 2),
                ((TextView) edit.findViewById(R.id.delete_btn)).getText().toString());
        edit.findViewById(R.id.delete_btn).performClick();
        // Deleting asks for confirmation first, and Screens.confirm accepts it.
        Screens.confirm();

        // After the delete the edit screen closes, the store is empty, and the compare page it
        // came from shows its no-data layout.
        assertTrue(edit.isFinishing());
        assertTrue(PlayerBean.getCacheList().isEmpty());
        TestServer.waitFor(() -> page.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void compareLinkOpensTheCareerComparePage() throws Exception {
        // The esport766 link's query goes through to the web page unchanged, and the encoded
        // "a%26b" stays encoded.
        CareerPlayerCompareActivity activity = Screens.startFromCaller(
                caller -> EsportUtils.uriStartAct(caller, "esport766://compare/player?player1Id=1&player2Id=a%26b"));
        WebView web = Screens.firstOfType(activity.getWindow().getDecorView(), WebView.class);
        assertEquals("http://compare.example/static/player_compare.html?player1Id=1&player2Id=a%26b",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Keeps two pro players, steamIds 111 and 222, with playerIds P1 and P2. The compare requests
     * use the playerIds.
     */
    private static void savePlayers() {
        PlayerBean maybe = new PlayerBean("111", null, "Maybe", null);
        maybe.setIsPro("1");
        maybe.setPlayerId("P1");
        PlayerBean.saveOrUpdate(maybe);
        PlayerBean ame = new PlayerBean("222", null, "Ame", null);
        ame.setIsPro("1");
        ame.setPlayerId("P2");
        PlayerBean.saveOrUpdate(ame);
    }

    /** The compare screen as the data tab and the career pages open it. */
    private static CommonFragmentActivity start(int page) {
        // COMPARE_FROM is set to 0. PAGE_INDEX picks the player page (0) or the team page (1).
        Bundle bundle = new Bundle();
        bundle.putInt(DataCompareFragment.COMPARE_FROM, 0);
        bundle.putInt(DataCompareFragment.PAGE_INDEX, page);
        Intent intent = new Intent().putExtra("fragment_name", DataCompareFragment.class.getName()).putExtra("bundle", bundle);
        return Screens.start(CommonFragmentActivity.class, intent);
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(View root, String text) throws Exception {
        // The text view itself may have no listener, so the walk climbs to the first ancestor that
        // has one, which is the row.
        View view = Screens.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
