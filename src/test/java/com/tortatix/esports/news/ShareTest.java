/*
 * Tests the share sheet reached from a news item's share button or from its picture viewer, and
 * the report screen opened from that sheet. setUp clears TestServer and the local state, then
 * answers info/list with one item of id 11 and type "0". Every test opens that item through
 * openNewsTab. shareSheet drives the list to the sheet and then clicks report, so the report
 * screen is already queued as the sheet's next activity.
 */
package com.tortatix.esports.news;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.base.common.ESportShareActivity;
import com.tortatix.esports.ui.home.ReportActivity;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.tortatix.esports.Screens.next;
import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.news.NewsScreens.openNewsTab;
import static com.tortatix.esports.news.NewsScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing a news item from the list or its pictures, and reporting it from the share sheet. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        NewsScreens.forgetLocalState();
        // The item's id "11" and type "0" are the values the report form later carries as id=11
        // and type=0.
        TestServer.answer("info/list", page("0", "11", "0", "可分享"));
    }

    @Test
    public void sharingANewsItemToWeiboReportsSuccessAndCloses() throws Exception {
        Activity sheet = shareSheet();
        // Under the test runner the WeChat button only shows the install toast. The Weibo button
        // that follows completes the share and finishes the sheet.
        sheet.findViewById(R.id.wechat_btn).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.weibo_btn).performClick();
        // Finishing happens after the share callback, so the test polls instead of asserting at
        // once.
        TestServer.waitFor(sheet::isFinishing);
        assertEquals("新浪微博 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportingFromTheShareSheetNeedsAReasonAndSendsIt() throws Exception {
        // next takes the report screen that the report click inside shareSheet started.
        Activity report = next(shareSheet());
        // Each guard toasts in turn: first no reason is chosen, then other_rb is chosen but the
        // content is still empty.
        report.findViewById(R.id.text_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.other_rb).performClick();
        report.findViewById(R.id.text_submit).performClick();
        assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
        // Neither failed submit sent a request, so no tipoff/commit request has been recorded yet.
        assertNull(TestServer.request("tipoff/commit"));
        // The answer is registered only now, after both guards have been checked with no request
        // sent.
        TestServer.answer("tipoff/commit", TestServer.ok("{}"));
        ((EditText) report.findViewById(R.id.edit_content)).setText("标题党");
        report.findViewById(R.id.text_submit).performClick();
        TestServer.waitFor(report::isFinishing);
        // The body is URL-decoded so that the Chinese content compares as text. reason=2 comes
        // from the other_rb choice, and type and id come from the item served in setUp.
        String form = URLDecoder.decode(TestServer.request("tipoff/commit").getBody().readUtf8(), "UTF-8");
        assertEquals("type=0&id=11&reason=2&content=标题党", form);
    }

    @Test
    public void tappingAPictureShowsThePicturesWhichShareTheNews() throws Exception {
        FragmentActivity home = openNewsTab("可分享");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // image2 is the second of the two images that page supplies, so the viewer opens at
        // picture 2 of 2.
        list.getChildAt(0).findViewById(R.id.image2).performClick();
        Activity pictures = next(home);
        assertTrue(text(pictures), text(pictures).contains("[2/2]"));
        pictures.findViewById(R.id.share).performClick();
        Activity sheet = next(pictures);
        sheet.findViewById(R.id.report_btn).performClick();
        // A report started from the picture viewer's sheet still carries the news type "0" of the
        // item.
        assertEquals("0", next(sheet).getIntent().getStringExtra("type"));
    }

    /** The news tab's share button on the one news item, and the report button of its sheet. */
    private static Activity shareSheet() throws Exception {
        FragmentActivity home = openNewsTab("可分享");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // share_parent on the first and only row opens ESportShareActivity as the next activity of
        // home.
        list.getChildAt(0).findViewById(R.id.share_parent).performClick();
        Activity sheet = next(home);
        assertTrue(sheet instanceof ESportShareActivity);
        // Clicking report here leaves the report screen as the sheet's next started activity, for
        // callers that want it.
        sheet.findViewById(R.id.report_btn).performClick();
        return sheet;
    }
}
