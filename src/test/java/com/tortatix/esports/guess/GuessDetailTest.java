/*
 * Drives the match detail screen against canned server answers. setUp logs a user in and registers
 * DETAIL as the match/detail reply. openDetail launches the screen for match m1 on page 0 and
 * waits for the subject name. Each test registers its extra endpoint before opening the screen.
 * The first test checks the header and subject list, then moves the pager to check the user's
 * settled bet. The second taps the subject row and checks the subject screen and the form it
 * sends.
 */
package com.tortatix.esports.guess;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.home.main.guess.GuessDetailActivity;
import com.tortatix.esports.ui.home.main.guess.GuessSubjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A match's detail: header, all subjects, my bets; a subject's own page with the latest bets. */
@RunWith(AppTestRunner.class)
public class GuessDetailTest {

    /**
     * The only betting subject, s1, with two items. Its odds 1.5 and 2.5 are expected combined in
     * one line around the odds label, and its approval ratings 60 and 40 as percentages on the
     * subject page.
     */
    static final String SUBJECT = "{\"id\":\"s1\",\"name\":\"一血\",\"status\":0,\"rest_time\":\"3600\","
            + "\"betting_times\":\"0\",\"betting_total\":\"3\",\"winner\":\"\","
            + "\"item1\":{\"id\":\"i1\",\"name\":\"OG\",\"odds\":\"1.5\",\"approval_rating\":\"60\"},"
            + "\"item2\":{\"id\":\"i2\",\"name\":\"LGD\",\"odds\":\"2.5\",\"approval_rating\":\"40\"}}";
    /**
     * Wraps SUBJECT as the single list entry, so any subject page opened from this detail is s1.
     * The match name and bo value are expected joined by a bar in the header.
     */
    static final String DETAIL = "{\"match\":{\"id\":\"m1\",\"name\":\"TI 决赛\",\"bo\":\"bo3\",\"status\":0,"
            + "\"rest_time\":\"3600\",\"winner\":\"\","
            + "\"team1\":{\"id\":\"t1\",\"name\":\"OG\",\"history_win_rate\":\"59\",\"point\":\"2628\",\"recent30_win_rate\":\"42\"},"
            + "\"team2\":{\"id\":\"t2\",\"name\":\"LGD\",\"history_win_rate\":\"41\",\"point\":\"3541\",\"recent30_win_rate\":\"58\"}},"
            + "\"list\":[" + SUBJECT + "]}";

    @Before
    public void setUp() throws Exception {
        Screens.resetLoggedIn("u1", "tk1", null, null);
        TestServer.answer("match/detail", TestServer.ok(DETAIL));
    }

    /**
     * Waiting on the subject name proves the match/detail answer was parsed, since that text comes
     * only from its list. The extras pick match m1 and pager item 0.
     */
    static Activity openDetail() throws Exception {
        Activity detail = Screens.start(GuessDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GuessDetailActivity.class).putExtra("matchId", "m1").putExtra("viewpagerItem", 0));
        TestServer.waitFor(() -> Screens.withText(detail, "一血") != null);
        return detail;
    }

    @Test
    public void detailShowsHeaderSubjectsAndMyBets() throws Exception {
        // Registered before the screen opens, so the answer is in place whenever the second page
        // asks for it. The stake 12.5 and the reward price 18.75 are the amounts checked after the
        // swipe.
        TestServer.answer("bet/myBets", TestServer.ok("{\"last_id\":\"0\",\"list\":[{\"subject\":\"一血\","
                + "\"item_name\":\"OG\",\"price\":12.5,\"status\":2,\"time\":\"1500000000\","
                + "\"bet_list\":[{\"price\":12.5,\"thumbnail\":\"\"}],"
                + "\"settle_result\":{\"result\":\"1\",\"reward\":{\"price\":18.75,\"list\":[]}}}]}"));
        Activity detail = openDetail();

        Screens.waitForTexts(detail, "TI 决赛 | bo3", "进行中", "OG", "LGD",
                "59", "历史对战", "2628", "积分", "近30场", "全部竞猜", "我的投注", "一血", "1.5 赔率 2.5");
        // The detail request must carry the id taken from the matchId extra.
        assertTrue(Screens.form("match/detail").contains("match_id=m1"));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 shows the settled bet, with both the reward and the stake as dollar amounts.
        Screens.waitForTexts(detail, "$18.75", "$12.5", "收益", "已结算");
        assertTrue(Screens.form("bet/myBets").contains("match_id=m1"));
    }

    @Test
    public void subjectPageShowsTheSubjectAndItsLatestBets() throws Exception {
        // The one latest bet has price 3.2, which is expected with two decimals as $3.20.
        TestServer.answer("bet/latest", TestServer.ok("{\"list\":[{\"avatar\":\"\",\"name\":\"小明\","
                + "\"price\":3.2,\"time\":1500000000,\"bet_list\":[]}]}"));
        Activity detail = openDetail();

        // The click goes to the row holding the subject name, not to the text view itself.
        Screens.row(Screens.withText(detail, "一血")).performClick();
        Activity subject = Screens.next(detail);
        assertTrue(subject instanceof GuessSubjectActivity);
        Screens.waitForTexts(subject, "小明", "TI 决赛 | bo3", "一血", "60%", "40%", "$3.20");
        // The exact form shows that the subject page sends only the subject id s1 from the detail
        // list.
        assertEquals("subject_id=s1", Screens.form("bet/latest"));
    }
}
