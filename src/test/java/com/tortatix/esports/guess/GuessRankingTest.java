/*
 * Opens GuessRankingFragment through Screens.startFragmentPage, with both weekly endpoints
 * answered. It checks that the first tab shows the profit entry, with data 1200 as $1200 beside
 * its rank. It then moves the pager to item 1, where the win-rate entry's data 65 is expected as
 * 65%.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.home.main.guess.GuessRankingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The weekly rankings: the profit tab in dollars, the win-rate tab in percent. */
@RunWith(AppTestRunner.class)
public class GuessRankingTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void rankingTabsShowProfitAndWinRate() throws Exception {
        TestServer.answer("rank/week/profit", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"1\",\"rank\":1,\"name\":\"大赢家\",\"thumbnail\":\"\",\"data\":\"1200\"}]}"));
        TestServer.answer("rank/week/winrate", TestServer.ok("{\"last_id\":\"0\",\"list\":["
                + "{\"id\":\"2\",\"rank\":1,\"name\":\"预言家\",\"thumbnail\":\"\",\"data\":\"65\"}]}"));
        Activity ranking = Screens.startFragmentPage(GuessRankingFragment.class.getName());
        // Both tab titles must be visible while the first tab is shown, and rank 1 appears as the
        // plain text 1.
        Screens.waitForTexts(ranking, "大赢家", "排行榜", "本周收益榜", "本周波霸榜", "1", "$1200");

        ((ViewPager) ranking.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.waitForTexts(ranking, "预言家", "65%");
    }
}
