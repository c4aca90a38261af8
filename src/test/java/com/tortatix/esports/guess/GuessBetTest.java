/*
 * Covers betting from a match's guess detail. setUp logs in and answers the match detail shared
 * with GuessDetailTest, an inventory of two goods with limits, a successful submit and an empty
 * my-bets list. The first test chooses goods for one side of the 一血 subject, confirms the bet, and
 * hands each screen's result back by hand. The other tests check that a subject already bet three
 * times refuses another bet, that a logged-out user is sent to login, and that goods breaking the
 * count or price limit are not chosen. They also check that a refused submit leaves the confirm
 * screen open.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.LoginActivity;
import com.tortatix.esports.ui.home.main.guess.GuessChooseGoodsActivity;
import com.tortatix.esports.ui.home.main.guess.GuessConfirmBetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing a bet: choose goods for one side of a subject, confirm, and land on my bets. */
@RunWith(AppTestRunner.class)
public class GuessBetTest {

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tk1", null, null);
        TestServer.answer("match/detail", TestServer.ok(GuessDetailTest.DETAIL));
        // The limits are at most 5 goods, 100 each and 200 in total, so goods at 12.5 and 7.5 may
        // both be chosen.
        TestServer.answer("econitem/inventory4bet", TestServer.ok("{\"last_id\":\"0\",\"goods_count_max\":5,"
                + "\"goods_price_max\":100,\"total_price_max\":200,\"list\":["
                + "{\"id\":\"g1\",\"name\":\"龙炎\",\"price\":12.5,\"thumbnail\":\"\"},"
                + "{\"id\":\"g2\",\"name\":\"冰魂\",\"price\":7.5,\"thumbnail\":\"\"}]}"));
        TestServer.answer("bet/submit", TestServer.ok("{}"));
        TestServer.answer("bet/myBets", TestServer.ok("{\"last_id\":\"0\",\"list\":[]}"));
    }

    @Test
    public void chosenGoodsAreBetOnTheChosenSideAndTheDetailShowsMyBets() throws Exception {
        Activity detail = GuessDetailTest.openDetail();
        Screens.row(Screens.withText(detail, "一血")).findViewById(R.id.item1_betting).performClick();
        // The start intent is kept so the choose screen's result can later be delivered to the
        // detail as the answer to that start.
        Intent chooseIntent = shadowOf(detail).peekNextStartedActivity();
        Activity choose = Screens.next(detail);
        assertTrue(choose instanceof GuessChooseGoodsActivity);
        TestServer.waitFor(() -> Screens.withText(choose, "龙炎") != null);

        Screens.row(Screens.withText(choose, "龙炎")).performClick();
        Screens.row(Screens.withText(choose, "冰魂")).performClick();
        // Two goods are chosen, and 12.5 + 7.5 gives the shown sum of 20.0.
        assertTrue(Screens.texts(choose).toString(), Screens.texts(choose).containsAll(Arrays.asList("2", "$ 20.0")));
        choose.findViewById(R.id.confirmBtn).performClick();
        Intent confirmIntent = shadowOf(choose).peekNextStartedActivity();
        Activity confirm = Screens.next(choose);
        assertTrue(confirm instanceof GuessConfirmBetActivity);
        // The confirm screen repeats the match, the subject, the side (OG) and the stake, and 20.0
        // at odds 1.5 gives the shown $30.00.
        assertTrue(Screens.texts(confirm).containsAll(Arrays.asList("TI 决赛 | bo3", "一血", "OG", "$20.0", "1.5", "$30.00")));

        confirm.findViewById(R.id.confirmBtn).performClick();
        TestServer.waitFor(confirm::isFinishing);
        // The goods ids are joined with a comma, URL-encoded as %2C, and sent with the subject and
        // item of the chosen side.
        assertEquals("goods_id=g1%2Cg2&subject_id=s1&item_id=i1", Screens.form("bet/submit"));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Results are passed back by hand: an OK from confirm makes choose finish, and choose's
        // own result code is then delivered to the detail.
        shadowOf(choose).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
        shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), null);
        TestServer.waitFor(() -> TestServer.request("bet/myBets") != null);
        // After the bet, the detail asks for my bets and turns its pager to page 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aBetNeedsALoginAndStopsAtTheSubjectsLimit() throws Exception {
        TestServer.answer("match/detail", TestServer.ok(GuessDetailTest.DETAIL.replace(
                "\"betting_times\":\"0\"", "\"betting_times\":\"3\"")));
        Activity detail = GuessDetailTest.openDetail();
        View bet = Screens.row(Screens.withText(detail, "一血")).findViewById(R.id.item2_betting);

        bet.performClick();
        assertEquals("每个竞猜最多下注3次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Once logged out, the same tap starts the login screen instead.
        Screens.logOut();
        bet.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsOverTheLimitsAreNotChosenAndARefusedBetStaysOpen() throws Exception {
        // The tighter limits allow one good at most 10: 龙炎 at 12.5 fails the price rule, 冰魂 at 7.5
        // is taken, and 圣堂 then fails the count rule.
        TestServer.answer("econitem/inventory4bet", TestServer.ok("{\"last_id\":\"0\",\"goods_count_max\":1,"
                + "\"goods_price_max\":10,\"total_price_max\":200,\"list\":["
                + "{\"id\":\"g1\",\"name\":\"龙炎\",\"price\":12.5,\"thumbnail\":\"\"},"
                + "{\"id\":\"g2\",\"name\":\"冰魂\",\"price\":7.5,\"thumbnail\":\"\"},"
                + "{\"id\":\"g3\",\"name\":\"圣堂\",\"price\":5,\"thumbnail\":\"\"}]}"));
        // A non-zero code refuses the submit, which the app reports as 下注失败.
        TestServer.answer("bet/submit", "{\"code\":2001,\"msg\":\"已封盘\",\"result\":null}");
        Activity detail = GuessDetailTest.openDetail();
        Screens.row(Screens.withText(detail, "一血")).findViewById(R.id.item1_betting).performClick();
        Activity choose = Screens.next(detail);
        TestServer.waitFor(() -> Screens.withText(choose, "龙炎") != null);

        Screens.row(Screens.withText(choose, "龙炎")).performClick();
        assertEquals("单件饰品价格不能超过$10.00", ShadowToast.getTextOfLatestToast());
        Screens.row(Screens.withText(choose, "冰魂")).performClick();
        Screens.row(Screens.withText(choose, "圣堂")).performClick();
        assertEquals("最多只能选择1件饰品", ShadowToast.getTextOfLatestToast());
        // Only 冰魂 stayed chosen, so the sum is 7.5.
        assertTrue(Screens.texts(choose).contains("$ 7.5"));

        choose.findViewById(R.id.confirmBtn).performClick();
        Activity confirm = Screens.next(choose);
        confirm.findViewById(R.id.confirmBtn).performClick();
        TestServer.waitFor(() -> "下注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("goods_id=g2&subject_id=s1&item_id=i1", Screens.form("bet/submit"));
        // The refused bet still sent only g2, and the confirm screen stays open.
        assertFalse(confirm.isFinishing());
    }
}
