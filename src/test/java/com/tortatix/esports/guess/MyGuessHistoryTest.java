/*
 * Opens my guess history for a logged-in user, with a grouped-bets answer that nests BET under
 * GuessMainTest.MATCH. It checks the match header together with the bet's amounts and status.
 * Tapping the bet must open GuessDetailActivity already on its my-bets page. For that reason
 * match/detail and bet/myBets are answered up front, with GuessDetailTest.DETAIL and the same bet.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.center.guess.guesshistory.MyGuessHistoryActivity;
import com.tortatix.esports.ui.home.main.guess.GuessDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My guess history from the center: bets grouped under their match, each opening my bets there. */
@RunWith(AppTestRunner.class)
public class MyGuessHistoryTest {

    /**
     * A settled bet with a 12.5 stake and an 18.75 reward. In the history the stake is expected
     * with two decimals as $12.50.
     */
    static final String BET = "{\"subject\":\"一血\",\"item_name\":\"OG\",\"price\":12.5,\"status\":2,"
            + "\"time\":\"1500000000\",\"bet_list\":[{\"price\":12.5,\"thumbnail\":\"\"}],"
            + "\"settle_result\":{\"result\":\"1\",\"reward\":{\"price\":18.75,\"list\":[]}}}";

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tk1", null, null);
    }

    @Test
    public void historyListsBetsUnderTheirMatchAndOpensMyBetsThere() throws Exception {
        TestServer.answer("bet/myMatchGroupedBets", TestServer.ok("{\"last_id\":\"0\",\"list\":[{\"match\":"
                + GuessMainTest.MATCH + ",\"list\":[" + BET + "]}]}"));
        TestServer.answer("match/detail", TestServer.ok(GuessDetailTest.DETAIL));
        TestServer.answer("bet/myBets", TestServer.ok("{\"last_id\":\"0\",\"list\":[" + BET + "]}"));
        Activity history = Screens.start(MyGuessHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGuessHistoryActivity.class));
        Screens.waitForTexts(history, "一血", "我的竞猜", "TI 决赛", "bo3", "OG", "$12.50", "已结算", "收益", "$18.75");

        Screens.row(Screens.withText(history, "一血")).performClick();
        Activity detail = Screens.next(history);
        assertTrue(detail instanceof GuessDetailActivity);
        Screens.waitForTexts(detail, "$18.75");
        // The detail screen must start on pager item 1, the my-bets page, not on the default item
        // 0.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem());
        // The match id m1 comes from the group the tapped bet sits under.
        assertTrue(Screens.form("bet/myBets").contains("match_id=m1"));
    }
}
