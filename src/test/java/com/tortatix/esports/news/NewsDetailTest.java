/*
 * Walks a news item from the news tab into its detail screen. newsTab stubs info/list with one
 * item of a given type and comment/list with COMMENTS, and tapNews taps the first row and returns
 * the started activity. Type 0 opens ShortInfoDetailAct; type 1 opens LongInfoDetailAct, whose
 * page talks to the app through esport_init and esport_cb. The tests check the requests the
 * screens make, the counts after commenting and liking, that the list is updated once the detail
 * closes, and that a link in the text opens the web screen.
 */
package com.tortatix.esports.news;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.ui.base.ui.webview.CommonWebViewActivity;
import com.tortatix.esports.ui.comment.CommentListAct;
import com.tortatix.esports.ui.home.detail.LongInfoDetailAct;
import com.tortatix.esports.ui.home.detail.LongInfoWebViewFragment;
import com.tortatix.esports.ui.home.detail.ShortInfoDetailAct;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static com.tortatix.esports.Screens.next;
import static com.tortatix.esports.Screens.text;
import static com.tortatix.esports.news.NewsScreens.openNewsTab;
import static com.tortatix.esports.news.NewsScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a news item from the news list: its detail screen, comments, like and favour. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NewsDetailTest {

    /**
     * Shared with CommentListTest: c1 by 阿强 in hot_list with 9 likes, and c2 by 阿花 in list with
     * none.
     */
    static final String COMMENTS = TestServer.ok("{\"last_id\":\"0\",\"hot_list\":[{\"comment_id\":\"c1\","
            + "\"nick_name\":\"阿强\",\"time\":\"1500000000\",\"content\":\"精彩\",\"like_count\":9}],"
            + "\"list\":[{\"comment_id\":\"c2\",\"nick_name\":\"阿花\",\"time\":\"1500000000\","
            + "\"content\":\"期待\",\"like_count\":0}]}");

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        NewsScreens.forgetLocalState();
    }

    @Test
    public void tappingAShortNewsShowsItWithItsComments() throws Exception {
        Activity detail = tapNews(newsTab("0", "短讯内容"));
        assertTrue(detail instanceof ShortInfoDetailAct);
        TestServer.waitFor(() -> text(detail).contains("期待"));
        String shown = text(detail);
        assertTrue(shown, shown.contains("短讯内容") && shown.contains("阿强") && shown.contains("精彩"));
        String form = TestServer.request("comment/list").getBody().readUtf8();
        // Comments of a short news item are requested with type=0 and the news id 11.
        assertTrue(form, form.contains("type=0") && form.contains("id=11"));
    }

    @Test
    public void commentingWithAnEmoticonAddsTheCommentAndCountsIt() throws Exception {
        NewsScreens.logIn(true);
        Activity detail = tapNews(newsTab("0", "短讯内容"));
        TestServer.waitFor(() -> text(detail).contains("期待"));
        TestServer.answer("comment/commit", TestServer.ok("{\"comment_id\":\"c3\",\"nick_name\":\"小明\","
                + "\"time\":\"1500000000\",\"content\":\"[微笑]好\"}"));
        detail.findViewById(R.id.show_input_btn).performClick();
        NewsScreens.comment("好");
        TestServer.waitFor(() -> text(detail).contains("小明"));
        String form = URLDecoder.decode(TestServer.request("comment/commit").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("type=0") && form.contains("id=11") && form.contains("content=[微笑]好"));
        // The comment count rises by one to 6 once the posted comment is added.
        assertEquals("6", ((TextView) detail.findViewById(R.id.comment_btn)).getText().toString());
    }

    @Test
    public void likeAndFavourInTheDetailReachTheServerAndTheList() throws Exception {
        NewsScreens.logIn(true);
        FragmentActivity home = newsTab("0", "短讯内容");
        Activity detail = tapNews(home);
        detail.findViewById(R.id.like_btn).performClick();
        detail.findViewById(R.id.favor_parent).performClick();
        // The test waits until both the like and the favour have reached the stub server.
        TestServer.waitFor(() -> TestServer.request("me/like") != null && TestServer.request("me/favor") != null);
        // Favouring news 11 is sent as type=0&id=11, the same form a like uses.
        assertEquals("type=0&id=11", TestServer.request("me/favor").getBody().readUtf8());
        assertTrue(text(detail).contains("[4][5][已收藏]"));
        // The list row keeps its old like and favour state while the detail is open, and catches
        // up once Screens.close ends the detail.
        assertFalse(text(home).contains("[4][5][已收藏]"));
        Screens.close(detail);
        TestServer.waitFor(() -> text(home).contains("[4][5][已收藏]"));
    }

    @Test
    public void aLongNewsOpensItsPageWhoseButtonsLikeAndListComments() throws Exception {
        FragmentActivity detail = (FragmentActivity) tapNews(newsTab("1", "长文导读"));
        assertTrue(detail instanceof LongInfoDetailAct);
        LongInfoWebViewFragment page = (LongInfoWebViewFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(LongInfoWebViewFragment.class.getName());
        assertEquals(NewsScreens.HOST + "/news/11", shadowOf(page.webView).getLastLoadedUrl());
        // esport_init is the page's call into the fragment. The fragment answers by loading a URL
        // into the web view that carries the item's state, so likeCount 3 is read from that URL.
        page.esport_init("{\"id\":\"11\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("\"likeCount\":3"));
        // A like callback from the page sends me/like and pushes likeCount 4 back the same way.
        page.esport_cb("{\"type\":\"like\"}");
        TestServer.waitFor(() -> TestServer.request("me/like") != null);
        assertEquals("type=0&id=11", TestServer.request("me/like").getBody().readUtf8());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("\"likeCount\":4"));
        // The commentList callback starts CommentListAct for this news item.
        page.esport_cb("{\"type\":\"commentList\"}");
        Activity comments = next(detail);
        assertTrue(comments instanceof CommentListAct);
        TestServer.waitFor(() -> text(comments).contains("期待"));
    }

    @Test
    public void aLinkInANewsOpensItInTheWebScreen() throws Exception {
        TestServer.answer("info/list", page("0", "11", "0", "直播 " + NewsScreens.HOST + "/live 开始"));
        FragmentActivity home = openNewsTab("开始");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.info_content);
        Spanned text = (Spanned) content.getText();
        // The link in the content is shown as the 网页链接 label with a ClickableSpan over it, and
        // calling the span's onClick acts as a tap on it.
        int link = text.toString().indexOf("网页链接");
        text.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(content);
        Activity web = next(home);
        assertTrue(web instanceof CommonWebViewActivity);
        assertEquals(NewsScreens.HOST + "/live", shadowOf(((CommonWebViewActivity) web).webView).getLastLoadedUrl());
    }

    /** Opens the news tab holding one news item of the given type. */
    static FragmentActivity newsTab(String type, String content) throws Exception {
        TestServer.answer("info/list", page("0", "11", type, content));
        TestServer.answer("comment/list", COMMENTS);
        return openNewsTab(content);
    }

    /** Taps the first news item of the list and shows the screen it starts. */
    static Activity tapNews(FragmentActivity home) throws Exception {
        // The first child of the recycler view is the topmost shown row, which is the single
        // stubbed item in every test here.
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        return next(home);
    }
}
