/*
 * Static helpers for the news tests. They reset the login and local state, build canned info/list
 * pages for TestServer, open the news tab of HomeActivity, and drive the comment dialog. A test
 * usually calls forgetLocalState and answers info/list with page before it calls openNewsTab.
 * openNewsTab answers only tag/list itself and then waits for the list to show the expected text.
 * comment assumes that a comment dialog is already the latest dialog.
 */
package com.tortatix.esports.news;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.db.realm.dao.InfoLikeDao;
import com.tortatix.esports.bean.HomeListBean;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.home.main.HomeListFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the news tab and its pages, the news user, and writing a comment. */
final class NewsScreens {

    /**
     * Taken from the esports.host system property. page uses it as the prefix of the item url and
     * both image urls, so the test JVM has to set it.
     */
    static final String HOST = System.getProperty("esports.host");
    /**
     * A canned tag/list answer holding a single tag. openNewsTab registers it before it builds the
     * home screen.
     */
    static final String TAGS = TestServer.ok("{\"list\":[{\"id\":\"2\",\"name\":\"赛事\"}]}");

    private NewsScreens() {
    }

    static void logIn(boolean in) {
        // Always logs out first, so a user from an earlier test never carries over. logIn(false)
        // leaves the app logged out.
        Screens.logOut();
        if (in) {
            Screens.logIn("u1", "tok", "小明", null);
        }
    }

    /** Forgets the likes and favours this machine keeps, and the news lists kept in memory. */
    static void forgetLocalState() {
        // dataArray is static, so without this the lists loaded by earlier tests in the same JVM
        // would stay in memory.
        HomeListFragment.dataArray.clear();
        Screens.forgetStored(InfoLikeDao.class, HomeListBean.class);
    }

    /** One page of info/list holding one news item of the given type and content. */
    static String page(String lastId, String id, String type, String content) {
        // Every page holds one item with like_count 3, comment_count 5 and two images, a.jpg then
        // b.jpg. The item url is HOST + "/news/" + id. The arguments are put in unescaped, so they
        // must not contain quotes.
        return TestServer.ok("{\"last_id\":\"" + lastId + "\",\"list\":[{\"id\":\"" + id
                + "\",\"type\":\"" + type + "\",\"status\":\"1\",\"nick_name\":\"小编\","
                + "\"publish_time\":\"1500000000\",\"create_time\":\"1500000000\",\"content\":\""
                + content + "\",\"url\":\"" + HOST + "/news/" + id + "\",\"like_count\":3,"
                + "\"comment_count\":5,\"image_list\":[{\"url\":\"" + HOST + "/a.jpg\"},"
                + "{\"url\":\"" + HOST + "/b.jpg\"}]}]}");
    }

    /** Home, then the news tab, until the news list shows the given text. */
    static FragmentActivity openNewsTab(String shows) throws Exception {
        // Registered before the activity is built, so the answer is ready for whatever tag request
        // the tab makes.
        TestServer.answer("tag/list", TAGS);
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.info_radio).performClick();
        // Waits for the list text rather than idling once, because the news list arrives from
        // TestServer asynchronously.
        TestServer.waitFor(() -> Screens.text(home).contains(shows));
        return home;
    }

    /** In the open comment dialog: picks the first emoticon, types the text and sends. */
    static void comment(String typed) {
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.emoticon_btn).performClick();
        // Idles the main looper so that work posted while the emoticon panel opens runs before
        // express_img is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.express_img).performClick();
        ((EditText) input.findViewById(R.id.input_comment_tv)).append(typed);
        input.findViewById(R.id.send_btn).performClick();
    }
}
