/*
 * Robolectric tests for one day's game list and for a game's detail screen. GAME is a template for
 * one game row, filled with a match id and a mode name. Tests log in with STEAM_ID, queue answers,
 * start screens through Screens.startFromCaller, and check the shown text, the request bodies and
 * the started intents. Favouring and unfavouring are checked through their form bodies. A Steam
 * account that is not authenticated gets a dialog leading to SteamBindAct, and no favour request
 * is sent.
 */
package com.tortatix.esports.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.ui.data.player.GameListAct;
import com.tortatix.esports.ui.data.player.game_detail.GameDetailAct;
import com.tortatix.esports.ui.data.steam.SteamBindAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.player.PlayerScreens.STEAM_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's games of one day (GameListAct) and a game's detail page with favour / unfavour (GameDetailAct). */
@RunWith(AppTestRunner.class)
public class GameTest {

    /**
     * The two %s fill matchId and then gameModeName, so rows built from it differ only in id and
     * mode.
     */
    private static final String GAME = "{\"matchId\":\"%s\",\"result\":\"1\",\"skill\":\"高\",\"gameModeName\":\"%s\","
            + "\"startTime\":1500000000,\"kda\":4,\"killHero\":\"9\",\"death\":\"1\",\"assist\":\"3\"}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void gamesOfADayLoadPageByPageAndOpenTheirDetail() throws Exception {
        PlayerScreens.logIn(STEAM_ID);
        // totalPage 2 leaves room for a second page request.
        TestServer.answer("self/game/history", TestServer.ok("{\"totalPage\":2,\"list\":[" + String.format(GAME, "901", "天梯") + "]}"));
        Activity list = Screens.startFromCaller(host -> GameListAct.start(host, STEAM_ID, "06-08"));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getChildCount() >= 1 && text(rows).contains("天梯"));
        assertTrue(text(list.getWindow().getDecorView()).contains("[比赛统计]"));
        String first = TestServer.request("self/game/history").getBody().readUtf8();
        // Paging starts at 1, and the date given to start is sent as subTime.
        assertTrue(first, first.contains("subTime=06-08") && first.contains("page=1"));

        // The reset makes the next answer serve page 2 and keeps only its request on record.
        TestServer.reset();
        TestServer.answer("self/game/history", TestServer.ok("{\"totalPage\":2,\"list\":[" + String.format(GAME, "902", "普通") + "]}"));
        // A short scroll reaches the end of the one-row list and asks for the next page.
        rows.smoothScrollBy(0, 50);
        TestServer.waitFor(() -> text(rows).contains("普通"));
        assertTrue(TestServer.request("self/game/history").getBody().readUtf8().contains("page=2"));

        // Child 0 is still game 901, and its detail intent carries the match id and the player's
        // Steam id in its bundle.
        rows.getChildAt(0).performClick();
        Intent detail = Screens.nextStarted(list);
        assertEquals(GameDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("901", detail.getBundleExtra("bundle").getString("id"));
        assertEquals(STEAM_ID, detail.getBundleExtra("bundle").getString("steam_id"));
    }

    @Test
    public void failedGameListShowsTheRetryViewWhichReloads() throws Exception {
        PlayerScreens.logIn(STEAM_ID);
        // No answer is queued after the reset, so the first load fails and the retry view appears.
        Activity list = Screens.startFromCaller(host -> GameListAct.start(host, STEAM_ID, "06-08"));
        TestServer.waitFor(() -> list.findViewById(R.id.common_retry_tv).isShown());
        assertEquals("网络出问题了亲", ((TextView) list.findViewById(R.id.common_retry_tv)).getText().toString());

        // The answer is queued before the retry tap, so the reload succeeds.
        TestServer.answer("self/game/history", TestServer.ok("{\"totalPage\":1,\"list\":[" + String.format(GAME, "901", "天梯") + "]}"));
        ((View) list.findViewById(R.id.common_retry_tv).getParent()).performClick();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.isShown() && text(rows).contains("天梯"));
    }

    private static GameDetailAct openOwnGame() throws Exception {
        // Opens the detail of match 900 for the logged-in user's own Steam id.
        return Screens.startFromCaller(host -> GameDetailAct.start(host, "900", STEAM_ID));
    }

    @Test
    public void ownGameIsFavouredAndUnfavoured() throws Exception {
        PlayerScreens.logIn(STEAM_ID);
        // An isFavored of "0" means not favoured, so the button starts with the favour label.
        TestServer.answer("me/isFavored", TestServer.ok("{\"isFavored\":\"0\"}"));
        TestServer.answer("comment/count", TestServer.ok("{\"comment_count\":\"12\"}"));
        TestServer.answer("me/favor", TestServer.ok("{}"));
        TestServer.answer("me/disfavor", TestServer.ok("{}"));
        GameDetailAct detail = openOwnGame();
        final TextView favor = (TextView) detail.findViewById(R.id.text2);
        final TextView comments = (TextView) detail.findViewById(R.id.text3);
        TestServer.waitFor(() -> "比赛评论(12)".equals(comments.getText().toString()));
        // Waiting for both the comment count and the favour-state request ensures the state has
        // been applied before the label is read.
        TestServer.waitFor(() -> TestServer.request("me/isFavored") != null);
        assertEquals("收藏", favor.getText().toString());

        detail.findViewById(R.id.text2_parent).performClick();
        TestServer.waitFor(() -> "取消收藏".equals(favor.getText().toString()));
        // Favouring and unfavouring send the same form: type 2 and the match id.
        assertEquals("type=2&id=900", TestServer.request("me/favor").getBody().readUtf8());
        detail.findViewById(R.id.text2_parent).performClick();
        TestServer.waitFor(() -> "收藏".equals(favor.getText().toString()));
        assertEquals("type=2&id=900", TestServer.request("me/disfavor").getBody().readUtf8());
    }

    @Test
    public void favouringWithoutSteamAuthOffersTheSteamCheck() throws Exception {
        PlayerScreens.logIn(STEAM_ID);
        // Saves this id's Steam data again with values that leave the account unauthenticated,
        // which the dialog below depends on.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveSteamData(STEAM_ID, "SteamTester", "", "0", "1");
        TestServer.answer("to_steam_verify", TestServer.ok("\"http://steam.example/openid/login\""));
        GameDetailAct detail = openOwnGame();
        detail.findViewById(R.id.text2_parent).performClick();
        // Idling lets any favour request be sent, and none must have been.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestServer.request("me/favor"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证Steam账号后才能收藏比赛", ((TextView) dialog.findViewById(R.id.alert_message_tv)).getText().toString());
        dialog.findViewById(R.id.alert_sure_btn).performClick();
        // The bind screen starts only after the verify URL is fetched, hence the wait.
        TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(SteamBindAct.class.getName(), Screens.nextStarted(detail).getComponent().getClassName());
    }
}
