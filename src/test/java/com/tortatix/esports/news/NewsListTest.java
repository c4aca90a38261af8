/*
 * Robolectric tests of the news tab. Each test resets TestServer and NewsScreens' local state,
 * queues a canned info/list page built with page(...), opens the tab through openNewsTab, drives
 * the list with drag, and checks both the text shown and the form bodies the app posted. A drag
 * toward the end asks for page 1 with the previous last_id and appends the result. A pull-down
 * asks for page 0 with an empty last_id and replaces the old items. A next page with no list turns
 * the footer to TheEnd, and a failed tag list shows a retry that loads the tabs once tag/list is
 * answered.
 */
package com.tortatix.esports.news;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.utils.endlessRecycleView.weight.LoadingFooter;
import com.tortatix.esports.ui.home.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.tortatix.esports.Screens.drag;
import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.news.NewsScreens.openNewsTab;
import static com.tortatix.esports.news.NewsScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The news tab of the home screen: tags become tabs, each tab lists its news page by page. */
@RunWith(AppTestRunner.class)
public class NewsListTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // Drops whatever NewsScreens keeps on the device, so leftovers from an earlier test cannot
        // shape this one.
        NewsScreens.forgetLocalState();
    }

    @Test
    public void newsTabShowsTagTabsAndTheTagsNews() throws Exception {
        TestServer.answer("info/list", page("0", "11", "0", "夏季赛开打"));
        FragmentActivity home = openNewsTab("夏季赛开打");
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        // Tab titles come from the tag list, and index 1 is the second tab.
        assertEquals("赛事", pager.getAdapter().getPageTitle(1));
        String shown = text(home);
        assertTrue(shown, shown.contains("小编") && shown.contains("[5]"));
        // the neighbouring tabs load too, in no fixed order
        boolean firstPageOfFirstTag = false;
        // Screens.bodies returns every recorded info/list body joined by newlines. The flag is
        // OR-ed over all of them because the neighbouring tabs send their own requests in no fixed
        // order.
        for (String form : Screens.bodies("info/list").split("\n")) {
            firstPageOfFirstTag |= form.contains("tag_id=1") && form.contains("page=0");
        }
        assertTrue(firstPageOfFirstTag);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        TestServer.answer("info/list", page("11", "11", "0", "第一页"));
        FragmentActivity home = openNewsTab("第一页");
        // The reset removes the first page's answer and its recorded request, so afterwards the
        // only info/list request seen is the one the drag causes, and it gets the second page.
        TestServer.reset();
        TestServer.answer("info/list", page("0", "12", "0", "第二页"));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // A negative distance moves the finger up and scrolls toward the end of the list; the
        // pull-down test uses a positive one.
        drag(list, -200);
        TestServer.waitFor(() -> text(list).contains("第二页"));
        String form = TestServer.request("info/list").getBody().readUtf8();
        // The next-page request asks for page 1 and carries last_id=11, the value the first canned
        // page was built with. The assert message prints the whole form if it fails.
        assertTrue(form, form.contains("page=1") && form.contains("last_id=11"));
        // The first page's rows are still there, so the second page is added to them rather than
        // replacing them.
        assertTrue(text(list).contains("第一页"));
    }

    @Test
    public void aNextPageWithoutAListEndsTheList() throws Exception {
        TestServer.answer("info/list", page("11", "11", "0", "第一页"));
        FragmentActivity home = openNewsTab("第一页");
        TestServer.reset();
        // The answer has last_id but no list field, and the app must treat it as the end of the
        // list.
        TestServer.answer("info/list", TestServer.ok("{\"last_id\":\"0\"}"));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        drag(list, -200);
        TestServer.waitFor(() -> {
            // The loading footer is the last child of the list, and its TheEnd state shows that
            // paging has stopped.
            View footer = list.getChildAt(list.getChildCount() - 1);
            return footer instanceof LoadingFooter && ((LoadingFooter) footer).getState() == LoadingFooter.State.TheEnd;
        });
        assertTrue(text(list).contains("第一页"));
    }

    @Test
    public void pullingDownReloadsTheFirstPage() throws Exception {
        TestServer.answer("info/list", page("11", "11", "0", "旧消息"));
        FragmentActivity home = openNewsTab("旧消息");
        TestServer.reset();
        TestServer.answer("info/list", page("0", "13", "0", "新消息"));
        View frame = home.findViewById(R.id.ptr_layout);
        // A positive drag on the pull-to-refresh frame pulls it down, which reloads the first
        // page.
        drag(frame, 300);
        TestServer.waitFor(() -> text(frame).contains("新消息"));
        // The reloaded items replace the old ones instead of being added to them.
        assertFalse(text(frame).contains("旧消息"));
        String form = TestServer.request("info/list").getBody().readUtf8();
        // A refresh sends page=0 and leaves last_id empty as the last field of the form.
        assertTrue(form, form.contains("page=0") && form.endsWith("last_id="));
    }

    @Test
    public void failedTagListShowsRetryWhichLoadsTheTabs() throws Exception {
        // Nothing answers tag/list after the reset, so the tag request fails and the retry view
        // appears.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.info_radio).performClick();
        TestServer.waitFor(() -> text(home).contains("加载失败，点击重试"));
        // The answers are queued only after the failure is seen, so they serve the requests the
        // retry tap sends.
        TestServer.answer("tag/list", NewsScreens.TAGS);
        TestServer.answer("info/list", page("0", "11", "0", "重试成功"));
        ((View) home.findViewById(R.id.common_retry_tv).getParent()).performClick();
        TestServer.waitFor(() -> text(home).contains("重试成功"));
    }
}
